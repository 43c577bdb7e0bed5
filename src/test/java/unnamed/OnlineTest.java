package unnamed;

import static android.view.KeyEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import main.GameMIDlet;

import com.javaground.android.AndroidBridgeActivity;
import stubs.LeaderboardServer;

/** The online leaderboard as the game reaches it: after name entry, and from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
	private Host h;
	private LeaderboardServer server;

	@Before
	public void resetStatics() {
		MainScreen.state = 0;
		GameState2.highScores = null;
		GameState2.gameState = 0;
		GameState2.pendingState = 0;
		MenuScreen.resetMenu();
		ScoreClient.lastError = "";
		ScoreClient.midn = null;
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Starts the game with the upload on and its URLs on the stand-in's port, set as headers the way
	 * the start command sets them; up to the main menu.
	 */
	private void toMenu() throws IOException {
		server = LeaderboardServer.start(0);
		String address = "http://localhost:" + server.port();
		AndroidBridgeActivity.getHeaders().put("MidnUrl", address + "/midn");
		AndroidBridgeActivity.getHeaders().put("LeaderBoardURL", address + "/leaderboard");
		h = StartupTest.toMenu(new Host().start(), false);
		GameMIDlet.scoreUploadFlag = "true";
		GameMIDlet.scoreUploadId = "1";
	}

	private void press(int code, int ms) {
		h.press(code);
		h.idle(ms);
	}

	@Test
	public void confirmedNameIsSubmittedAndTheBoardListsIt() throws IOException {
		toMenu();
		press(KEYCODE_DPAD_CENTER, 2500);
		GameScreen.score = 300;
		GameState2.gameState = 20;
		h.idle(300);
		press(KEYCODE_SOFT_LEFT, 300);
		press(KEYCODE_2, 100);
		press(KEYCODE_3, 100);
		press(KEYCODE_SOFT_LEFT, 300);
		assertEquals(11, GameState2.gameState); // asks whether to send the score
		GameState2 canvas = PlayScreen.instance.canvas;
		assertEquals(0, canvas.scoreClient.noOfRows);

		h.press(KEYCODE_DPAD_CENTER);
		assertEquals(12, GameState2.gameState);
		h.idle(300);
		assertEquals(9, GameState2.gameState);
		assertEquals("YES", ScoreClient.lastError);
		assertEquals(1, canvas.scoreClient.noOfRows);
		assertEquals("AD", canvas.scoreClient.entries[0].playerName);
		assertEquals(300, canvas.scoreClient.entries[0].score);
	}

	@Test
	public void onlinePageShowsTheConnectionErrorWhenTheServerIsDown() throws IOException {
		toMenu();
		server.stop();
		server = null;
		// Start, sound, high scores, online scores.
		press(KEYCODE_DPAD_DOWN, 100);
		press(KEYCODE_DPAD_DOWN, 100);
		press(KEYCODE_DPAD_DOWN, 100);
		press(KEYCODE_DPAD_CENTER, 300);
		GameState menu = PlayScreen.instance.stateManager.state;
		assertTrue(menu instanceof MenuScreen);
		assertEquals(7, ((MenuScreen) menu).page);
		assertEquals("Connection Error.", ScoreClient.lastError);
		// The page is drawn as the blue error screen.
		assertEquals(0xff0000ff, h.screen.bitmap.getPixel(5, 5));
	}
}
