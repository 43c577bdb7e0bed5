package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {
	private static final int STARTED = 400;

	@Before
	public void resetStatics() {
		MainScreen.state = 0; // an earlier test's screen
	}

	/** From the program's start: English, the splashes, then "Yes" to sound. */
	private static Host toTitleWithSound() {
		Host host = new Host().start();
		host.idle(500);
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		host.idle(8000);
		host.press(KeyEvent.KEYCODE_SOFT_LEFT);
		return host;
	}

	@Test
	public void soundsPlayOnlyWhileSoundIsOn() {
		Host host = toTitleWithSound();
		// "Yes" starts the title music on a MediaPlayer.
		assertEquals(1, PlayScreen.instance.playing.size());
		FileRecordingTask music = (FileRecordingTask) PlayScreen.instance.playing.elementAt(0);
		assertEquals(STARTED, music.getState());
		assertEquals("sound0", music.getName());

		// Fire on the title stops it.
		host.idle(300);
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(0, music.getState());
		assertEquals(0, PlayScreen.instance.playing.size());

		// With sound switched off in the menu, a game event plays nothing.
		host.idle(300);
		host.press(KeyEvent.KEYCODE_DPAD_DOWN);
		host.idle(300);
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(false, PlayScreen.soundEnabled);
		PlayScreen.instance.playSound((byte) 3);
		assertEquals(0, PlayScreen.instance.playing.size());

		// Switching it on again plays its cue.
		host.idle(300);
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(STARTED, ((FileRecordingTask) PlayScreen.instance.playing.elementAt(0)).getState());
	}

	@Test
	public void backOnTheTitleReturnsToTheLanguagesWithoutMusic() {
		Host host = toTitleWithSound();
		FileRecordingTask music = (FileRecordingTask) PlayScreen.instance.playing.elementAt(0);
		host.idle(300);
		host.press(KeyEvent.KEYCODE_BACK);
		assertEquals(0, MainScreen.state);
		assertEquals(0, music.getState());
		assertEquals(0, PlayScreen.instance.playing.size());
	}
}
