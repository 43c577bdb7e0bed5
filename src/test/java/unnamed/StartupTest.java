package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	/** From the program's start to the main menu: English, both splashes, the sound answer, title. */
	static Host toMenu(Host host, boolean sound) {
		host.idle(500);
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		host.idle(8000);
		host.press(sound ? KeyEvent.KEYCODE_SOFT_LEFT : KeyEvent.KEYCODE_SOFT_RIGHT);
		host.idle(300);
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		host.idle(300);
		return host;
	}

	@Test
	public void secondLanguageThenSplashesPromptAndTitle() {
		Host host = new Host().start();
		host.idle(500);
		// Up from the first language wraps to the last one.
		host.press(KeyEvent.KEYCODE_DPAD_UP);
		host.idle(300);
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals("Ton einschalten?", PlayScreen.textTable.getText(7));
		assertEquals(2, MainScreen.state);
		host.idle(3000);
		assertEquals(2, MainScreen.state);
		host.idle(1000);
		assertEquals(1, MainScreen.state);
		host.idle(4000);
		assertEquals(4, MainScreen.state);
		// The prompt's text is drawn in white on black in the middle of the screen.
		assertTrue(hasBrightPixel(host, 200, 280));

		host.press(KeyEvent.KEYCODE_SOFT_LEFT);
		assertEquals(3, MainScreen.state);
		assertTrue(PlayScreen.soundEnabled);
		assertEquals(8, GameState2.soundItem);

		host.idle(300);
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(1, PlayScreen.instance.stateManager.currentState());
	}

	/** Labels and prompts in the system font are filled, as a fill paint draws them. */
	@Test
	public void systemFontTextIsFilled() {
		Bitmap drawn = Bitmap.createBitmap(120, 30, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics(new Canvas(drawn));
		g.setColor(0xffffff);
		g.drawChars("Yes".toCharArray(), 0, 3, 0, 0, 20);
		Bitmap filled = Bitmap.createBitmap(120, 30, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(g.getFont().getPaint());
		paint.setStyle(Paint.Style.FILL);
		new Canvas(filled).drawText("Yes", 0, g.getFont().getBaseline(), paint);
		assertTrue(drawn.sameAs(filled));
	}

	private static boolean hasBrightPixel(Host host, int top, int bottom) {
		for (int y = top; y < bottom; y++) {
			for (int x = 0; x < 320; x++) {
				if ((host.screen.bitmap.getPixel(x, y) & 0xc0c0c0) == 0xc0c0c0) {
					return true;
				}
			}
		}
		return false;
	}
}
