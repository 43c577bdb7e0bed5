package unnamed;

import android.os.SystemClock;
import android.view.KeyEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import main.GameMIDlet;

/**
 * The game canvas and hub: runs the frame loop, turns device keys and taps into game keys, and
 * holds the fonts, texts, touch slots, record store and sounds that the screens share.
 */
public class PlayScreen extends BaseCanvas implements Runnable {
	public static PlayScreen instance;

	public static TextTable textTable;
	public static AudioManager textBox;
	public static BitmapFont font, menuFont;
	public static BitmapFont[] fonts;
	/** Glyph sets; null ones draw through the system font. */
	public static Sprite[] uiSprites, itemSprites, bgSprites, fontSheet;

	/**
	 * Touch slots: row tops, and the arrow buttons' corners with their size. A slot at offScreen is
	 * not placed and is never hit.
	 */
	public static final int topSlot = 0, bottomSlot = 1, slotLeftA = 2, slotRightA = 3, offScreen = -0x10000;
	public static int[] slotX = new int[4], slotYs = { offScreen, offScreen, offScreen, offScreen }, slotY = new int[7];
	public static int buttonWidth = 40, buttonHeight = 40, panelX;
	public static int hitSlot, selectedSlot;
	public static boolean slotSelected;

	public static byte[] dataRecordStore, saveBuffer;
	public static int readIndex, writeIndex;

	public static boolean gameStarted, hintShown, paused, pendingResume, soundEnabled;

	/** Sound n of playSound, as raw resources. */
	private static final int[] sounds = { R.raw.sound0, R.raw.sound1, R.raw.sound2, R.raw.sound3 };

	public final GameMIDlet midlet;
	public final Ticker ticker = new Ticker(this);
	public final StateManager stateManager = new StateManager();
	public GameState2 canvas;
	public TextPanel textPanel;
	/** The sounds started since the last stopSounds. */
	final Vector playing = new Vector();
	private int dots;
	/** The steering key that a press on a play slot holds until the pointer goes up; 0 for none. */
	private int pointerKey;

	public PlayScreen(GameMIDlet midlet) {
		this.midlet = midlet;
		instance = this;
	}

	/** One frame: set up on the first one that has a size, then render and show the screen. */
	@Override
	public void run() {
		if (!isShown()) {
			return;
		}
		markFrame(SystemClock.uptimeMillis());
		if (stateManager.state == null) {
			start();
		}
		if (GameState2.pendingState != 0) {
			GameState2.gameState = GameState2.pendingState;
			GameState2.pendingState = 0;
		}
		// Rows, text page arrows and soft-key labels act only while the screen shown places them.
		Arrays.fill(slotY, offScreen);
		slotYs[slotLeftA] = slotYs[slotRightA] = offScreen;
		GameState2.leftLabelIndex = GameState2.rightLabelIndex = -1;
		stateManager.state.renderState(getGraphics());
		flush();
	}

	private void start() {
		GameState2.screenWidth = (short) getWidth();
		GameState2.screenHeight = (short) getHeight();
		textBox = new AudioManager(this);
		canvas = new GameState2();
		canvas.init();
		textPanel = new TextPanel(this);
		MenuScreen.loadImages();
		stateManager.change(0, false);
	}

	/** Sets up the fonts for a language and the line metrics that follow from them. */
	public void loadLanguage(int languageId) {
		font = new BitmapFont();
		menuFont = new BitmapFont();
		font.setColor(0xffffff);
		menuFont.setColor(0xffffff);
		fonts = new BitmapFont[] { font, menuFont };
		int height = font.getHeight();
		GameState2.lineHeight = height;
		GameState2.lineHeightBytes = (byte) height;
		GameState2.rowHeight = height;
	}

	/**
	 * Mode 3 starts the current screen afresh, as when the language menu is asked for again, and
	 * stops the sounds that play.
	 */
	public void setMode(int mode) {
		GameState2.mode = (byte) mode;
		if (mode == 3) {
			stopSounds();
			stateManager.change(stateManager.currentState(), true);
		}
	}

	@Override
	public void onShow() {
		if (stateManager.state != null) {
			stateManager.state.onActivate(pendingResume);
		}
		ticker.start();
	}

	@Override
	public void onHide() {
		pendingResume = true;
		ticker.stop();
		stopSounds();
	}

	@Override
	public void onKeyDown(int keyCode) {
		int key = gameKey(keyCode);
		if (key != 0 && !isKeyPressed((byte) key) && stateManager.state != null) {
			setHeld(key, true);
			stateManager.state.onKeyPressed(key);
		}
	}

	@Override
	public void onKeyUp(int keyCode) {
		int key = gameKey(keyCode);
		if (key != 0 && stateManager.state != null) {
			setHeld(key, false);
			stateManager.state.onKeyReleased(key);
		}
	}

	/**
	 * A tap acts as a key: a soft-key label as that soft key, a list row as select (with hitSlot
	 * set to the row), an arrow button as up or down. The title takes a tap anywhere as fire. In
	 * play the lower corners steer left and right while pressed, the button under the HUD opens
	 * the pause menu and a tap elsewhere fires.
	 */
	@Override
	public void onPointerDown(int x, int y) {
		if (stateManager.state == null) {
			return;
		}
		int key = 0;
		if (stateManager.state instanceof GameScreen && GameState2.gameState == 4) {
			key = inPlaySlot(x, y, 2, GameScreen.sideGap, GameScreen.topGap) ? 2
					: inPlaySlot(x, y, 3, GameScreen.sideGap, GameScreen.topGap) ? 5
					: inPlaySlot(x, y, 5, GameScreen.bannerWidth, GameScreen.bannerHeight) ? 27 : 21;
			if (key == 2 || key == 5) {
				pointerKey = key;
				stateManager.state.onKeyPressed(key);
				return;
			}
		} else if (stateManager.state instanceof MainScreen && MainScreen.state == 3) {
			key = 21;
		}
		if (key == 0 && y >= GameState2.screenHeight - GameState2.footerImage.getHeight()) {
			if (x < GameState2.screenWidth >> 1 && GameState2.leftLabelIndex != -1) {
				key = 27;
			} else if (x >= GameState2.screenWidth >> 1 && GameState2.rightLabelIndex != -1) {
				key = 29;
			}
		}
		int rowHeight = MenuScreen.rowNormal.getHeight();
		for (int r = 0; key == 0 && r < slotY.length && (r == 0 || slotY[r] > slotY[r - 1]); r++) {
			if (x >= panelX && x < GameState2.screenWidth - panelX && y >= slotY[r] && y < slotY[r] + rowHeight) {
				hitSlot = r;
				key = 21;
			}
		}
		for (int s = 0; key == 0 && s < slotX.length; s++) {
			if (x >= slotX[s] && x < slotX[s] + buttonWidth && y >= slotYs[s] && y < slotYs[s] + buttonHeight) {
				selectedSlot = s;
				slotSelected = true;
				key = s == topSlot || s == slotLeftA ? 1 : 6;
			}
		}
		if (key != 0) {
			stateManager.state.onKeyPressed(key);
			stateManager.state.onKeyReleased(key);
		}
	}

	@Override
	public void onPointerUp(int x, int y) {
		if (pointerKey != 0 && stateManager.state != null) {
			stateManager.state.onKeyReleased(pointerKey);
		}
		pointerKey = 0;
		slotSelected = false;
	}

	private static boolean inPlaySlot(int x, int y, int slot, int width, int height) {
		return x >= GameScreen.slotX[slot] && x < GameScreen.slotX[slot] + width && y >= GameScreen.slotY[slot]
				&& y < GameScreen.slotY[slot] + height;
	}

	/** Device key to game key; 0 for keys the game does not use. */
	public static int gameKey(int keyCode) {
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
			return 16 + keyCode - KeyEvent.KEYCODE_0;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			return 1;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return 6;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return 2;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return 5;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return 21;
		case KeyEvent.KEYCODE_ENTER:
			return 8;
		case KeyEvent.KEYCODE_SOFT_LEFT:
		case KeyEvent.KEYCODE_MENU:
			return 27;
		case KeyEvent.KEYCODE_SOFT_RIGHT:
			return 29;
		case KeyEvent.KEYCODE_BACK:
			return 15;
		case KeyEvent.KEYCODE_POUND:
			return 3;
		case KeyEvent.KEYCODE_DEL:
			return 4;
		default:
			return 0;
		}
	}

	/** Plays sound n (0 title, 1 bomb armed, 2 sound on, 3 destruction) when sound is on. */
	public void playSound(byte n) {
		if (soundEnabled) {
			FileRecordingTask task = new FileRecordingTask(sounds[n], "sound" + n, n);
			task.setLoopCount(n == 0 ? -1 : 1);
			task.start();
			playing.addElement(task);
		}
	}

	/** Stops every sound. */
	public void stopSounds() {
		for (int i = 0; i < playing.size(); i++) {
			FileRecordingTask task = (FileRecordingTask) playing.elementAt(i);
			task.stop();
			task.close();
		}
		playing.removeAllElements();
	}

	public void drawLoadingDots(Graphics g) {
		dots = (dots + 1) % 4;
		for (int i = 0; i < dots; i++) {
			g.fillRect((GameState2.screenWidth >> 1) - 12 + i * 10, GameState2.screenHeight - 20, 4, 4);
		}
	}

	public static void drawCursor(Graphics g, int x, int y, int width, int height) {
		g.fillRect(x, y, width, height);
	}

	public static void fillRoundedRect(Graphics g, int x, int y, int width, int height, int arcWidth, int arcHeight) {
		g.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	/**
	 * The record store: one file per record in the app's own storage. Opening reads the record
	 * for the read helpers; it is null when there is none yet.
	 */
	public byte[] openStore(int record) {
		File file = storeFile(record);
		dataRecordStore = null;
		if (file.exists()) {
			try {
				FileInputStream in = new FileInputStream(file);
				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] chunk = new byte[512];
					int n;
					while ((n = in.read(chunk)) > 0) {
						out.write(chunk, 0, n);
					}
					dataRecordStore = out.toByteArray();
				} finally {
					in.close();
				}
			} catch (IOException e) {
				dataRecordStore = null;
			}
		}
		return dataRecordStore;
	}

	public void writeStore(int record, byte[] data) {
		try {
			FileOutputStream out = new FileOutputStream(storeFile(record));
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private File storeFile(int record) {
		return new File(DisplayState.getActivity().getFilesDir(), "record" + record);
	}

	public static void writeLevel(byte level) {
		saveBuffer[writeIndex++] = level;
	}

	public static byte readLevel() {
		return dataRecordStore[readIndex++];
	}

	public static void writeInt(int value) {
		for (int shift = 24; shift >= 0; shift -= 8) {
			saveBuffer[writeIndex++] = (byte) (value >> shift);
		}
	}

	public static int readInt() {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			value = value << 8 | dataRecordStore[readIndex++] & 255;
		}
		return value;
	}

	/** A string as its length in one byte, then its UTF-8 bytes. */
	public static void writeString(String text) {
		try {
			byte[] bytes = text.getBytes("UTF-8");
			saveBuffer[writeIndex++] = (byte) bytes.length;
			System.arraycopy(bytes, 0, saveBuffer, writeIndex, bytes.length);
			writeIndex += bytes.length;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static String readString() {
		int length = dataRecordStore[readIndex++] & 255;
		try {
			String text = new String(dataRecordStore, readIndex, length, "UTF-8");
			readIndex += length;
			return text;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
