/*
 * Shows wrapped text in a fixed number of lines and scrolls it one line at a time. setText must
 * run before paint or scroll: it sets the width and line limit, creates or resets the text box,
 * turns <br> into newlines, wraps the text and decides whether it overflows. scroll keeps
 * scrollOffset at zero or below and keeps scrollUp and scrollDown in step. paint draws the text
 * shifted by that offset, draws the arrows, and writes the arrows' touch slots into PlayScreen's
 * shared slot arrays.
 */
package unnamed;

public class TextPanel {
    private AudioManager textBox;
    public Bounds viewport, scrollBounds;
    public int scrollOffset, lineHeight;
    public int margin;
    public boolean scrollDown;
    public boolean scrollUp;
    public boolean useFontHeight;
    private boolean overflow;

    public TextPanel(PlayScreen owner) {
        // Eight visible lines until setText sets the limit.
        this.lineLimit = 8;
        this.lineHeight = 0;
        this.scrollOffset = 0;
        this.overflow = false;
        this.owner = owner;

        {
            this.viewport = new Bounds();
            this.scrollBounds = new Bounds();
            // The margin is 20 on screens at least 240 wide and 10 otherwise; a 240-wide screen
            // gets a 200-wide viewport.
            if ( GameState2.screenWidth >= 240) {
                this.margin = 20;
            } else {
                this.margin = 10;
            }

            this.viewport.width =  GameState2.screenWidth -  this.margin * 2;
            this.reset();
            this.useFontHeight = false;
        }
    }

    public void reset() {
        this.scrollOffset = 0;
        this.overflow = false;
        this.useFontHeight = false;
    }

    /**
     * The clip is half the image width. The up arrow shows the left half at x, while the down
     * arrow shifts the image left by half a width so that its right half lands at x. The clip
     * stays set after return.
     */
    public void drawArrow(Graphics graphics, int x, int y, boolean upper) {

        {
            // the arrow image holds both arrows side by side
            graphics.setClip(x, y,  GameState2.arrowImage.getWidth() >> 1,
                GameState2.arrowImage.getHeight());
            if (upper) {
                graphics.drawImage( GameState2.arrowImage, x, y, 20);
            } else {
                graphics.drawImage( GameState2.arrowImage,
                    x - (GameState2.arrowImage.getWidth() >> 1), y, 20);
            }

        }
    }

    public void paint(Graphics graphics, int top, boolean showArrows) {
        int textHeight = this.lineHeight * this.lineLimit;
        // The down arrow sits lineHeightBytes times lineLimit below top; 12 and 8 put it 96 below.
        int arrowOffset =  GameState2.lineHeightBytes * this.lineLimit;
        // By precedence clipX is (screenWidth - viewport.width) / 2; 240 and 200 give 20.
        int clipX =  GameState2.screenWidth - this.viewport.width >> 1;
        PlayScreen.menuFont.setGlyphs( PlayScreen.uiSprites);
        graphics.setClip(clipX, top, this.viewport.width,
             PlayScreen.menuFont.getHeight() * this.lineLimit);
        // Drawn at the same centred x and moved up by the negative scrollOffset; the clip hides
        // lines outside the window.
        this.textBox.draw(graphics,
            ( GameState2.screenWidth >> 1) - (this.viewport.width >> 1),
                this.scrollOffset + top, 4);

        {
            if (showArrows) {
                if (this.scrollUp) {
                    this.drawArrow(graphics,
                         GameState2.screenWidth - (GameState2.arrowImage
                            .getWidth() >> 1) >> 1,
                        top - ( GameState2.arrowImage.getHeight() << 1) + 0, true);
                }

                if (this.scrollDown) {
                    this.drawArrow(graphics,
                         GameState2.screenWidth - (GameState2.arrowImage
                            .getWidth() >> 1) >> 1,
                        top + arrowOffset, false);
                }
            }

             // The touch slots are written on every paint, even when the arrows are hidden. Both
             // share one x: (screenWidth - arrowWidth / 4) / 2 minus half a button width.
             PlayScreen.slotX[ PlayScreen.slotLeftA] = (GameState2.screenWidth
                - (GameState2.arrowImage.getWidth() >> 2) >> 1)
                - (PlayScreen.buttonWidth >> 1);
             PlayScreen.slotYs[ PlayScreen.slotLeftA] =
                top - ( GameState2.arrowImage.getHeight() << 1)
                    - (PlayScreen.buttonHeight >> 1);
             PlayScreen.slotX[ PlayScreen.slotRightA] =
                (GameState2.screenWidth
                    - (GameState2.arrowImage.getWidth() >> 2) >> 1)
                    - (PlayScreen.buttonWidth >> 1);
             // The lower slot centres a button on top + textHeight - arrowHeight / 2.
             PlayScreen.slotYs[ PlayScreen.slotRightA] =
                textHeight + top - (GameState2.arrowImage.getHeight() >> 1)
                    - (PlayScreen.buttonHeight >> 1);

        }
    }

    private int lineLimit;
    private PlayScreen owner;

    /**
     * narrow subtracts five margins instead of two: a 240-wide screen with margin 20 gets 140
     * instead of 200.
     */
    public void setText(String text, int lines, boolean narrow) {
        if (narrow) {
            this.viewport.width =
                 GameState2.screenWidth - this.margin * 5;
        } else {
            this.viewport.width =
                 GameState2.screenWidth - this.margin * 2;
        }

        this.lineLimit = lines;
        if (this.textBox == null) {
            this.textBox = new AudioManager(this.owner);
        } else {
            // On reuse, scroll state is cleared together with the text box so that old offsets do
            // not carry over.
            this.reset();
            this.textBox.reset();
        }

         PlayScreen.menuFont.setGlyphs( PlayScreen.uiSprites);
        this.lineHeight =  PlayScreen.menuFont.getHeight();
        StringBuffer buffer = new StringBuffer(text);
        StringUtil.replaceAll(buffer, "<br>", "\n");
        this.textBox.wrapText( PlayScreen.menuFont, buffer.toString(),
            this.viewport.width);
        // Both sides use the same font height, so this compares line count with lineLimit. Ten
        // lines in an 8-line panel overflow and enable only the down arrow.
        if ( PlayScreen.menuFont.getHeight() *
            this.textBox.getLineCount() >
             PlayScreen.menuFont.getHeight() * this.lineLimit) {
            this.overflow = true;
            this.scrollUp = false;
            this.scrollDown = true;
        } else {
            this.overflow = false;
            this.scrollUp = false;
            this.scrollDown = false;
        }

    }

    /**
     * Does nothing unless the text overflows. Up adds lineHeight and clamps at 0, where scrollUp
     * turns off. Down subtracts lineHeight and turns scrollDown off once the offset reaches -(step
     * times the hidden lines). With 10 lines, a limit of 8 and height 12, two downs reach -24 and
     * stop there.
     */
    public void scroll(boolean up) {
        if (this.overflow) {
            int step;
            if (up) {
                if (this.scrollUp) {
                    this.scrollOffset += this.lineHeight;
                    if (this.scrollOffset >= 0) {
                        this.scrollOffset = 0;
                        this.scrollDown = true;
                        this.scrollUp = false;
                    } else {
                        this.scrollUp = true;
                        this.scrollDown = true;
                    }
                }
            } else {
                // useFontHeight measures the end point with the current font height; each move is
                // still lineHeight.
                if (this.useFontHeight) {
                    step =  PlayScreen.menuFont.getHeight();
                } else {
                    step = this.lineHeight;
                }

                if (this.scrollDown) {
                    this.scrollOffset -= this.lineHeight;
                    if (this.scrollOffset <=
                        -(step *
                            (this.textBox.getLineCount() -
                                this.lineLimit))) {
                        this.scrollDown = false;
                        this.scrollUp = true;
                    } else {
                        this.scrollUp = true;
                        this.scrollDown = true;
                    }
                }
            }
        }

    }
}
