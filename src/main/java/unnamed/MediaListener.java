/*
 * Routes MediaPlayer callbacks to one AudioPlayer. Each callback first checks that the reporting
 * MediaPlayer is the one the AudioPlayer currently holds, and ignores any other. Completion forces
 * the PlaybackCompleted state and sends endOfMedia with -1. An error moves to the Error state,
 * calls triggerSeek and sends an error event carrying the message for the error code. A completed
 * seek is passed to the AudioPlayer's seek command.
 */
package unnamed;

import android.media.MediaPlayer;

public class MediaListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener {

    private MediaListener(final AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    public final AudioPlayer audioPlayer;

    @Override
    public void onCompletion(final MediaPlayer mp) {

        if (mp != AudioPlayer.getPlayer(this.audioPlayer))
            return;

        AudioPlayer.forceState(this.audioPlayer, PlayerState.PlaybackCompleted);

        AudioPlayer.getHost(this.audioPlayer).sendEvent("endOfMedia", Long.valueOf(-1L));

    }

    @Override
    public boolean onError(final MediaPlayer mp, final int what, final int extra) {

        if (mp != AudioPlayer.getPlayer(this.audioPlayer))
            return false;

        AudioPlayer.moveToState(this.audioPlayer, PlayerState.Error);

        AudioPlayer.triggerSeek(this.audioPlayer);

        final String message = AudioPlayer.errorMessageOf(this.audioPlayer, what);
        AudioPlayer.getHost(this.audioPlayer).sendEvent("error", message);

        return true; // processed

    }

    @Override
    public void onSeekComplete(final MediaPlayer mp) {

        if (mp != AudioPlayer.getPlayer(this.audioPlayer))
            return;

        AudioPlayer.getSeekCommand(this.audioPlayer).onSeekDone();

    }

    /**
     * seekCommand is not stored; this just delegates to the private constructor.
     */
    public MediaListener(final AudioPlayer audioPlayer, final SeekCommand seekCommand) {
        this(audioPlayer);
    }

}
