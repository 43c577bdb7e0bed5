/*
 * Tests the step from one level to the next, the end after level 8, and the pause menu. Each test
 * starts in play through PlayTest.play() on a new Host. It moves time with until(), which runs 70
 * ms frames until a condition holds, and with press(), which also draws the menu. It then checks
 * the shared static state in GameState2, GameScreen and PlayScreen.
 */
package unnamed;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_SOFT_LEFT;
import static android.view.KeyEvent.KEYCODE_SOFT_RIGHT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.PlayTest.until;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From one level to the next, the end of the game, and the pause menu. */
@RunWith(RobolectricTestRunner.class)
public class LevelFlowTest {
	private Host h;
	private GameScreen game;

	@Before
	public void toPlay() {
		h = PlayTest.play();
		game = PlayTest.game();
	}

	private void press(int code) {
		h.press(code);
		h.idle(300); // lets the menu draw, which marks the selected row
	}

	@Test
	public void aFinishedLevelLeadsThroughItsResultAndIntroToTheNext() {
		// With one step left, the level ends at the next countdown step, which comes every 14
		// frames, so 16 frames of 70 ms are enough to reach state 18.
		game.countdown = 1;
		until(h, () -> GameState2.gameState == 18, 16);
		press(KEYCODE_SOFT_LEFT);
		assertEquals(26, GameState2.gameState);
		// The first Soft Left goes from the level's result to state 26, and the second goes from
		// there into play on level 2.
		press(KEYCODE_SOFT_LEFT);
		assertEquals(4, GameState2.gameState);
		assertEquals(2, GameScreen.currentLevel);
		// levelTimes is indexed from zero, so level 2's time is at index 1.
		assertEquals(GameConstants.levelTimes[1], game.countdown);
		// assertSame checks that the ground is the very object the loader returns for that id.
		assertSame(ResourceLoader.getImage(12288), GameScreen.groundImage);
		assertFalse(game.levelOver);
	}

	@Test
	public void afterLevel8TheFinalResultLeadsToNameEntryWithTheScore() {
		// Level 8 ends in state 20 rather than 18, and Soft Left there goes to name entry (7) with
		// the score of 240 and resets the level to 1.
		GameScreen.currentLevel = 8;
		GameScreen.score = 240;
		game.countdown = 1;
		until(h, () -> GameState2.gameState == 20, 16);
		press(KEYCODE_SOFT_LEFT);
		assertEquals(7, GameState2.gameState);
		assertEquals(240, GameState2.highScores.currentScore);
		assertEquals(1, GameScreen.currentLevel);
	}

	@Test
	public void thePauseMenuContinuesTogglesSoundHelpsAndQuits() {
		int frame = game.frameCounter;
		press(KEYCODE_SOFT_LEFT);
		assertEquals(2, GameState2.gameState);
		h.idle(1000);
		// While state 2 is shown, frames leave play untouched, so the counter stays at its value
		// after 1000 ms.
		assertEquals(frame, game.frameCounter); // play stands still
		press(KEYCODE_DPAD_CENTER); // Continue
		assertEquals(4, GameState2.gameState);
		assertTrue(game.frameCounter > frame);

		press(KEYCODE_SOFT_LEFT);
		// The pause menu opens at Continue; rows go Continue, Sound, Help, Quit, and the highlight
		// stays where it was after a page is closed.
		press(KEYCODE_DPAD_DOWN); // Sound
		press(KEYCODE_DPAD_CENTER);
		// soundItem 8 goes with sound on and 9 with it off, switching on each press of Fire.
		assertEquals(8, GameState2.soundItem);
		assertTrue(PlayScreen.soundEnabled);
		press(KEYCODE_DPAD_CENTER);
		assertEquals(9, GameState2.soundItem);
		assertFalse(PlayScreen.soundEnabled);

		press(KEYCODE_DPAD_DOWN); // Help
		press(KEYCODE_DPAD_CENTER);
		assertEquals(2, GameScreen.menuIndex);
		press(KEYCODE_SOFT_RIGHT);
		assertEquals(0, GameScreen.menuIndex);

		press(KEYCODE_DPAD_DOWN); // Quit
		press(KEYCODE_DPAD_CENTER);
		assertEquals(3, GameScreen.menuIndex);
		press(KEYCODE_SOFT_RIGHT); // no
		assertEquals(0, GameScreen.menuIndex);
		assertEquals(2, GameState2.gameState);
		press(KEYCODE_DPAD_CENTER);
		assertEquals(3, GameScreen.menuIndex);
		press(KEYCODE_SOFT_LEFT); // yes
		// "Yes" leaves play for state manager state 1, the state that StartupTest reaches from the
		// title.
		assertEquals(1, PlayScreen.instance.stateManager.currentState());
	}
}
