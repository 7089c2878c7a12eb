/*
 * Turns media-controller playback state changes for an inline preview into emissions on an Rx
 * emitter, and updates the preview's views. Every state is forwarded first. PLAYING shows the
 * container and the seek bar, STOPPED clears the playing flag, and ERROR either retries once with
 * the software decoder or completes the stream. The retry path also flips the controller's static
 * decoder flag, so later previews start in software mode.
 */
package app.tv.playback;

import android.net.Uri;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.symerex.client.connect.core.media.PlayableParams;
import com.symerex.client.rest.data.ProgramData;

import f.f.a.c.b.x0.playback.PlaybackSession;
import app.media.session.PlaybackOptions;
import app.media.session.MediaSessionController;

import rx.Emitter;

public class PreviewPlaybackCallback extends MediaControllerCompat.Callback {

    /**
     * True between a PLAYING state and the next STOPPED or ERROR state.
     */
    public boolean playing = false;
    public final PreviewPlaybackController previewController;
    public final Emitter emitter;
    public final ViewGroup container;
    public final SeekBar seekBar;
    public final MediaSessionController playbackSession;
    public final PlaybackOptions playbackOptions;
    public final Uri playbackUri;

    public PreviewPlaybackCallback(PreviewPlaybackController previewController,
                                   Emitter playbackInfoEmitter,
                                   ViewGroup mediaContainer,
                                   SeekBar mediaSeekBar,
                                   MediaSessionController mediaPlaybackSession,
                                   PlaybackOptions previewPlaybackOptions,
                                   Uri tvPlaybackUri) {
        super();
        this.previewController = previewController;
        this.emitter = playbackInfoEmitter;
        this.container = mediaContainer;
        this.seekBar = mediaSeekBar;
        this.playbackSession = mediaPlaybackSession;
        this.playbackOptions = previewPlaybackOptions;
        this.playbackUri = tvPlaybackUri;
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        // Forwarded before any handling, so the subscriber sees every state, including an ERROR
        // that is followed by a retry.
        emitter.onNext(state);
        long errorCode;
        switch (state.getState()) {
            case PlaybackStateCompat.STATE_STOPPED:
                if (playing) {
                    playing = false;
                }
                break;
            case PlaybackStateCompat.STATE_PLAYING:
                container.setVisibility(View.VISIBLE);
                playing = true;
                if (seekBar != null) {
                    PlaybackSession playbackSessionModel = playbackSession.getPlaybackSessionModel();
                    long position = state.getPosition();
                    // The bar is only updated when a program is known and the position is
                    // non-negative; otherwise it keeps its previous values.
                    if (playbackSessionModel != null &&
                            playbackSessionModel.getCurrentPlayingProgramData() != null
                            && position >= 0) {
                        ProgramData playingProgramData = playbackSessionModel.getCurrentPlayingProgramData();
                        // The max is the program's duration cast to int, while progress is the
                        // position in milliseconds divided by 1000, e.g. 90000 gives 90.
                        seekBar.setMax((int) playingProgramData.duration);
                        seekBar.setProgress((int) position / 1000);
                        seekBar.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case PlaybackStateCompat.STATE_ERROR:
                playing = false;
                // The mask keeps the low 32 bits as an unsigned value, so a code that reads as a
                // negative int still compares correctly with the positive constant below.
                errorCode = state.getErrorCode() & 0xFFFFFFFFL;
                // On this error with the hardware decoder, retry the preview with the software decoder
                if (playbackOptions.preferredDecoder() == PlayableParams.PreferredDecoder.HARDWARE &&
                        errorCode == 2147614721L) {
                    PreviewPlaybackController.setUseHardwareDecoder(false);
                    // Once the options say SOFTWARE, a repeat of this error no longer matches, so a
                    // second failure completes instead of retrying.
                    playbackOptions.preferredDecoder(PlayableParams.PreferredDecoder.SOFTWARE);
                    // Restarts on the same session and URI with the updated options; the emitter
                    // stays open, so the states of the retry reach the same subscriber.
                    playbackSession.authorizeAndStartPlaybackForUri(playbackUri, playbackOptions);
                } else {
                    // Completing the emitter ends the preview stream, which the controller's
                    // doOnTerminate turns into view cleanup.
                    emitter.onCompleted();
                }
                break;
        }
    }
}
