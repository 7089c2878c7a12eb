/*
 * Declares every callback as an empty default method, so an implementer overrides only the events
 * it handles and the rest do nothing.
 */
package app.media.session;

import com.symerex.client.connect.core.media.constants.MediaSessionType;

import app.epg.ChannelItem;
import app.media.stats.PlaybackReport;
import app.device2.MobiAudioTrack;
import app.media.engine.stats.MediaStats2;

import java.util.List;

/**
 * Provides default for {@link MediaSessionController.MediaSessionListener}
 */
public interface PlayerListenerDefaults {
    default void onAudioTracksAvailable(List<MobiAudioTrack> audioTrack, MobiAudioTrack selectedTrack) {}

    default void onBlackoutMediaSwitched(ChannelItem channelItem, MediaSessionType mediaSessionType, boolean mute) {}

    default void onEndOfMedia() {}

    default void onID3(byte[] id3) {}

    /**
     * In this package, onLiveProgramChanging is sent when a live program overruns its duration,
     * and onLiveProgramChanged only after a refetched session shows a different program id.
     */
    default void onLiveProgramChanged() {}

    default void onLiveProgramChanging() {}

    default void onMediaStatsChange(MediaStats2 mediaStats, PlaybackReport playbackReport) {}

    default void onPlaybackAuthorized() {}

    default void onPlaybackPositionUpdate(long playbackPositionSecs) {}

    default void onStartOfMedia() {}

    default void onStarted(PlaybackReport playbackReport) {}

    default void onStopped() {}
}
