/*
 * Chooses and builds the playback controller for the item that a playback session is currently
 * playing, and places any needed video surface in the given holder. createPlayer first clears the
 * holder. It then passes non-VOD on-demand items to createExternalPlayer, which maps two media
 * class names to players built on the holder itself. If that yields nothing, it builds a media
 * policy from client configuration, adds a new VideoView and lets PlayerBuilder pick a live, VOD,
 * recording or external-URL player by media type. Some PlaybackOptions go into the builder and
 * three more are applied to the finished player.
 */
package app.media.session;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.media.constants.MediaSessionType;
import com.symerex.client.mediaengine.VideoView;
import com.symerex.client.mediaengine.ViewMode;
import com.symerex.client.rest.data.Recording;
import com.symerex.client.rest.data.VideoOnDemandData;

import app.core.ProviderFacade;
import app.di.DependencyProviderHolder;
import app.epg.ChannelItem;
import app.epg.ProgramItem;
import com.symerex.client.mediaengine.policy.MediaPolicy;
import app.media.player.LocalNowPlayer;
import app.media.player.LivePlayable;
import app.media.player.RecordingPlayer;
import app.media.player.SelfTypedBuilder;
import app.media.player.VodPlayer;
import f.f.a.c.b.x0.playback.PlaybackSession;
import app.playback.base.BasePlaybackController;
import app.media.vevo.VevoPlayer;
import analytics.tracking.AnalyticsTracker;
import app.util.StringUtils;
import media.dailymotion.webplayer.DailymotionPlayer;

import org.json.JSONObject;

public class PlayerFactory {
    public static BasePlaybackController createPlayer(Activity activity, FrameLayout videoHolder,
                                                     PlaybackSession playbackSession, PlaybackOptions playbackOptions, MediaSessionType type,
                                                     MediaSessionController controller) {
        // Any earlier view is removed so that only the new player's view sits in the holder.
        if (videoHolder.getChildCount() > 0) {
            // Video view is already present, remove it
            videoHolder.removeAllViews();
        }


        final ContentData currentPlayingItem = playbackSession.getCurrentPlayingItem();
        // Only on-demand items whose media_class differs, ignoring case, from the VOD class are
        // tried externally; a null from createExternalPlayer falls through to the normal path.
        if (currentPlayingItem != null && currentPlayingItem.getVodData() != null &&
                !MediaConstants.MEDIA_CLASS.VOD.toString().equalsIgnoreCase(currentPlayingItem.getVodData().media_class)) {
            BasePlaybackController player = createExternalPlayer(activity, videoHolder, playbackSession);
            if (player != null) {
                return player;
            }
        }

        // The policy starts from the media_policy object of the client config; the device check
        // below can only add a restriction on top of it.
        JSONObject mediaPolicyObj = ProviderFacade.getClientConfig().getJSONObject("media_policy");
        MediaPolicy mediaPolicy = new MediaPolicy();
        mediaPolicy.applySettings(mediaPolicyObj);
        // String.matches tests the whole string as a regex, so both literals act as exact matches
        // on model and manufacturer, and only that one device has the high-profile video codec
        // disabled.
        if (Build.MODEL.matches("AFTB") && Build.MANUFACTURER.matches("Amazon")) {
            mediaPolicy.setDisableHighProfileVideoCodec(true);
        }
        VideoView videoView = new VideoView(activity);
        // Preview sessions place the surface as a media overlay and fill the view; the full
        // playback path leaves both at their defaults.
        if (type.isPreview()) {
            videoView.getSurfaceView().setZOrderMediaOverlay(true);
            videoView.setViewMode(ViewMode.FILL);
        }
        videoView.setVisibility(View.VISIBLE);
        // The view wraps its content and is centred in the holder.
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        videoHolder.addView(videoView, params);

        // The builder carries the stream manager flag, switchgroup override, media policy, decoder
        // choice, secure decoder flag and audio flag to whichever player it creates.
        BasePlaybackController player = PlayerBuilder
                .build(
                        new PlayerBuilder(playbackSession).
                                useStreamManager(playbackOptions.useStreamManager()).
                                switchgroup(playbackOptions.overrideSwitchgroup()).
                                mediapolicy(mediaPolicy).
                                preferredDecoder(playbackOptions.preferredDecoder()).
                                disableSecureDecoder(playbackOptions.disableSecureDecoder())
                                .enableAudioTrack(playbackOptions.isAudioEnabled()),
                        activity,
                        videoView,
                        controller
                );

        // buildPlayer can return null for a missing session or an unhandled media type, so
        // settings are applied only to a built player and null is passed back to the caller.
        if (player != null) {
            player.setRecentsLogging(playbackOptions.addToRecents());
            player.disableLogging(playbackOptions.disableLogging());
            player.setMediaSessionType(type);
        }

        return player;
    }

    public static BasePlaybackController createVodPlayer(Activity activity, FrameLayout videoHolder, VideoOnDemandData videoData) {
        return new VevoPlayer(videoData, activity, videoHolder);
    }

    @Nullable
    public static BasePlaybackController createExternalPlayer(Activity activity, FrameLayout videoHolder, PlaybackSession playbackSession) {
        VideoOnDemandData vodData = playbackSession.getCurrentPlayingItem().getVodData();
        // An empty default keeps the comparisons below valid when there is no on-demand data;
        // neither class then matches and null is returned.
        String mediaClass = "";
        if (vodData != null) {
            mediaClass = vodData.media_class;
        }
        // Matching ignores case; any other class yields null, so createPlayer falls back to its
        // own choice of player.
        if (MediaConstants.MEDIA_CLASS.VEVO.toString().equalsIgnoreCase(mediaClass)) {
            return createVodPlayer(activity, videoHolder, vodData);
        } else if ("dailymotion".equalsIgnoreCase(mediaClass)) {
            return createDailymotionPlayer(activity, videoHolder, vodData);
        }
        return null;
    }

    public static BasePlaybackController createDailymotionPlayer(Activity activity, FrameLayout videoHolder, VideoOnDemandData vodData) {
        return new DailymotionPlayer(vodData, activity, videoHolder);
    }

    /**
     * Builder to encapsulate information required to Create a player
     */
    public static class PlayerBuilder extends SelfTypedBuilder<PlayerBuilder> {

        /**
         * Read by buildPlayer to pick the player type; when it is null no player is built.
         */
        public final PlaybackSession playbackSession;

        public PlayerBuilder(PlaybackSession playbackSession) {
            super(PlayerBuilder.class);
            this.playbackSession = playbackSession;
        }

        public static BasePlaybackController build(PlayerBuilder builder, Activity activity, VideoView videoView,
                                            MediaSessionController controller) {
            // A static entry point, so createPlayer can pass the whole chained builder in one
            // expression; the builder itself is then handed to each player it creates.
            return builder.buildPlayer(activity, videoView, controller);
        }

        @Nullable
        private BasePlaybackController buildPlayer(Activity activity, VideoView videoView, MediaSessionController controller) {
            if (playbackSession != null) {
                switch (playbackSession.getMediaType()) {
                    case LIVE:
                        // Live playback is the only branch that passes the controller to its
                        // player, along with the controller's alternate media id.
                        String alternateMediaId = controller.getAlternateMediaId();
                        return new LivePlayable(playbackSession.getCurrentPlayingItem(), this,
                                activity, videoView, controller, alternateMediaId);
                    case VOD:
                        VideoOnDemandData vodData = playbackSession.getCurrentPlayingItem().getVodData();
                        return new VodPlayer(vodData, this, activity, videoView);
                    case RECORDING:
                        Recording recording = playbackSession.getCurrentPlayingItem().getRecordingData();
                        ProgramItem playingProgramItem = playbackSession.getPlayingProgramItem();
                        // The channel is looked up by the recording's channel_id and may be null;
                        // only catchup recordings with a known channel build a RecordingPlayer
                        // here.
                        ChannelItem channelItem = AppManager.getModels().getEpgDataLoader().getChannel(recording.channel_id);
                        if (playbackSession.isCatchup() && channelItem != null) {
                            // fill the recording fields from the catchup program
                            if (StringUtils.isEmpty(recording.category) && playingProgramItem != null &&
                            playingProgramItem.getData() != null) {
                                // A recording with an empty category takes the playing program's
                                // category before the tracker fills its other fields from the
                                // program.
                                recording.category = playingProgramItem.getData().category;
                            }
                            recording = AnalyticsTracker.fillRecordingFromProgram(recording, playingProgramItem);
                            return new RecordingPlayer(channelItem, recording, playingProgramItem, this, activity, videoView);
                        }
                        // Non-catchup recordings, and catchup ones whose channel is unknown, go to
                        // the dependency provider, which may then receive a null channel.
                        return DependencyProviderHolder.getDependencyProvider().getRecordingPlayer(channelItem, recording, this, activity, videoView);
                    case EXTERNAL_URL:
                        // External-URL sessions pass the whole session rather than one item's
                        // data.
                        return new LocalNowPlayer(playbackSession, this, activity, videoView);
                    // Any other media type ends in a null return, the same as a null session.
                    default:
                        break;
                }
            }
            return null;
        }
    }
}
