/*
 * Holds the parameters for one playback, copied once from a builder into mostly final fields and
 * served through the PlayableParams getters. Getters with no builder input return fixed values
 * (empty metadata strings, "native" DRM, a 300-second paused timeout) or values read on each call
 * (screen width and height). The secure-decoder flag combines the builder's choice with a
 * device-model list from the client config, checked once at construction. Stream-manager use is
 * decided on every call from the builder flag and an optional preference override. URL salt,
 * playback listener and media session type are the mutable parts, set through setters after
 * construction.
 */
package app.media.player;

import android.os.Build;

import com.symerex.client.connect.core.media.PlayableParams;
import com.symerex.client.connect.core.media.constants.MediaSessionType;

import app.core.ProviderFacade;
import app.content.catalog.AppUtils;
import app.media.PlaybackInitiatedListener;
import app.display.PrefOverrides;
import com.symerex.client.mediaengine.policy.MediaPolicy;

import org.json.JSONArray;

/**
 * A base {@link PlayableParams} implementation, built from a {@link PlayableParamsBuilder}.
 */
public abstract class AbstractPlayableParams implements PlayableParams
{
    /**
     * @see {@link PlayableParams#getUrlSalt()}
     */
    public String urlSalt;
    /**
     * @see {@link #disableSecureDecoder()}
     */
    public final boolean secureDecoderDisabled;
    /**
     * @see {@link #getDuration()}
     */
    public final long duration;
    /**
     * @see {@link #getMediaPolicy()}
     */
    public final MediaPolicy mediaPolicy;
    /**
     * @see {@link #getPreferredDecoder()}
     */
    public final PreferredDecoder preferredDecoder;
    /**
     * @see {@link #getSeekPosition()}
     */
    public final long seekPosition;
    /**
     * @see {@link #getSkuID()}
     */
    public final String skuId;
    /**
     * @see {@link #getSwitchGroup()}
     */
    public final String switchGroup;
    /**
     * @see {@link #useMobiStreamManager()}
     */
    public final boolean streamManagerAllowed;
    /**
     * @see {@link #getMediaAspectRatio()}
     */
    public final String mediaAspectRatio;
    /**
     * @see {@link #isAudioEnabled()}
     */
    public final boolean audioEnabled;
    /**
     * @see {@link #getPlaybackStatusListener()}
     */
    public PlaybackInitiatedListener playbackStatusListener;

    /**
     * @see {@link #getMediaSessionType()}
     */
    public MediaSessionType mediaSessionType;

    /**
     * Returned by getPausedStateSessionTimeoutSecs; 300 seconds is five minutes.
     */
    public static final int SESSION_TIMEOUT_SECS = 300;

    /**
     * Primary constructor called by extending class to properly parse builder
     *
     * @param playableBuilder Builder that inherits from {@link PlayableParamsBuilder}.
     */
    public AbstractPlayableParams(PlayableParamsBuilder playableBuilder)
    {
        this.skuId = playableBuilder.skuId;
        this.duration = playableBuilder.duration;
        this.streamManagerAllowed = playableBuilder.useStreamManager;
        this.mediaPolicy = playableBuilder.mediaPolicy;
        this.seekPosition = playableBuilder.seekPosition;
        this.preferredDecoder = playableBuilder.preferredDecoder;
        this.switchGroup = playableBuilder.switchGroup;
        // Either source disables the secure decoder; the config list is checked first, so the
        // builder's flag can add a disable but never undo one from the device list.
        this.secureDecoderDisabled = isSecureDecoderBlacklisted() || playableBuilder.secureDecoderDisabled;
        this.audioEnabled = playableBuilder.audioTrackEnabled;
        // getMediaAspectRatio therefore returns the builder's content key, the same key
        // resolveSwitchGroup used to look up the switch group.
        this.mediaAspectRatio = playableBuilder.contentKey;
    }

    @Override
    public boolean disableSecureDecoder()
    {
        return secureDecoderDisabled;
    }

    @Override
    public long getDuration()
    {
        return duration;
    }

    @Override
    public String getProducer()
    {
        // These metadata getters, through getGenre, return empty strings at this level; they are
        // not final, so a subclass can supply real values.
        return "";
    }

    @Override
    public String getDaiMediaClass()
    {
        return "";
    }

    @Override
    public String getChannelId()
    {
        return "";
    }

    @Override
    public String getRatings()
    {
        return "";
    }

    @Override
    public String getTitle()
    {
        return "";
    }

    @Override
    public String getContentLanguage()
    {
        return "";
    }

    @Override
    public String getSeriesName()
    {
        return "";
    }

    @Override
    public String getGenre()
    {
        return "";
    }

    @Override
    public String getMediaAspectRatio()
    {
        return mediaAspectRatio;
    }

    @Override
    public String getPlayerWidth()
    {
        // Width and height are not stored; each call reads the real screen size again and converts
        // it to a string.
        return String.valueOf(AppUtils.getRealScreenSize().x);
    }

    @Override
    public String getPlayerHeight()
    {
        return String.valueOf(AppUtils.getRealScreenSize().y);
    }

    @Override
    public MediaPolicy getMediaPolicy()
    {
        return this.mediaPolicy;
    }

    @Override
    public int getPausedStateSessionTimeoutSecs()
    {
        return SESSION_TIMEOUT_SECS;
    }

    @Override
    public String getDRM()
    {
        return "native";
    }

    @Override
    public PreferredDecoder getPreferredDecoder()
    {
        return this.preferredDecoder;
    }

    @Override
    public long getSeekPosition()
    {
        return seekPosition;
    }

    @Override
    public String getSkuID()
    {
        return skuId;
    }

    @Override
    public String getSwitchGroup()
    {
        return switchGroup;
    }

    @Override
    public boolean useMobiStreamManager()
    {
        // The override is a nullable Boolean, and null means no override. A set override can only
        // turn the feature off: true with an allowed builder gives true, while false always gives
        // false, and it never enables a builder that disallowed it.
        Boolean streamManagerOverride = PrefOverrides.PlaybackOverrides.streamManagerEnabled();
        if (streamManagerOverride != null)
        {
            return streamManagerOverride && streamManagerAllowed;
        }
        return streamManagerAllowed;
    }

    @Override
    public String getUrlSalt()
    {
        // Not assigned by the constructor, so this is null until setUrlSalt is called.
        return urlSalt;
    }

    @Override
    public void setUrlSalt(String salt)
    {
        urlSalt = salt;
    }

    @Override
    public boolean isAudioEnabled()
    {
        return audioEnabled;
    }

    @Override
    public PlaybackInitiatedListener getPlaybackStatusListener()
    {
        // Null until setPlaybackStatusListener has been called.
        return playbackStatusListener;
    }

    @Override
    public void setPlaybackStatusListener(PlaybackInitiatedListener listener)
    {
        this.playbackStatusListener = listener;
    }

    @Override
    public void setMediaSessionType(MediaSessionType mediaSessionType)
    {
        this.mediaSessionType = mediaSessionType;
    }

    @Override
    public MediaSessionType getMediaSessionType()
    {
        // Null until setMediaSessionType has been called.
        return mediaSessionType;
    }

    /**
     * Returns true if the device model is listed in the client config's disable_secure_decoder list.
     */
    public static boolean isSecureDecoderBlacklisted()
    {
        // The client config is read again on every call, so a changed list affects params built
        // afterwards.
        JSONArray disableSecure = ProviderFacade.getClientConfig().getJSONArray("disable_secure_decoder");
        for (int idx = 0; idx < disableSecure.length(); idx++)
        {
            String model = disableSecure.optString(idx);
            // Matching ignores case, so a model "ABC" matches a list entry "abc"; the first match
            // ends the loop.
            if (Build.MODEL.equalsIgnoreCase(model))
            {
                return true;
            }
        }
        return false;
    }
}
