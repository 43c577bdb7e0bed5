/*
 * Checks with Robolectric's MediaPlayer shadow that AudioPlayer's tracked state follows the real
 * player through start, stop and close, that Error is left only by reset, and that PlayerAction's
 * valid-state sets match the MediaPlayer state diagram. Each test gets a fresh player on an empty
 * temp file, and its shadow asserts on any call made in a forbidden state. statesWhere sets every
 * state in turn and asks canApply, so the table tests never call the player.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.EnumSet;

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
		// Every data source reports a 1000 ms duration and a zero preparation delay, so the empty
		// temp file still prepares.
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

		// Reaching STARTED from Idle means setDataSource and prepare ran first, each in a state
		// the asserting shadow accepts.
		assertTrue(audioPlayer.start(false));
		assertEquals(PlayerState.Started, AudioPlayer.getState(audioPlayer));
		assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());

		assertTrue(audioPlayer.stop());
		assertEquals(PlayerState.Stopped, AudioPlayer.getState(audioPlayer));
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadow.getState());

		audioPlayer.close();
		assertEquals(PlayerState.End, AudioPlayer.getState(audioPlayer));
		assertEquals(ShadowMediaPlayer.State.END, shadow.getState());
		// close also drops the MediaPlayer reference instead of only marking the state End.
		assertNull(AudioPlayer.getPlayer(audioPlayer));
	}

	@Test
	public void aPlayerThatNeverStartedIsNotStopped() {
		// stop applies only in Prepared, Started, Stopped or Paused, so from Idle it returns false
		// and leaves the state alone.
		assertFalse(audioPlayer.stop());
		assertEquals(PlayerState.Idle, AudioPlayer.getState(audioPlayer));
	}

	@Test
	public void errorIsLeftOnlyThroughReset() throws Exception {
		AudioPlayer.moveToState(audioPlayer, PlayerState.Error);
		// Only reset leads out of Error, so this direct move to Started is refused.
		AudioPlayer.moveToState(audioPlayer, PlayerState.Started);
		assertEquals(PlayerState.Error, AudioPlayer.getState(audioPlayer));

		assertFalse(audioPlayer.start(false));
		assertEquals(PlayerState.Error, AudioPlayer.getState(audioPlayer));

		assertTrue(AudioPlayer.tryReset(audioPlayer));
		assertTrue(audioPlayer.start(false));
		assertEquals(PlayerState.Started, AudioPlayer.getState(audioPlayer));
	}

	private EnumSet<PlayerState> statesWhere(PlayerAction action) {
		final EnumSet<PlayerState> states = EnumSet.noneOf(PlayerState.class);
		for (PlayerState state : PlayerState.values()) {
			// The tracked state is set directly for each enum value, so canApply is asked about
			// every state without driving the player there.
			AudioPlayer.forceState(audioPlayer, state);
			if (action.canApply(audioPlayer)) {
				states.add(state);
			}
		}
		return states;
	}

	@Test
	public void everyActionLeadsOnlyAlongTheTransitionTable() {
		for (PlayerAction action : PlayerAction.values()) {
			final PlayerState target = PlayerAction.targetStateOf(action);
			// A null target means the action keeps the state, so there is no transition to check.
			if (target != null) {
				for (PlayerState state : statesWhere(action)) {
					// Every state the action is valid in must be its target or one of the target's
					// next states.
					assertTrue(action + " from " + state,
							state == target || PlayerState.nextStatesOf(target).contains(state));
				}
			}
		}
	}

	@Test
	public void actionsApplyOnlyInTheStatesOfTheStateDiagram() {
		assertEquals(EnumSet.of(PlayerState.Idle), statesWhere(PlayerAction.setDataSource));
		assertEquals(EnumSet.of(PlayerState.Initialized, PlayerState.Stopped), statesWhere(PlayerAction.prepare));
		assertEquals(EnumSet.of(PlayerState.Prepared, PlayerState.Started, PlayerState.Paused,
				PlayerState.PlaybackCompleted), statesWhere(PlayerAction.start));
		assertEquals(EnumSet.of(PlayerState.Prepared, PlayerState.Started, PlayerState.Stopped,
				PlayerState.Paused), statesWhere(PlayerAction.stop));
		assertEquals(EnumSet.of(PlayerState.Prepared, PlayerState.Started, PlayerState.Paused,
				PlayerState.PlaybackCompleted), statesWhere(PlayerAction.seekTo));
		// In Error only reset and release are allowed; after release only a new instance.
		for (PlayerAction action : PlayerAction.values()) {
			assertEquals(action + " in Error", action == PlayerAction.reset || action == PlayerAction.release,
					statesWhere(action).contains(PlayerState.Error));
			assertEquals(action + " in End", action == PlayerAction.newInstance,
					statesWhere(action).contains(PlayerState.End));
		}
	}
}
