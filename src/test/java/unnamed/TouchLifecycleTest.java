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
		// The title takes a tap anywhere as fire.
		host.tap(160, 300);
		host.idle(300);
		assertEquals(1, PlayScreen.instance.stateManager.currentState());
		// The main menu places no arrow slots and its rows are elsewhere: these taps do nothing.
		host.tap(20, 20);
		host.tap(300, 100);
		assertEquals(0, GameState2.selectedItem);
		// A tap on the first menu row starts a game.
		host.tap(160, PlayScreen.slotY[0] + 5);
		host.idle(2500);
		assertEquals(2, PlayScreen.instance.stateManager.currentState());
		assertEquals(4, GameState2.gameState);

		// In play the lower-left corner steers left while pressed, a tap in the field fires and
		// the button under the HUD, which shows against the sky, opens the pause menu.
		GameScreen game = PlayTest.game();
		host.tap(20, 430);
		host.tap(20, 430);
		assertEquals(70, game.player.angle);
		host.tap(160, 200);
		assertEquals(true, game.shots[0].active);
		host.idle(300);
		assertEquals(0xe06000, host.screen.bitmap.getPixel(308, 52) & 0xf0f0f0); // orange
		host.tap(308, 52);
		assertEquals(2, GameState2.gameState);
		host.tap(160, PlayScreen.slotY[0] + 5);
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
