package app.tv.playback;

import android.view.ViewGroup;

import app.epg.ChannelItem;
import app.media.session.MediaSessionController;
import app.media.session.PlayerListenerDefaults;
import app.media.stats.PlaybackReport;
import app.device2.MobiAudioTrack;
import app.media.engine.stats.MediaStats2;

import com.symerex.client.connect.core.media.constants.MediaSessionType;
import com.symerex.client.connect.tv.presenters.DraweeCardView;

import java.util.List;

/**
 * Listener for a preview card's media session. Only the start of media does card-specific work;
 * every other callback passes this listener and its arguments to PlayerListenerDefaults.
 */
public class PlaybackListener implements MediaSessionController.MediaSessionListener {
    public final ViewGroup container;
    public final PreviewPlaybackController presenter;

    public PlaybackListener(PreviewPlaybackController presented, ViewGroup previewContainer) {
        this.presenter = presented;
        this.container = previewContainer;
    }

    @Override
    public void onStartOfMedia() {
        // The container must be a DraweeCardView; any other ViewGroup makes this cast throw
        // ClassCastException on the first start of media.
        DraweeCardView previewCard = (DraweeCardView) this.container;
        // 0 is View.VISIBLE. The video surface is made visible first, and only then does the still
        // image fade out over it.
        previewCard.getVideoViewContainer().setVisibility(0);
        previewCard.fadeOutImageView();
    }

    @Override
    public void onPlaybackPositionUpdate(long pts) {
        // The remaining callbacks keep no state of their own here.
        PlayerListenerDefaults.$default$onPlaybackPositionUpdate(this, pts);
    }

    @Override
    public void onEndOfMedia() {
        PlayerListenerDefaults.$default$onEndOfMedia(this);
    }

    @Override
    public void onStopped() {
        PlayerListenerDefaults.$default$onStopped(this);
    }

    @Override
    public void onStarted(PlaybackReport report) {
        PlayerListenerDefaults.$default$onStarted(this, report);
    }

    @Override
    public void onPlaybackAuthorized() {
        PlayerListenerDefaults.$default$onPlaybackAuthorized(this);
    }

    @Override
    public void onAudioTracksAvailable(List<MobiAudioTrack> list, MobiAudioTrack audioTrack) {
        PlayerListenerDefaults.$default$onAudioTracksAvailable(this, list, audioTrack);
    }

    @Override
    public void onBlackoutMediaSwitched(ChannelItem newChannelItem, MediaSessionType newSessionType, boolean inBlackout) {
        PlayerListenerDefaults.$default$onBlackoutMediaSwitched(this, newChannelItem, newSessionType, inBlackout);
    }

    @Override
    public void onID3(byte[] data) {
        PlayerListenerDefaults.$default$onID3(this, data);
    }

    @Override
    public void onLiveProgramChanged() {
        PlayerListenerDefaults.$default$onLiveProgramChanged(this);
    }

    @Override
    public void onLiveProgramChanging() {
        PlayerListenerDefaults.$default$onLiveProgramChanging(this);
    }

    @Override
    public void onMediaStatsChange(MediaStats2 mediaStats, PlaybackReport playbackReport) {
        PlayerListenerDefaults.$default$onMediaStatsChange(this, mediaStats, playbackReport);
    }
}
