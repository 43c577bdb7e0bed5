package unnamed;

import main.GameMIDlet;

/**
 * The main menu (state 1), drawn with ListMenu.paintFrame. Page 0 is the list; the items open help
 * (2) and about (3) as scrolling text, the exit confirm (4), and the local (6) and online (7)
 * score tables.
 */
public class MenuScreen extends GameState {
	/** The selected item, and the page shown when the menu opens. */
	public static int cursor, nextPage;
	public static Image menuBox, rowNormal, rowSelected;
	public ResourceSet loader;
	public GameState2 canvas;
	public ListMenu menu;
	public int page;

	public MenuScreen() {
		canvas = (GameState2) getSharedData();
		loader = canvas.resources;
	}

	public static void loadImages() {
		if (menuBox == null) {
			menuBox = ResourceLoader.getImage(6144);
			rowNormal = ResourceLoader.getImage(6145);
			rowSelected = ResourceLoader.getImage(6146);
		}
	}

	/** The menu opens on its list. */
	public static void reset() {
		nextPage = 0;
	}

	/** The menu opens on its list with the first item selected. */
	public static void resetMenu() {
		cursor = 0;
		nextPage = 0;
	}

	/**
	 * From the menu: loads the play art in the background and opens the game behind its loading
	 * bar, at the resume prompt when a later level is saved. From the pause menu it only carries on.
	 */
	public static void startGame() {
		StateManager manager = PlayScreen.instance.stateManager;
		if (manager.state instanceof MenuScreen) {
			new Thread(new LoaderThread((MenuScreen) manager.state)).start();
			manager.change(2, true);
			GameScreen game = (GameScreen) manager.state;
			game.startLevel();
			game.loading = true;
			GameState2.gameState = GameState2.selectedLevel > 1 ? 25 : 4;
		}
		PlayScreen.gameStarted = true;
	}

	@Override
	public void onActivate(boolean wasPushed) {
		if (!wasPushed) {
			loadImages();
			menu = new ListMenu(canvas, GameMIDlet.menuLabels.length);
			menu.init(8, 11);
			menu.items[0].selected = (byte) cursor;
			showPage(nextPage);
			nextPage = 0;
		}
	}

	public void showPage(int target) {
		page = target;
		switch (target) {
		case 0:
			int[] labels = GameMIDlet.menuLabels.clone();
			labels[1] = GameState2.soundItem;
			menu.setItems(0, labels, null, -1, -1, labels.length, -1, -1, -1, -1);
			menu.layoutItems(0, labels, labels.length);
			break;
		case 2:
		case 3:
			// The lines between the text's top (60) and the footer, leaving room for the down arrow.
			int maxLines = (GameState2.screenHeight - GameState2.footerImage.getHeight()
					- GameState2.arrowImage.getHeight() - 60) / GameState2.lineHeight;
			PlayScreen.instance.textPanel.setText(PlayScreen.textTable.getText(target == 2 ? 44 : 40), maxLines, false);
			menu.setItems(target, null, null, target == 2 ? 11 : 12, -1, 0, -1, 0, -1, 1);
			break;
		case 4:
			PlayScreen.textBox.wrapText(PlayScreen.menuFont, PlayScreen.textTable.getText(15),
					GameState2.screenWidth - (ListMenu.padding << 2));
			ListMenu.menuHeight = (PlayScreen.menuFont.stringHeight("A") * PlayScreen.textBox.getLineCount() << 1)
					+ (ListMenu.padding << 1);
			ListMenu.scrollOffset = GameState2.screenHeight - ListMenu.menuHeight >> 1;
			menu.setItems(4, null, null, 14, -1, 0, -1, 0, 2, 3);
			break;
		case 7:
			canvas.scoreClient.fetchMidn();
			canvas.scoreClient.loadScoreBoard();
			break;
		default:
			break;
		}
	}

	@Override
	public void renderState(Graphics g) {
		if (page == 6 || page == 7) {
			GameState2.highScores.paint(g, page);
		} else {
			menu.paintFrame(g, page);
		}
	}

	@Override
	public void onKeyPressed(int key) {
		boolean up = key == 1 || key == 18;
		boolean down = key == 6 || key == 24;
		boolean back = key == 15 || key == 29;
		switch (page) {
		case 0:
			if (up) {
				menu.moveUp(0);
			} else if (down) {
				menu.moveDown(0);
			} else if (key == 21 || key == 27 || key == 8) {
				select();
			} else if (key == 15) {
				showPage(4);
			}
			break;
		case 2:
		case 3:
			if (up || down) {
				PlayScreen.instance.textPanel.scroll(up);
			} else if (back) {
				showPage(0);
			}
			break;
		case 4:
			if (key == 27) {
				PlayScreen.instance.midlet.exit();
			} else if (back) {
				showPage(0);
			}
			break;
		default:
			if (back || key == 21 || key == 27) {
				HighScoreScreen.newRecord = false;
				showPage(0);
			}
			break;
		}
	}

	/** Acts on the item the touched or highlighted row shows; items are known by their text. */
	private void select() {
		menu.items[0].selected = (byte) (PlayScreen.hitSlot + menu.windowIndex[0]);
		cursor = menu.items[0].selected;
		switch (menu.entries[cursor].textId) {
		case 10:
			startGame();
			break;
		case 8:
			GameState2.soundItem = 9;
			PlayScreen.soundEnabled = false;
			PlayScreen.instance.stopSounds();
			showPage(0);
			break;
		case 9:
			GameState2.soundItem = 8;
			PlayScreen.soundEnabled = true;
			PlayScreen.instance.stopSounds();
			PlayScreen.instance.playSound((byte) 2);
			showPage(0);
			break;
		case 13:
			showPage(6);
			break;
		case 43:
			showPage(7);
			break;
		case 11:
			showPage(2);
			break;
		case 12:
			showPage(3);
			break;
		case 14:
			showPage(4);
			break;
		default:
			break;
		}
	}

	@Override
	public void destroy() {
		menu.destroy();
	}
}
