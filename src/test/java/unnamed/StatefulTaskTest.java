/*
 * Tests FileRecordingTask's playback states under Robolectric: start, stop and close, loop counts,
 * timed runs, and playing the bundled raw sounds. setUp builds a fresh task over an empty temp
 * file for each test. The shadow media player reports every source as one second long, so
 * advancing the main looper with playFor stands in for playback time. Each result is checked by
 * comparing getState with three fixed codes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.javaground.android.AndroidBridgeActivity;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StatefulTaskTest {

	// getState values: playing, not playing (stopped or played out), released
	private static final int STARTED = 400;
	private static final int STOPPED = 300;
	private static final int CLOSED = 0;

	private FileRecordingTask task;

	@Before
	public void setUp() throws Exception {
		// Every sound lasts one second.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		final File file = File.createTempFile("tone", ".wav");
		// deleteOnExit removes the temp file when the test JVM exits.
		file.deleteOnExit();
		task = new FileRecordingTask(file.getPath(), "tone.wav", 1, false);
	}

	private void playFor(long millis) {
		// idleFor advances the shadow clock and runs main-looper tasks due within that span, which
		// is how completion callbacks get to fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void startPlaysStopStopsAndCloseEndsTheTask() {
		task.setLoopCount(1);
		task.start();
		assertEquals(STARTED, task.getState());
		task.stop();
		assertEquals(STOPPED, task.getState());
		task.start();
		assertEquals(STARTED, task.getState());
		task.stop();
		task.close();
		assertEquals(CLOSED, task.getState());
	}

	@Test(expected = IllegalStateException.class)
	public void aClosedTaskCannotStartAgain() {
		task.close();
		task.start();
	}

	@Test
	public void theSoundPlaysLoopCountTimes() {
		task.setLoopCount(2);
		task.start();
		// With two one-second passes, 1500 ms lands in the second pass, 2500 ms is past both, and
		// a further 2000 ms shows no restart.
		playFor(1500);
		assertEquals("second play", STARTED, task.getState());
		playFor(1000);
		assertEquals("over after two", STOPPED, task.getState());
		playFor(2000);
		assertEquals(STOPPED, task.getState());
	}

	@Test
	public void endlessLoopPlaysUntilStop() {
		// Minus one loops without end, so five sound lengths later it is still playing.
		task.setLoopCount(-1);
		task.start();
		playFor(5000);
		assertEquals(STARTED, task.getState());
		task.stop();
		assertEquals(STOPPED, task.getState());
	}

	@Test
	public void runForStopsTheSoundWhenTheTimeIsUp() throws Exception {
		assertEquals(20, task.runFor(20));
		assertEquals(STOPPED, task.getState());
	}

	@Test
	public void theGameSoundsPlayFromTheirRawResources() throws Exception {
		final AndroidBridgeActivity activity = Robolectric.buildActivity(AndroidBridgeActivity.class).get();
		// The raw-resource tasks are given this activity, and the finally block clears it so later
		// tests start without one.
		DisplayState.setActivity(activity);
		try {
			final int[] sounds = { R.raw.sound0, R.raw.sound1, R.raw.sound2, R.raw.sound3 };
			for (int n = 0; n < sounds.length; n++) {
				final byte[] head = new byte[12];
				try (InputStream in = activity.getResources().openRawResource(sounds[n])) {
					new DataInputStream(in).readFully(head);
				}
				// In a RIFF WAVE header, bytes 0 to 3 read RIFF and bytes 8 to 11 read WAVE, with
				// the chunk size in between left unchecked.
				assertEquals("sound" + n, "RIFFWAVE", new String(head, 0, 4, "US-ASCII") + new String(head, 8, 4, "US-ASCII"));

				final FileRecordingTask sound = new FileRecordingTask(sounds[n], "sound" + n, n);
				sound.setLoopCount(1);
				sound.start();
				assertEquals("sound" + n, STARTED, sound.getState());
				sound.stop();
				sound.close();
				assertEquals("sound" + n, CLOSED, sound.getState());
			}
		} finally {
			DisplayState.setActivity(null);
		}
	}
}
