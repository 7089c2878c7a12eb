/*
 * Collects the common playback options for params classes, with setters that return the concrete
 * builder type so that calls can be chained. The constructor checks that the builder is of the
 * class it names, then resolves the switch group at once from client config, the media type, the
 * player type, the device kind and the network type. The fluent setters store a value and cast the
 * builder back to that class. copyOptions merges options from another builder over the values
 * already set, and AbstractPlayableParams reads the resulting fields when it is built.
 */
package app.media.player;

import android.content.Context;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;
import com.symerex.client.mediaengine.PlayerType;
import com.symerex.client.util.NetworkUtil;

import app.core.ProviderFacade;
import app.logging.AppLogger;
import app.media.PlaybackUtils;
import app.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A type-safe builder subclass, which is intended for extension by all {@link AbstractPlayableParams} builders.
 *
 * @param <B> Should extend this class.
 */
public abstract class PlayableParamsBuilder<B extends PlayableParamsBuilder> extends SelfTypedBuilder<B>
{
    /**
     * @see {@link #duration(long)}
     */
    public long duration;
    /**
     * @see {@link #seekPosition(long)}
     */
    public long seekPosition = 0;
    /**
     * @see {@link #skuID(String)}
     */
    public String skuId;
    /**
     * Key used to pick the switch group
     */
    public final String contentKey;

    /**
     * The concrete builder class, used to cast this builder back in every fluent setter.
     */
    public final Class<? extends B> playableClass;

    /**
     * Constructor for extending class
     */
    public PlayableParamsBuilder(Class<? extends B> playableClass, Context context,
                                 MediaConstants.MEDIA_TYPE mediaType, String contentKey)
    {
        super(playableClass);

        // The check passes when playableClass is the runtime class or one of its subclasses; a
        // builder naming an unrelated builder class throws at once.
        if (!getClass().isAssignableFrom(playableClass))
        {
            throw new IllegalArgumentException(
                "Using this pattern in error.  This instance should be of the specified subclass " + playableClass
                    .getSimpleName());
        }

        this.playableClass = playableClass;
        this.contentKey = contentKey;

        // switchGroup is the inherited field; copyOptions may replace it later with another
        // builder's valid group.
        switchGroup = resolveSwitchGroup(context, mediaType, contentKey);
    }

    public static String resolveSwitchGroup(Context context, MediaConstants.MEDIA_TYPE mediaType, String contentKey)
    {
        String jsonSwitchGroups = null;
        // The player type comes from the transport used for this media type.
        PlayerType playerType = PlaybackUtils.getPlayerType(PlaybackUtils.getMediaTransport(mediaType));
        ClientConfig clientConfig = ProviderFacade.getClientConfig();

        // The config key depends on media type and player type, with a "bigscreen_" prefix on TV
        // devices. An unknown player type only logs a warning, and any other media type leaves the
        // string null; both give an empty group.
        switch (mediaType)
        {
            case VOD:
                switch (playerType)
                {
                    case DASH_EXO:
                        jsonSwitchGroups = clientConfig.getString(
                            AppManager.isTVDevice() ? "bigscreen_vod_dash_switchgroup" :
                                "vod_dash_switchgroup");
                        break;
                    case HLS_EXO:
                        jsonSwitchGroups = clientConfig.getString(
                            AppManager.isTVDevice() ? "bigscreen_vod_hls5_switchgroup" :
                                "vod_hls5_switchgroup");
                        break;
                    default:
                        AppLogger.getLog().w("getSwitchGroup()", "Unrecognized VOD Player Type! switch group not defined.");
                        break;
                }
                break;

            case RECORDING:
                switch (playerType)
                {
                    case DASH_EXO:
                        jsonSwitchGroups = clientConfig.getString(
                            AppManager.isTVDevice() ? "bigscreen_recording_dash_switchgroup" :
                                "recording_dash_switchgroup");
                        break;
                    case HLS_EXO:
                        jsonSwitchGroups = clientConfig.getString(
                            AppManager.isTVDevice() ? "bigscreen_recording_hls5_switchgroup" :
                                "recording_hls5_switchgroup");
                        break;
                    default:
                        AppLogger.getLog().w("getSwitchGroup()", "Unrecognized RECORDING Player Type! switch group not defined.");
                        break;
                }
                break;

            case LIVE:
                switch (playerType)
                {
                    case DASH_EXO:
                        jsonSwitchGroups = clientConfig.getString(
                            AppManager.isTVDevice() ? "bigscreen_tv_dash_switchgroup" :
                                "tv_dash_switchgroup");
                        break;
                    case HLS_EXO:
                        jsonSwitchGroups = clientConfig.getString(
                            AppManager.isTVDevice() ? "bigscreen_tv_hls5_switchgroup" :
                                "tv_hls5_switchgroup");
                        break;
                    default:
                        AppLogger.getLog().w("getSwitchGroup()", "Unrecognized LIVE Player Type! switch group not defined.");
                        break;
                }
                break;

            default:
                break;
        }
        String switchGroup = "";
        if (jsonSwitchGroups != null)
        {
            try
            {
                // The config value is a JSON object keyed by network type, each holding a map from
                // content key to switch group. "ETH" is looked up under "STB", so network "ETH"
                // with content key "k" reads ["STB"]["k"].
                JSONObject switchGroupsJSONObj = new JSONObject(jsonSwitchGroups);
                String networkType = NetworkUtil.getNetworkType(context);
                JSONObject sgJSONObj = switchGroupsJSONObj.getJSONObject(
                    "ETH".equalsIgnoreCase(networkType) ? "STB" : networkType);
                switchGroup = sgJSONObj.getString(contentKey);
            }
            catch (JSONException e)
            {
                // Fall back to an empty switch group.
            }
        }
        // Any JSON parse error or missing key returns an empty string.
        return switchGroup;
    }

    /**
     * Sets the duration of the playback session.
     *
     * @param duration Length of video to play
     */
    public B duration(long duration)
    {
        this.duration = duration;
        // The cast succeeds when this builder is an instance of playableClass, as it is when that
        // is exactly its own class.
        return playableClass.cast(this);
    }

    /**
     * Determines the initial point to begin playback from.
     *
     * @param seekPosition Media time to start from.
     */
    public B seekPosition(long seekPosition)
    {
        this.seekPosition = seekPosition;
        return playableClass.cast(this);
    }

    /**
     * Sets the SKU ID.
     *
     * @param skuId See above.
     */
    public B skuID(String skuId)
    {
        this.skuId = skuId;
        return playableClass.cast(this);
    }

    /**
     * Copies the switch group, media policy, stream manager, decoder and audio options of another builder.
     *
     * @param aBuilder Any instance created from this class
     */
    @SuppressWarnings("unchecked")
    public B copyOptions(SelfTypedBuilder aBuilder)
    {
        // A null builder changes nothing. The switch group and media policy are copied only when
        // valid or non-null, so this builder's resolved values are kept otherwise.
        if (aBuilder != null)
        {
            if (StringUtils.isValid(aBuilder.switchGroup))
            {
                switchgroup(aBuilder.switchGroup);
            }
            if (aBuilder.mediaPolicy != null)
            {
                mediapolicy(aBuilder.mediaPolicy);
            }
            // These four options are always copied, so false or null values in the other builder
            // overwrite this builder's values.
            useStreamManager(aBuilder.useStreamManager)
                .preferredDecoder(aBuilder.preferredDecoder)
                .disableSecureDecoder(aBuilder.secureDecoderDisabled)
                .enableAudioTrack(aBuilder.audioTrackEnabled);
        }
        return playableClass.cast(this);
    }
}
