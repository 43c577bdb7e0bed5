/*
 * Drives the startup sequence through the static state byte: a language list, one of two timed
 * splash images, a sound on/off prompt and the title screen. renderState draws the current state
 * each frame and advances the splash states on elapsed time, and onKeyPressed moves between states
 * on input. The splash timeouts, language confirmation and sound prompt follow each change of
 * state with onVisibility(false), which drops images and the menu, and then onActivate, which
 * loads what the new state needs. Because state is static, it carries over between instances.
 */
package unnamed;

import main.GameMIDlet;

public class MainScreen extends GameState {

    /**
     * Splash duration in the timer's elapsed units; a splash ends once elapsedTicks reaches this
     * value.
     */
    public int timeoutTicks = 3600;
    public int delayFrames = 30;
    public int elapsedTicks;
    public static int cycleTick = 0;
    public static int cycleLength = 20;
    public static Image hillImage, skyImage;
    public Image footerImage, logoImage;
    // 0: language menu, 1 and 2: splash images, 3: title screen, 4: prompt with two choices
    public static byte state;
    /**
     * Language list; it exists only in state 0 and is destroyed by onVisibility(false) in any
     * other state.
     */
    public ListMenu menu;
    /**
     * Language ids from GameMIDlet.languages in menu order; a chosen index is turned into an id
     * through getLanguageId.
     */
    public int[] languageIds;
    /**
     * Shared GameState2 taken from getSharedData, used here to draw soft-key labels.
     */
    public GameState2 canvas;
    public PlayScreen playScreen;

    /**
     * With a language property set, the language list is skipped. The first language id is loaded,
     * and the start state becomes splash 2 or 1 depending on altSplash. Without altSplash, or
     * without the property, the static state keeps its current value.
     */
    public MainScreen() {
        this.playScreen = PlayScreen.instance;
        Ticker.repeat = true;
        Ticker.delay = 70L;
        this.elapsedTicks = 0;
        this.canvas = (GameState2) getSharedData();
        GameState2.selectedItem = 0;
        if (GameMIDlet.languageProperty != null) {
            int languageId = GameMIDlet.getLanguageId(0);
            PlayScreen.textTable = ResourceLoader.loadTextTable(languageId);
            this.playScreen.loadLanguage(languageId);
            if (GameMIDlet.altSplash != null) {
                if (GameMIDlet.altSplash.equals("true")) {
                    state = 2;
                } else {
                    state = 1;
                }
            }
        }

    }

    @Override
    public void renderState(Graphics graphics) {

        // A pending resume becomes the paused flag and is cleared, so this happens once per
        // request.
        if (PlayScreen.pendingResume == true) {
            PlayScreen.pendingResume =
                    false;
            PlayScreen.paused = true;
        }

        switch (state) {
            case 0:
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, GameState2.screenWidth, GameState2.screenHeight);
                this.menu.paintFrame(graphics, state);
                this.canvas.drawLabels(-1, -1, graphics, false);
                break;
            // First splash, showing logo 1024; when it times out it moves to the other splash,
            // state 1.
            case 2:
                GameState2.timer.update();
                // A frame with elapsed over 1000 adds nothing, so one long stall cannot end the
                // splash at once. Frames of 40 each add 40, so 3600 is reached after 90 frames.
                if (GameState2.timer.getElapsed() > 1000) {
                    this.elapsedTicks += 0;
                } else {
                    this.elapsedTicks += GameState2.timer.getElapsed();
                }

                if (this.elapsedTicks >= this.timeoutTicks) {
                    this.elapsedTicks = 0;
                    state = 1;
                    // logoImage must be nulled first, because onActivate only loads the state 1
                    // logo (2048) when the field is null.
                    onVisibility(false);
                    onActivate(false);
                } else {
                    graphics.setColor(255, 255, 255);
                    graphics.fillRect(0, 0, GameState2.screenWidth, GameState2.screenHeight);
                    graphics.drawImage(this.logoImage, GameState2.screenWidth >> 1, GameState2.screenHeight >> 1, 3);
                }
                break;
            // Second splash, with the same timing; when it times out it moves to the sound prompt,
            // state 4.
            case 1:
                GameState2.timer.update();
                if (GameState2.timer.getElapsed() > 1000) {
                    this.elapsedTicks += 0;
                } else {
                    this.elapsedTicks += GameState2.timer.getElapsed();
                }

                if (this.elapsedTicks >= this.timeoutTicks) {
                    this.elapsedTicks = 0;
                    state = 4;
                    onVisibility(false);
                    onActivate(false);
                } else {
                    graphics.setColor(255, 255, 255);
                    graphics.fillRect(0, 0, GameState2.screenWidth, GameState2.screenHeight);
                    graphics.drawImage(this.logoImage, GameState2.screenWidth >> 1, GameState2.screenHeight >> 1, 3);
                }
                break;
            // Title screen, redrawn in full each frame: sky, hill, footer and the blinking prompt
            // text 45.
            case 3:
                graphics.setColor(0);
                graphics.fillRect(0, 0, GameState2.screenWidth, GameState2.screenHeight);
                graphics.drawImage(skyImage, GameState2.screenWidth, GameState2.screenHeight, 40);
                graphics.drawImage(hillImage, 0, 0, 20);
                PlayScreen.menuFont.setGlyphs(PlayScreen.uiSprites);
                // cycleTick runs 0, 1, ... 20 and then wraps to 0, which gives 21 frames per
                // cycle; the prompt is drawn for values 10 to 20, that is 11 of them.
                if (cycleTick < cycleLength) {
                    cycleTick++;
                } else {
                    cycleTick = 0;
                }

                // Fills a strip as tall as the footer at the bottom with the black set above, then
                // draws the footer over it.
                graphics.fillRect(0, GameState2.screenHeight - this.footerImage.getHeight(), GameState2.screenWidth, this.footerImage.getHeight());
                graphics.drawImage(this.footerImage, GameState2.screenWidth >> 1, GameState2.screenHeight, 33);
                // text blinks during the second half of each cycle
                if (cycleTick >= cycleLength >> 1) {
                    // Shift binds looser than minus, so x is (screenWidth - textWidth) / 2. A
                    // 240-wide screen and 100-wide text give 70.
                    PlayScreen.menuFont.drawString(graphics, PlayScreen.textTable.getText(45), GameState2.screenWidth - PlayScreen.menuFont.stringWidth(PlayScreen.textTable.getText(45)) >> 1, GameState2.screenHeight - this.footerImage.getHeight(), 36);
                }
                break;
            case 4:
                graphics.setColor(0);
                graphics.fillRect(0, 0, GameState2.screenWidth, GameState2.screenHeight);
                PlayScreen.menuFont.setGlyphs(PlayScreen.uiSprites);
                // By the same precedence, y is (screenHeight - lineHeightBytes) / 2, which centres
                // one line vertically; text 7 is drawn with labels 2 and 3 on the soft keys.
                PlayScreen.menuFont.drawString(graphics, PlayScreen.textTable.getText(7), GameState2.screenWidth >> 1, GameState2.screenHeight - GameState2.lineHeightBytes >> 1, 17);
                this.canvas.drawLabels(2, 3, graphics, false);
        }

    }

    @Override
    public void onVisibility(boolean visible) {
        if (!visible) {
            if (this.logoImage != null) {
                this.logoImage = null;
            }

            if (this.footerImage != null) {
                this.footerImage = null;
            }

            if (PlayScreen.fonts != null) {
                PlayScreen.fonts = null;
            }

            // Callers in this class assign the new state before calling, so this tests the state
            // being entered.
            if (state == 0) {
                if (this.menu == null) {
                    this.menu = new ListMenu(this.canvas, GameMIDlet.languages.length);
                }
            } else {
                if (this.menu != null) {
                    this.menu.destroy();
                    this.menu = null;
                }

                GameState2.selectedItem = 0;
            }
        }

    }

    @Override
    public void onActivate(boolean active) {

        GameState2.timer.reset();
        if (state == 0) {
            if (this.menu == null) {
                this.menu = new ListMenu(this.canvas, GameMIDlet.languages.length);
            }

            // The list gets one entry per language id, in GameMIDlet.languages order.
            this.languageIds = GameMIDlet.languages;
            int itemCount = this.languageIds.length;
            this.menu.init(8, 12);
            this.menu.setItemCount(itemCount);
            this.menu.setItems(state, this.languageIds, null, -1, -1, itemCount, -1, -1, -1, -1);
            this.menu.layoutItems(state, this.languageIds, itemCount);
        } else if (state == 1) {
            if (this.logoImage == null) {
                this.logoImage = ResourceLoader.getImage(2048);
            }

            ResourceLoader.releaseTemp();
        } else if (state == 2) {
            if (this.logoImage == null) {
                this.logoImage = ResourceLoader.getImage(1024);
            }

            ResourceLoader.releaseTemp();
        } else if (state == 4) {
            ResourceLoader.releaseTemp();
        } else if (state == 3) {
            if (skyImage == null) {
                skyImage = ResourceLoader.getImage(29696);
            }

            if (hillImage == null) {
                // Picks the hill image by width: 800 and wider use 8192, 600 to 799 use 8194, and
                // narrower screens use 8193. A 640-wide screen gets 8194.
                if (GameState2.screenWidth >= 800) {
                    hillImage = ResourceLoader.getImage(8192);
                } else if (GameState2.screenWidth >= 600 && GameState2.screenWidth < 800) {
                    hillImage = ResourceLoader.getImage(8194);
                } else {
                    hillImage = ResourceLoader.getImage(8193);
                }
            }

            if (this.footerImage == null) {
                this.footerImage = ResourceLoader.getImage(7168);
            }

            ResourceLoader.releaseTemp();
        }

    }

    @Override
    public void destroy() {
    }

    @Override
    public void onKeyPressed(int key) {
        // Key 15 returns to the language list from any state and switches the play screen to mode
        // 3.
        if (key == 15) {
            PlayScreen.gameStarted = false;
            GameState2.selectedItem = 0;
            state = 0;
            this.playScreen.setMode(3);
        } else {
            switch (state) {
                case 0:
                    // Recomputed on every key in this state before the key is handled. For
                    // example, touch slot 2 with the list window starting at 3 selects language 5.
                    GameState2.selectedItem = (byte) (PlayScreen.hitSlot + this.menu.windowIndex[0]);
                    switch (key) {
                        case 1:
                        case 18:
                            this.menu.moveUp(state);
                            break;
                        case 6:
                        case 24:
                            this.menu.moveDown(state);
                            break;
                        // Confirm loads the chosen language and picks the splash from altSplash.
                        // When altSplash is null, state stays 0, so the onVisibility and
                        // onActivate calls below keep the menu and rebuild its entries.
                        case 21:
                        case 27:
                            int languageId = GameMIDlet.getLanguageId(GameState2.selectedItem);
                            PlayScreen.textTable = ResourceLoader.loadTextTable(languageId);
                            this.playScreen.loadLanguage(languageId);
                            if (GameMIDlet.altSplash != null) {
                                if (GameMIDlet.altSplash.equals("true")) {
                                    state = 2;
                                } else {
                                    state = 1;
                                }
                            }

                            onVisibility(false);
                            onActivate(false);
                            MenuScreen.resetMenu();
                    }

                    return;
                // On the title screen only key 21 acts: it calls changeState(1, true), sets mode 1
                // and stops sounds.
                case 3:
                    switch (key) {
                        case 21:
                            changeState(1, true);
                            GameState2.mode = 1;
                            this.playScreen.stopSounds();
                    }

                    return;
                case 4:
                    switch (key) {
                        // Both answers lead to the title screen. 27 turns sound on (soundItem 8) and
                        // plays sound 0. 29 turns sound off (soundItem 9).
                        case 27:
                            GameState2.soundItem = 8;
                            PlayScreen.soundEnabled = true;
                            this.elapsedTicks = 0;
                            state = 3;
                            onVisibility(false);
                            onActivate(false);
                            this.playScreen.playSound((byte) 0);
                            return;
                        case 29:
                            PlayScreen.soundEnabled = false;
                            GameState2.soundItem = 9;
                            this.elapsedTicks = 0;
                            state = 3;
                            onVisibility(false);
                            onActivate(false);
                            return;
                        default:
                            return;
                    }
                default:
                    return;
            }
        }

    }
}
