package main;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import unnamed.MidletBase;
import unnamed.PlayScreen;
import unnamed.ViewManager;

import com.javaground.android.AndroidBridgeActivity;

/**
 * The game's MIDlet. Its settings come from the app's headers (res/raw/headers.txt).
 */
public class GameMIDlet extends MidletBase {
	/** Text ids that name the languages; each is also the id of that language's text table. */
	public static int[] languages = { 5121, 5122 };
	/** Main menu items, as text ids: start, sound, high scores, online scores, help, about, exit. */
	public static int[] menuLabels = { 10, 8, 13, 43, 11, 12, 14 };
	/** Images the menu loads ahead of a game: gun, barrel, shots, helicopters, jets, paratroopers. */
	public static int[] loadSource = { 17408, 17410, 20481, 20482, 22528, 22529, 23552, 23553, 24576, 24577, 24578 };

	public static String languageProperty, altSplash, scoreUploadFlag, scoreUploadId;
	public static boolean swapSoftKeys, blinkSecondRow, altTimings;
	public static ResourceBundle settings;

	private PlayScreen screen;

	public GameMIDlet() {
		languageProperty = getHeader("Language");
		altSplash = getHeader("Alt-Splash");
		swapSoftKeys = "true".equals(getHeader("Swap-Soft-Keys"));
		blinkSecondRow = "true".equals(getHeader("Blink-Second-Row"));
		altTimings = "true".equals(getHeader("Alt-Timings"));
		scoreUploadFlag = String.valueOf(getHeader("Score-Upload"));
		scoreUploadId = getHeader("Score-Upload-Id");
		// Answers from the same header map as getHeader, so a changed header is seen here too.
		settings = new ResourceBundle() {
			protected Object handleGetObject(String key) {
				return AndroidBridgeActivity.getHeaders().get(key);
			}

			public Enumeration getKeys() {
				return new Vector(AndroidBridgeActivity.getHeaders().keySet()).elements();
			}
		};
	}

	/** The text table of language index; the Language header, when set, gives the index. */
	public static int getLanguageId(int index) {
		if (languageProperty != null) {
			index = Integer.parseInt(languageProperty.trim());
		}
		return languages[index];
	}

	@Override
	public void onStart() {
		if (screen == null) {
			screen = new PlayScreen(this);
		}
		ViewManager.getInstance(this).show(screen);
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onFocus(boolean hasFocus) {
	}
}
