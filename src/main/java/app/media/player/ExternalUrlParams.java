package app.media.player;

import android.content.Context;

import com.symerex.client.connect.core.media.PlayableParams;
import com.symerex.client.connect.core.media.constants.MediaConstants;

import app.media.PlaybackInitiatedListener;
import com.symerex.client.mediaengine.policy.MediaPolicy;

/**
* ExternalUrlParams content configuration for playback (ie. media type EXTERNAL_URL)
*/
public class ExternalUrlParams extends AbstractPlayableParams {
    /**
     * 300 seconds is 5 minutes, returned by getPausedStateSessionTimeoutSecs().
     */
    public static final int SESSION_TIMEOUT_SECS = 300;

    public final String experienceId;
    public final String network;

    /**
     * Unlike experienceId and network, the URL and salt are not taken from the builder. They are
     * set after construction through their setters.
     */
    public String playbackUrl;
    public String urlSalt2;
    public PlaybackInitiatedListener playbackStatusListener2;

    public ExternalUrlParams(Builder builder)
    {
        super(builder);
        // The values are read once from the builder, so later builder changes do not reach this
        // instance.
        experienceId = Builder.getExperienceId(builder);
        network = Builder.getNetwork(builder);
    }

    public String getExperienceId()
    {
        return experienceId;
    }

    /**
     * @return {@link MediaConstants.MEDIA_TYPE#EXTERNAL_URL}
     */
    @Override
    public MediaConstants.MEDIA_TYPE getMediaType()
    {
        return MediaConstants.MEDIA_TYPE.EXTERNAL_URL;
    }

    public String getNetwork()
    {
        return network;
    }

    @Override
    public PlaybackInitiatedListener getPlaybackStatusListener()
    {
        return playbackStatusListener2;
    }

    @Override
    public void setPlaybackStatusListener(PlaybackInitiatedListener playbackStatusListener)
    {
        this.playbackStatusListener2 = playbackStatusListener;
    }

    @Override
    public String getDRM()
    {
        // always native DRM only for EXTERNAL_URL
        return "native";
    }

    @Override
    public String getMediaID()
    {
        // MediaId not applicable for EXTERNAL_URL re-direction
        return null;
    }

    // decoder type setup

    /**
     * not supported for EXTERNAL_URL stream source
     * @return null
     */
    @Override
    public MediaPolicy getMediaPolicy()
    {
        return null;
    }

    /**
     * EXTERNAL_URL is always HARDWARE
     * @return {@link com.symerex.client.connect.core.media.PlayableParams.PreferredDecoder#HARDWARE}
     */
    @Override
    public PlayableParams.PreferredDecoder getPreferredDecoder()
    {
        return PlayableParams.PreferredDecoder.HARDWARE;
    }

    @Override
    public boolean disableSecureDecoder()
    {
        return false;
    }

    // seek enable and position setup

    /**
     * Seeking to position is not applicable for EXTERNAL_URL
     * @return -1
     */
    @Override
    public long getSeekPosition()
    {
        // -1 marks that no seek position applies.
        return -1;
    }

    // ratings and content info setup

    /**
     * No media Content for EXTERNAL_URL
     * @return 0
     */
    @Override
    public long getDuration()
    {
        // A duration of 0 means callers have no length to compute progress against.
        return 0;
    }

    /**
     * @return The SKU Id
     */
    @Override
    public String getSkuID()
    {
        return skuId;
    }

    /**
     * Nothing for EXTERNAL_URL
     * @return empty string
     */
    @Override
    public String getMediaAspectRatio()
    {
        return "";
    }

    /**
     * Nothing for EXTERNAL_URL
     * @return empty string
     */
    @Override
    public String getMediaClass()
    {
        return "";
    }

    /**
     * URL for EXTERNAL_URL playback
     * @return playbackUrl
     */
    public String getPlaybackUrl()
    {
        return playbackUrl;
    }

    public void setPlaybackUrl(String playbackUrl)
    {
        this.playbackUrl = playbackUrl;
    }

    /**
     * No switch group for EXTERNAL_URL
     * @return EMPTY String
     */
    @Override
    public String getSwitchGroup()
    {
        return "";
    }

    @Override
    public String getUrlSalt()
    {
        return urlSalt2;
    }

    @Override
    public void setUrlSalt(String salt)
    {
        urlSalt2 = salt;
    }

    // trick play setup

    /**
     * @return always true
     */
    @Override
    public boolean useMobiStreamManager()
    {
        return true;
    }

    @Override
    public int getPausedStateSessionTimeoutSecs()
    {
        return SESSION_TIMEOUT_SECS;
    }

    public static class Builder extends PlayableParamsBuilder<Builder>
    {
        public String experienceId;
        public String network;

        public Builder(Context context)
        {
            // The fourth argument is empty here. LiveParamsBuilder fills the same slot with the
            // channel aspect ratio.
            super(Builder.class, context, MediaConstants.MEDIA_TYPE.EXTERNAL_URL, "");
        }

        public static String getExperienceId(Builder builder)
        {
            return builder.experienceId;
        }

        public static String getNetwork(Builder builder)
        {
            return builder.network;
        }

        public Builder setExperienceId(String experienceId)
        {
            this.experienceId = experienceId;
            // The cast returns the typed Builder so that setter calls can be chained.
            return subclass.cast(this);
        }

        public Builder setNetwork(String source)
        {
            this.network = source;
            return subclass.cast(this);
        }

        public ExternalUrlParams build()
        {
            return new ExternalUrlParams(this);
        }
    }

}
