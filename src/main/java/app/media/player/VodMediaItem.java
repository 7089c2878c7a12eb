package app.media.player;

import android.content.Context;

import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.rest.data.VideoOnDemandData;

/**
 * Playback parameters for a VOD asset.
 */
public class VodMediaItem extends AbstractPlayableParams {

    public final VideoOnDemandData vodData;

    /**
     * Reads from vodData, the same value the builder handed to the base class.
     */
    @Override
    public String getMediaAspectRatio() {
        return vodData.media_aspect_ratio;
    }

    @Override
    public String getMediaClass() {
        return vodData.media_class;
    }

    @Override
    public String getMediaID() {
        return vodData.media_id;
    }

    @Override
    public MediaConstants.MEDIA_TYPE getMediaType() {
        return MediaConstants.MEDIA_TYPE.VOD;
    }

    /**
     * Private, so instances come only from VodMediaItemBuilder.build.
     */
    private VodMediaItem(VodMediaItemBuilder builder) {
        super(builder);
        this.vodData = builder.vodData;
    }

    /** VOD media item builder. */
    public static class VodMediaItemBuilder extends PlayableParamsBuilder<VodMediaItemBuilder> {

        public final VideoOnDemandData vodData;

        /**
         * Create new instance of {@link VodMediaItemBuilder}.
         *
         * @param context  app context {@link Context}
         * @param vodData {@link VideoOnDemandData} to prepare playback for
         */
        public VodMediaItemBuilder(final Context context, final VideoOnDemandData vodData) {
            // vodData must be non-null. Its aspect ratio is passed on as is, with no fallback.
            super(VodMediaItemBuilder.class, context, MediaConstants.MEDIA_TYPE.VOD, vodData.media_aspect_ratio);
            this.vodData = vodData;
        }

        /**
         * Build {@link VodMediaItem} from this builder.
         *
         */
        public VodMediaItem build() {
            return new VodMediaItem(this);
        }
    }
}
