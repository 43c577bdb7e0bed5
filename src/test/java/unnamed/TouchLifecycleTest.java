package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchLifecycleTest {

	@Test
	public void tapsSelectRowsAndSoftKeysAndPauseReturnsToThePauseMenu() {
		Host host = new Host().start();
		host.idle(500);
		// A tap on the second language row selects and loads it.
		host.tap(160, PlayScreen.slotY[1] + 5);
		assertEquals("Ton einschalten?", PlayScreen.textTable.getText(7));
		host.idle(8000);
		// The left soft-key label answers the prompt.
		host.tap(20, 470);
		assertEquals(true, PlayScreen.soundEnabled);
		host.idle(300);
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		host.idle(300);
		// A tap on the first menu row starts a game.
		host.tap(160, PlayScreen.slotY[0] + 5);
		host.idle(2500);
		assertEquals(2, PlayScreen.instance.stateManager.currentState());
		assertEquals(4, GameState2.gameState);

		// Pausing the activity during play comes back in the pause menu.
		host.controller.pause();
		host.controller.resume();
		host.idle(300);
		assertEquals(2, GameState2.gameState);
		// A tap on its first row (Continue) carries on.
		host.tap(160, PlayScreen.slotY[0] + 5);
		assertEquals(4, GameState2.gameState);
	}
}
