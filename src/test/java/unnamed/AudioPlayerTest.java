package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AudioPlayerTest {

	private AudioPlayer audioPlayer;

	@Before
	public void setUp() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		final File file = File.createTempFile("tone", ".wav");
		file.deleteOnExit();
		audioPlayer = new AudioPlayer(null, "tone.wav", file.getPath());
		// Any MediaPlayer call in a state the player does not allow fails the test.
		shadowOf(AudioPlayer.getPlayer(audioPlayer)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
	}

	@Test
	public void handleStartsThePlayerThenIsReadyStopsItAndCloseReleasesIt() throws Exception {
		final ShadowMediaPlayer shadow = shadowOf(AudioPlayer.getPlayer(audioPlayer));
		assertEquals(PlayerState.Idle, AudioPlayer.getState(audioPlayer));

		assertTrue(audioPlayer.handle(false));
		assertEquals(PlayerState.Started, AudioPlayer.getState(audioPlayer));
		assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());

		assertTrue(audioPlayer.isReady());
		assertEquals(PlayerState.Stopped, AudioPlayer.getState(audioPlayer));
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadow.getState());

		audioPlayer.close();
		assertEquals(PlayerState.End, AudioPlayer.getState(audioPlayer));
		assertEquals(ShadowMediaPlayer.State.END, shadow.getState());
		assertNull(AudioPlayer.getPlayer(audioPlayer));
	}

	@Test
	public void aPlayerThatNeverStartedIsNotStopped() {
		assertFalse(audioPlayer.isReady());
		assertEquals(PlayerState.Idle, AudioPlayer.getState(audioPlayer));
	}

	@Test
	public void errorIsLeftOnlyThroughReset() throws Exception {
		AudioPlayer.moveToState(audioPlayer, PlayerState.Error);
		AudioPlayer.moveToState(audioPlayer, PlayerState.Started);
		assertEquals(PlayerState.Error, AudioPlayer.getState(audioPlayer));

		assertFalse(audioPlayer.handle(false));
		assertEquals(PlayerState.Error, AudioPlayer.getState(audioPlayer));

		assertTrue(AudioPlayer.tryReset(audioPlayer));
		assertTrue(audioPlayer.handle(false));
		assertEquals(PlayerState.Started, AudioPlayer.getState(audioPlayer));
	}
}
