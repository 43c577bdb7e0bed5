package unnamed;

import static unnamed.PlayerState.End;
import static unnamed.PlayerState.Error;
import static unnamed.PlayerState.Idle;
import static unnamed.PlayerState.Initialized;
import static unnamed.PlayerState.Paused;
import static unnamed.PlayerState.PlaybackCompleted;
import static unnamed.PlayerState.Prepared;
import static unnamed.PlayerState.Started;
import static unnamed.PlayerState.Stopped;

import java.util.EnumSet;
import java.util.Set;

/**
 * The MediaPlayer calls AudioPlayer makes. Each knows the states it may be called in and the
 * state it leads to, after the MediaPlayer state diagram; a call that keeps the state leads to
 * null.
 */
public enum PlayerAction {
	// new MediaPlayer(): before there is a player, or once the last one is released
	newInstance(Idle, EnumSet.of(Idle, End)),
	setDataSource(Initialized, EnumSet.of(Idle)),
	prepare(Prepared, EnumSet.of(Initialized, Stopped)),
	start(Started, EnumSet.of(Prepared, Started, Paused, PlaybackCompleted)),
	// Not after PlaybackCompleted: the sound is over, and tryTransition keeps that state on stop.
	stop(Stopped, EnumSet.of(Prepared, Started, Stopped, Paused)),
	reset(Idle, EnumSet.of(Idle, Initialized, Prepared, Started, Paused, Stopped, PlaybackCompleted, Error)),
	// Any state but End, where the player is released already.
	release(End, EnumSet.complementOf(EnumSet.of(End))),
	setLooping(null, EnumSet.of(Idle, Initialized, Stopped, Prepared, Started, Paused, PlaybackCompleted)),
	isPlaying(null, EnumSet.of(Idle, Initialized, Prepared, Started, Paused, Stopped, PlaybackCompleted)),
	seekTo(null, EnumSet.of(Prepared, Started, Paused, PlaybackCompleted));

	private final PlayerState target;

	private final Set<PlayerState> validStates;

	PlayerAction(PlayerState target, Set<PlayerState> validStates) {
		this.target = target;
		this.validStates = validStates;
	}

	/**
	 * True when the call is valid in the player's current state.
	 */
	public boolean canApply(AudioPlayer audioPlayer) {
		return validStates.contains(AudioPlayer.getState(audioPlayer));
	}

	public static PlayerState targetStateOf(PlayerAction action) {
		return action.target;
	}
}
