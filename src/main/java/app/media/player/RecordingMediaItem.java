/*
 * Holds the playback parameters for one recording, taken from a `Recording` and frozen when
 * `build()` runs. The nested builder checks the recording, resolves its aspect ratio and backend
 * channel id, and keeps an optional catchup flag. The item's constructor copies those values and
 * computes the absolute start and end timestamps once through `RecordingUtils`. The catchup
 * getters and `getDuration` read those stored values. The URL salt is the only mutable field; it
 * stays null until `setUrlSalt` is called.
 */
package app.media.player;

import android.content.Context;

import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.rest.data.Recording;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.epg.ChannelItem;
import app.media.CatchupParams;
import app.util.StringUtils;

/**
 * Playback parameters for a single recording, also used for catchup playback.
 */
public class RecordingMediaItem extends AbstractPlayableParams implements CatchupParams {

    public final Recording recording;
    public final String recordingUserId;
    public final boolean catchupEnabled;
    public final String backendChannelId;
    public final long startTimeAbs;
    public final long endTimeAbs;

    /**
     * Not final and not set by the builder, so `getUrlSalt` returns null until `setUrlSalt` has
     * been called.
     */
    public String urlSalt;

    public RecordingMediaItem(RecordingMediaItemBuilder builder) {
        super(builder);
        this.recording = builder.recording;
        this.recordingUserId = recording.rec_uid;
        this.catchupEnabled = builder.catchupFlag;
        this.backendChannelId = builder.channelId;
        // Bounds are computed once here, so later getters never recompute them; both timestamps
        // and the duration come from this one result.
        final RecordingUtils.RecordingBounds bounds = RecordingUtils.INSTANCE.getRecordingStartAndEndTime(recording);
        this.startTimeAbs = bounds.getStartTimeAbsTimestamp();
        this.endTimeAbs = bounds.getEndTimeAbsTimestamp();
    }

    public static String aspectRatioOf(ChannelItem channel, Recording recording) {
        // Plain delegate to `resolveAspectRatio`, used by the builder's super call.
        return resolveAspectRatio(channel, recording);
    }

    /**
     * Picks the first valid ratio in a fixed order: the recording's own value, then the channel's
     * (channel may be null), then "16x9". For example, if the recording's ratio is not valid and
     * the channel gives "4x3", the result is "4x3".
     */
    public static String resolveAspectRatio(@Nullable ChannelItem channel, @NonNull Recording recording) {
        String ratio;

        if (StringUtils.isValid(recording.media_aspect_ratio)) {
            ratio = recording.media_aspect_ratio;
        } else if (channel != null && StringUtils.isValid(channel.getMediaAspectRatio())) {
            ratio = channel.getMediaAspectRatio();
        } else {
            // neither the recording nor the channel has a valid ratio, fall back to the default
            ratio = "16x9";
        }

        return ratio;
    }

    @Override
    public long getDuration() {
        // Span between the stored absolute bounds, e.g. start 1,000,000 and end 4,600,000 give
        // 3,600,000 in the same unit as the timestamps.
        return endTimeAbs - startTimeAbs;
    }

    @Override
    public String getMediaClass() {
        return recording.media_class;
    }

    @Override
    public String getMediaID() {
        return recording.media_id;
    }

    @Override
    public MediaConstants.MEDIA_TYPE getMediaType() {
        return MediaConstants.MEDIA_TYPE.RECORDING;
    }

    @Override
    public String getRecordingBackendChannelID() {
        return backendChannelId;
    }

    @Override
    public long getRecordingEndTime() {
        return endTimeAbs;
    }

    @Override
    public String getRecordingShardID() {
        return this.recording.netpvr_shard_id;
    }

    @Override
    public long getRecordingStartTime() {
        return startTimeAbs;
    }

    @Override
    public String getRecordingUserID() {
        return recordingUserId;
    }

    @Override
    public String getUrlSalt() {
        return urlSalt;
    }

    @Override
    public boolean isCatchup() {
        return catchupEnabled;
    }

    @Override
    public void setUrlSalt(String urlSalt) {
        this.urlSalt = urlSalt;
    }

    /** Recording options builder. */
    public static class RecordingMediaItemBuilder extends PlayableParamsBuilder<RecordingMediaItemBuilder> {

        public final Recording recording;
        /**
         * Defaults to false in the constructor and only changes through `catchup(boolean)`.
         */
        public boolean catchupFlag;
        public final String channelId;

        /**
         * Create new instance of {@link RecordingMediaItemBuilder}.
         *
         * @param context  app context {@link Context}
         * @param recording {@link Recording} to prepare playback for
         */
        public RecordingMediaItemBuilder(final Context context,
                                         @Nullable ChannelItem channel,
                                         final Recording recording) {
            // Java requires the super call first, so the aspect ratio is resolved from the
            // recording before the validity check below runs.
            super(RecordingMediaItemBuilder.class,
                    context,
                    MediaConstants.MEDIA_TYPE.RECORDING,
                    RecordingMediaItem.aspectRatioOf(channel, recording));
            this.catchupFlag = false;
            this.recording = recording;
            // Rejects recordings that lack the individual-recording details playback needs, so no
            // builder or item exists for such a recording.
            if (!RecordingUtils.INSTANCE.isValidIndividualRecording(recording)) {
                throw new IllegalArgumentException(
                        "Recording does not contain necessary data for playback. "
                        + "Are you using recording details DTO?");
            }
            // Prefers `backend_channel_id` when it is valid, otherwise falls back to `channel_id`;
            // the item exposes this through `getRecordingBackendChannelID`.
            this.channelId = StringUtils.isValid(recording.backend_channel_id)
                             ? recording.backend_channel_id : recording.channel_id;
        }

        /**
         * Build {@link RecordingMediaItem} from this builder.
         *
         */
        public RecordingMediaItem build() {
            return new RecordingMediaItem(this);
        }

        /**
         * Add recording catchup information to the {@link PlayableParams}.
         *
         * @param enable enable catchup
         */
        public RecordingMediaItemBuilder catchup(boolean enable) {
            catchupFlag = enable;
            return this;
        }
    }

}
