package unnamed;

import static android.view.KeyEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import main.GameMIDlet;

/** The local high-score table, the saved game, and the name entry rules. */
@RunWith(RobolectricTestRunner.class)
public class HighScoreTest {
	private Host h;

	/** What a fresh process starts with; h.restart() alone keeps the statics. */
	@Before
	public void resetStatics() {
		MainScreen.state = 0;
		GameState2.highScores = null;
		GameState2.selectedLevel = 0;
		GameState2.savedScore = 0;
		GameState2.gameState = GameState2.pendingState = 0;
		GameScreen.score = 0;
		GameScreen.currentLevel = 1;
		MenuScreen.resetMenu();
	}

	/** From program start (or h.restart()) to the main menu, with the upload off. */
	private void toMenu() {
		GameMIDlet.scoreUploadFlag = "false";
		StartupTest.toMenu(h, false);
	}

	private GameScreen startGame() {
		h.press(KEYCODE_DPAD_CENTER);
		h.idle(2500);
		return (GameScreen) PlayScreen.instance.stateManager.state;
	}

	/** Presses each key 100 ms apart; 0 waits a second instead. */
	private void keys(int... codes) {
		for (int code : codes) {
			if (code != 0) {
				h.press(code);
			}
			h.idle(code == 0 ? 1000 : 100);
		}
	}

	/** The record as "level score, name score, ...", skipping empty slots. */
	private static String store() {
		assertTrue("record store exists", PlayScreen.instance.openStore(1) != null);
		PlayScreen.readIndex = 0;
		StringBuilder s = new StringBuilder();
		s.append(PlayScreen.readLevel()).append(' ').append(PlayScreen.readInt());
		for (int i = 0; i < HighScoreScreen.profileMax; i++) {
			String name = PlayScreen.readString();
			int score = PlayScreen.readInt();
			if (!name.isEmpty()) {
				s.append(", ").append(name).append(' ').append(score);
			}
		}
		return s.toString();
	}

	/** Writes a record (level, score 0) holding a table BOB 500, CAT 100, like an earlier run. */
	private static void seedStore(int level) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(level);
		out.writeInt(0);
		String[] names = { "BOB", "CAT", "", "", "", "", "", "", "", "" };
		int[] scores = { 500, 100, 0, 0, 0, 0, 0, 0, 0, 0 };
		for (int i = 0; i < names.length; i++) {
			out.writeByte(names[i].length());
			out.writeBytes(names[i]);
			out.writeInt(scores[i]);
		}
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		try (FileOutputStream file = new FileOutputStream(new File(dir, "record1"))) {
			file.write(bytes.toByteArray());
		}
	}

	@Test
	public void enteredNameIsSavedInScoreOrderAndReadBackAfterRestart() throws IOException {
		seedStore(1);
		h = new Host().start();
		toMenu();
		startGame();
		GameScreen.score = 300;
		GameState2.gameState = 20;
		h.idle(300);
		h.press(KEYCODE_SOFT_LEFT);
		h.idle(300);
		assertEquals(7, GameState2.gameState);

		// An empty name is refused: entry starts over and nothing is saved.
		h.press(KEYCODE_SOFT_LEFT);
		h.idle(300);
		assertTrue(PlayScreen.instance.stateManager.state instanceof GameScreen);
		assertTrue(GameState2.highScores.isActive());
		assertEquals("", GameState2.highScores.name);
		assertEquals("1 0, BOB 500, CAT 100", store());

		// A, pause, C (three taps), E (two taps), OK.
		keys(KEYCODE_2, 0, KEYCODE_2, KEYCODE_2, KEYCODE_2, KEYCODE_3, KEYCODE_3);
		assertEquals("ACE", GameState2.highScores.name);
		h.press(KEYCODE_SOFT_LEFT);
		h.idle(300);
		GameState menu = PlayScreen.instance.stateManager.state;
		assertTrue(menu instanceof MenuScreen);
		assertEquals(6, ((MenuScreen) menu).page);
		assertEquals("1 0, BOB 500, ACE 300, CAT 100", store());

		// A new process reads the table back: the high-score page lists it in that order.
		resetStatics();
		h.restart();
		toMenu();
		List<String> drawn = new ArrayList<>();
		PlayScreen.font = new BitmapFont() {
			@Override
			public void drawString(Graphics g, String text, int x, int y, int anchor) {
				drawn.add(text);
				super.drawString(g, text, x, y, anchor);
			}
		};
		keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
		assertEquals(6, ((MenuScreen) PlayScreen.instance.stateManager.state).page);
		String rows = String.join(" ", drawn.subList(drawn.size() - 6, drawn.size()));
		assertEquals("BOB 500 ACE 300 CAT 100", rows);
	}

	@Test
	public void levelChangeIsSavedAndANewGameCanResumeIt() {
		h = new Host().start();
		toMenu();
		GameScreen game = startGame();
		assertEquals(4, GameState2.gameState);
		GameScreen.score = 120;
		game.countdown = 1; // the level's countdown runs out within about a second
		h.idle(2000);
		assertEquals(18, GameState2.gameState);
		assertEquals(2, GameScreen.currentLevel);
		assertEquals("2 120", store());

		// A fresh process: only the record store knows the level and score.
		resetStatics();
		h.restart();
		toMenu();
		startGame();
		assertEquals(25, GameState2.gameState);
		h.press(KEYCODE_SOFT_LEFT);
		h.idle(300);
		assertEquals(27, GameState2.gameState);
		h.press(KEYCODE_DPAD_CENTER);
		h.idle(300);
		assertEquals(4, GameState2.gameState);
		assertEquals(2, GameScreen.currentLevel);
		assertEquals(120, GameScreen.score);
	}

	/** After level 8 the record holds level 9; resuming it starts at level 1. */
	@Test
	public void aSavedGamePastTheLastLevelResumesAtLevel1() throws IOException {
		seedStore(9);
		h = new Host().start();
		toMenu();
		startGame();
		assertEquals(25, GameState2.gameState);
		h.press(KEYCODE_SOFT_LEFT);
		h.idle(300);
		h.press(KEYCODE_DPAD_CENTER);
		h.idle(300);
		assertEquals(4, GameState2.gameState);
		assertEquals(1, GameScreen.currentLevel);
	}

	private final BaseCanvas clock = new BaseCanvas();
	private final TextInput input = new TextInput(clock);
	private long now = 1;

	/** One frame of ms after the key (0 for none), as HighScoreScreen.update runs it. */
	private String tap(int key, int ms) {
		if (key != 0) {
			input.handleKey(key);
		}
		now += ms;
		clock.markFrame(now);
		input.consumeChar();
		return input.getText();
	}

	@Test
	public void multiTapCyclesAndWrapsUntilAPauseOrAnotherKeyCommits() {
		clock.markFrame(now);
		input.begin("");
		assertEquals("A", tap('2', 100));
		assertEquals("B", tap('2', 100));
		assertEquals("C", tap('2', 100));
		assertEquals("2", tap('2', 100));
		assertEquals("A", tap('2', 100)); // wrapped around
		assertEquals("A", tap(0, 800)); // the 750 ms timeout commits A
		assertEquals("AA", tap('2', 100));
		assertEquals("AAD", tap('3', 100)); // another key commits at once
		assertEquals("AAE", tap('3', 100));
	}

	@Test
	public void deleteRemovesTheLastCharOnly() {
		clock.markFrame(now);
		input.begin("");
		tap('2', 100);
		assertEquals("AD", tap('3', 100));
		assertEquals("A", tap(4, 100));
		assertEquals("A", tap(0, 100));
		assertEquals("A", tap(0, 100));
		assertTrue(input.isActive());
		assertEquals("AG", tap('4', 100));
	}
}
