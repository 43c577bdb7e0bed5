/*
 * Wraps an Android MediaPlayer behind the Channel interface and mirrors its lifecycle in a
 * PlayerState field. Most player calls are guarded by PlayerAction's canApply(this), and
 * applyAction then asks tryTransition to move the state to the action's target, so the state
 * follows the moves PlayerState allows unless forceState writes it directly. A player built from a
 * resource id starts out Prepared, while one built from a file path goes through setDataSource,
 * prepare and start inside start(looping). A second start releases and rebuilds the player before
 * loading again. Static accessors expose the player, state, host and seek command to code outside
 * the class.
 */
package unnamed;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.FileInputStream;

public class AudioPlayer implements Channel {

	private MediaPlayer player;

	private final String dataSource;

	private PlayerState state = PlayerState.Idle;

	private Command seekCommand = new SeekCommand(this, "seekTo");

	/**
	 * Set at the end of each start; once true, every later start rebuilds the player before
	 * loading the source again.
	 */
	private boolean wasStarted;

	private final FileRecordingTask host;

	private final int resourceId;

	private final boolean isMidi;

	private final MediaListener listener;

	private final String resourceName;

	public AudioPlayer(final FileRecordingTask host, final String resourceName, final int resourceId) {
		this(host, resourceName, null, resourceId);
	}

	public AudioPlayer(final FileRecordingTask host, final String resourceName, final String dataSource) {
		this(host, resourceName, dataSource, 0);
	}

	private AudioPlayer(final FileRecordingTask host, final String resourceName, final String dataSource, final int resourceId) {
		DisplayState.attach(this);
		this.host = host;
		this.resourceName = resourceName;
		this.dataSource = dataSource;
		this.resourceId = resourceId;
		// Matches "mid" anywhere in the lower-cased name, so "Theme.MID" and "midtown.ogg" both
		// give true.
		isMidi = resourceName.toLowerCase().contains("mid");
		// Created before initPlayer because setupListeners registers this one object for
		// completion, seek-complete and error callbacks.
		listener = new MediaListener(this, null);
		initPlayer();
		setupListeners();
	}

	public static String errorMessageOf(final AudioPlayer audioPlayer, final int errorCode) {
		return audioPlayer.errorMessage(errorCode);
	}

	private void logWait(final String message) {
	}

	private static void trace(final String message) {
	}

	private static void clearTrace() {
	}

	private synchronized void tryTransition(final PlayerState nextState, final PlayerAction action) {
		// The state moves only when the target differs from the current state, an Error state is
		// left only by a reset, a stop never moves a PlaybackCompleted player, and the set
		// nextStatesOf returns for the target contains the current state. For example, in Error a
		// start, or a null action from setState, changes nothing.
		if ((state != nextState) && ((state != PlayerState.Error && action != PlayerAction.reset) || (action == PlayerAction.reset))
				&& ((state != PlayerState.PlaybackCompleted) || (action != PlayerAction.stop))
				&& PlayerState.nextStatesOf(nextState).contains(state)) {
			storeState(nextState);
		}
	}

	/**
	 * Writes the state without any of tryTransition's checks.
	 */
	public static void forceState(final AudioPlayer audioPlayer, final PlayerState forcedState) {
		audioPlayer.storeState(forcedState);
	}

	private String errorMessage(final int errorCode) {
		String result;
		switch (errorCode) {
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
				result = "Media server died.";
				break;
			case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			// MEDIA_ERROR_UNKNOWN and every other code get the generic message.
			default:
				result = "Unspecified media player error.";
		}
		return result;
	}

	public static PlayerState getState(final AudioPlayer that) {
		return that.state;
	}

	private void applyAction(final PlayerAction action) {
		tryTransition(PlayerAction.targetStateOf(action), action);
	}

	public static void moveToState(final AudioPlayer audioPlayer, final PlayerState newState) {
		audioPlayer.setState(newState);
	}

	private void runSeek() {
		seekCommand.execute();
	}

	private boolean prepare() throws Exception {
		boolean prepared = false;
		if (PlayerAction.prepare.canApply(this)) {
			// The state moves before the blocking prepare call; the result reports whether that
			// transition landed on Prepared.
			applyAction(PlayerAction.prepare);
			clearTrace();
			player.prepare();
			trace("prepare");
			prepared = state == PlayerState.Prepared;
		}
		return prepared;
	}

	private void initPlayer() {
		// Releases the current player first, when release is allowed, so a rebuild does not keep
		// the old one.
		close();
		if (dataSource == null) {
			// MediaPlayer.create returns an already prepared player, so the state is set directly
			// instead of through a transition.
			player = MediaPlayer.create(DisplayState.getActivity(), resourceId);
			state = PlayerState.Prepared;
		} else {
			player = new MediaPlayer();
			applyAction(PlayerAction.newInstance);
		}
	}

	private boolean resetPlayer() {
		if (PlayerAction.reset.canApply(this)) {
			player.reset();
			// Listeners are registered again after reset, before the state moves to the reset
			// target.
			setupListeners();
			applyAction(PlayerAction.reset);
		}
		// Also true when reset was not applicable but the player was already Idle.
		return state == PlayerState.Idle;
	}

	private void setupListeners() {
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnCompletionListener(listener);
		player.setOnSeekCompleteListener(listener);
		player.setOnErrorListener(listener);
	}

	private void setState(final PlayerState newState) {
		tryTransition(newState, null);
	}

	public static boolean tryReset(final AudioPlayer audioPlayer) {
		return audioPlayer.resetPlayer();
	}

	public static MediaPlayer getPlayer(final AudioPlayer audioPlayer) {
		return audioPlayer.player;
	}

	private synchronized void storeState(final PlayerState nextState) {
		if ((state != nextState)) {
			state = nextState;
		}
	}

	public static FileRecordingTask getHost(final AudioPlayer audioPlayer) {
		return audioPlayer.host;
	}

	public static void triggerSeek(final AudioPlayer audioPlayer) {
		audioPlayer.runSeek();
	}

	public static Command getSeekCommand(final AudioPlayer audioPlayer) {
		return audioPlayer.seekCommand;
	}

	private boolean isPlaying() {
		// Returns false without touching the player when the current state does not allow the
		// query.
		return PlayerAction.isPlaying.canApply(this) ? player.isPlaying() : false;
	}

	private boolean loadDataSource(final String filePath) throws Exception {
		if (PlayerAction.setDataSource.canApply(this)) {
			clearTrace();
			final FileInputStream inputStream = new FileInputStream(filePath);
			try {
				player.setDataSource(inputStream.getFD());
			} finally {
				// Closed in finally, so the stream is released also when setDataSource throws.
				inputStream.close();
			}
			trace("setDataSource");
			applyAction(PlayerAction.setDataSource);
		}
		// True when already Initialized even if no data source was set in this call.
		return state == PlayerState.Initialized;
	}

	private void setLooping(final boolean looping) {
		if (PlayerAction.setLooping.canApply(this)) {
			player.setLooping(looping);
		}
	}

	@Override
	public void close() {
		if ((player != null) && PlayerAction.release.canApply(this)) {
			clearTrace();
			player.release();
			trace("release");
			player = null;
			applyAction(PlayerAction.release);
		}
	}

	@Override
	public boolean start(final boolean looping) throws Exception {
		if (wasStarted) {
			// A new player needs the listeners too.
			initPlayer();
			setupListeners();
		}
		loadDataSource(dataSource);
		setLooping(looping);
		prepare();
		boolean started = false;
		// Skipped when the steps above left a state that does not allow start; started then stays
		// false.
		if (PlayerAction.start.canApply(this)) {
			clearTrace();
			player.start();
			trace("start");
			applyAction(PlayerAction.start);
			started = state == PlayerState.Started;
		}
		wasStarted = true;
		return started;
	}

	@Override
	public String toString() {
		return "state: " + state + ", to" + "String:" + player;
	}

	@Override
	public boolean stop() {
		boolean stopped = false;
		if (PlayerAction.stop.canApply(this)) {
			clearTrace();
			player.stop();
			trace("stop");
			clearTrace();
			// Yields until isPlaying reports false, so the stop transition is recorded only after
			// playback halts or the query is no longer allowed.
			while (isPlaying()) {
				logWait("isPlaying()=true, waiting until mediaPlayer stops...");
				Thread.yield();
			}
			trace("until isPlaying becomes false");
			applyAction(PlayerAction.stop);
			// True whenever stop was applicable, whatever state the transition reached.
			stopped = true;
		}
		return stopped;
	}

	@Override
	public int getState() {
		// Maps the player state to the integer the Channel interface reports.
		return state.getTaskState();
	}
}
