package unnamed;

import android.media.MediaPlayer;

/**
 * Seeks an AudioPlayer's media back to its start. While one player is seeking no second seek is
 * asked of it; a player made since then may seek at once.
 */
public class SeekCommand extends Command {

	private final AudioPlayer audioPlayer;

	/** The player whose seek is not reported done yet, or null. */
	private MediaPlayer seeking;

	public SeekCommand(AudioPlayer audioPlayer, String name) {
		super(name);
		this.audioPlayer = audioPlayer;
	}

	@Override
	public synchronized void execute() {
		final MediaPlayer player = AudioPlayer.getPlayer(audioPlayer);
		if (player != seeking && PlayerAction.seekTo.canApply(audioPlayer)) {
			seeking = player;
			player.seekTo(0);
		}
	}

	@Override
	public synchronized void onSeekDone() {
		seeking = null;
	}
}
