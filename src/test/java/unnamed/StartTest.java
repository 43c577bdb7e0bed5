package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** The launcher activity starts the MIDlet, and its frame loop flushes the language menu. */
	@Test
	public void launcherDrawsTheFirstStartUpScreen() {
		Host host = new Host().start();
		host.idle(500);
		assertEquals(0, PlayScreen.instance.stateManager.currentState());
		assertEquals(0, MainScreen.state);
		// The first row (English) is highlighted, the second is not.
		assertEquals(rgb565(0xef6c00), rgb565(host.screen.bitmap.getPixel(85, 215)));
		assertEquals(rgb565(0x546e7a), rgb565(host.screen.bitmap.getPixel(85, 250)));
	}

	/** The game draws into an RGB 565 buffer. */
	static int rgb565(int color) {
		return color & 0xf8fcf8;
	}
}
