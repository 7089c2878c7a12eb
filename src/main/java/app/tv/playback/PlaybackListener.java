/*
 * Reacts to media session events for a preview card. When media starts, the card's video container
 * becomes visible and its still image fades out. The container given to the constructor is the
 * card itself, and that event depends on it being one.
 */
package app.tv.playback;

import android.view.View;
import android.view.ViewGroup;

import app.epg.ChannelItem;
import app.media.session.MediaSessionController;
import app.media.stats.PlaybackReport;
import app.device2.MobiAudioTrack;
import app.media.engine.stats.MediaStats2;

import com.symerex.client.connect.core.media.constants.MediaSessionType;
import com.symerex.client.connect.tv.presenters.DraweeCardView;

import java.util.List;

/**
 * Listener for a preview card's media session. Only the start of media does card-specific work;
 * every other callback hands its arguments on to the listener interface's default.
 */
public class PlaybackListener implements MediaSessionController.MediaSessionListener {
    /**
     * Held as a plain ViewGroup but cast to DraweeCardView in onStartOfMedia. Passing any other
     * ViewGroup compiles, yet throws ClassCastException the first time media starts.
     */
    public final ViewGroup container;
    public final PreviewPlaybackController presenter;

    public PlaybackListener(PreviewPlaybackController previewController, ViewGroup previewContainer) {
        this.presenter = previewController;
        this.container = previewContainer;
    }

    @Override
    public void onStartOfMedia() {
        DraweeCardView previewCard = (DraweeCardView) this.container;
        // The video surface is made visible first, and only then does the still image fade out
        // over it.
        previewCard.getVideoViewContainer().setVisibility(View.VISIBLE);
        previewCard.fadeOutImageView();
    }

    /**
     * pts is passed through unchanged. This listener keeps no playback position of its own, so the
     * card shows no progress from it.
     */
    @Override
    public void onPlaybackPositionUpdate(long pts) {
        MediaSessionController.MediaSessionListener.super.onPlaybackPositionUpdate(pts);
    }

    @Override
    public void onEndOfMedia() {
        MediaSessionController.MediaSessionListener.super.onEndOfMedia();
    }

    @Override
    public void onStopped() {
        MediaSessionController.MediaSessionListener.super.onStopped();
    }

    @Override
    public void onStarted(PlaybackReport report) {
        MediaSessionController.MediaSessionListener.super.onStarted(report);
    }

    @Override
    public void onPlaybackAuthorized() {
        MediaSessionController.MediaSessionListener.super.onPlaybackAuthorized();
    }

    @Override
    public void onAudioTracksAvailable(List<MobiAudioTrack> list, MobiAudioTrack audioTrack) {
        MediaSessionController.MediaSessionListener.super.onAudioTracksAvailable(list, audioTrack);
    }

    /**
     * The new channel, session type and blackout flag are forwarded exactly as received. The
     * preview card does not switch its own content or hide its video on a blackout change.
     */
    @Override
    public void onBlackoutMediaSwitched(ChannelItem newChannelItem, MediaSessionType newSessionType, boolean inBlackout) {
        MediaSessionController.MediaSessionListener.super.onBlackoutMediaSwitched(newChannelItem, newSessionType, inBlackout);
    }

    @Override
    public void onID3(byte[] data) {
        MediaSessionController.MediaSessionListener.super.onID3(data);
    }

    @Override
    public void onLiveProgramChanged() {
        MediaSessionController.MediaSessionListener.super.onLiveProgramChanged();
    }

    @Override
    public void onLiveProgramChanging() {
        MediaSessionController.MediaSessionListener.super.onLiveProgramChanging();
    }

    /**
     * Stats are not recorded or shown on the card. Both the stats and the report go straight to
     * the interface default.
     */
    @Override
    public void onMediaStatsChange(MediaStats2 mediaStats, PlaybackReport playbackReport) {
        MediaSessionController.MediaSessionListener.super.onMediaStatsChange(mediaStats, playbackReport);
    }
}
