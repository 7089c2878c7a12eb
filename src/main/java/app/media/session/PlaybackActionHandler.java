/*
 * Defines the custom actions and Bundle keys that carry closed caption, mute, audio track and
 * auto-resume requests through MediaControllerCompat transport controls. The static helpers run on
 * the controller side: they pack a value into a Bundle and send the matching action.
 * onCustomAction runs on the session side, reads the same keys and applies the value to the
 * MediaSessionController and its player, so sender and receiver must agree on each key and
 * default. muteWhenPlaybackStarted installs a one-shot callback that sends the mute action once
 * live playback starts.
 */
package app.media.session;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.symerex.client.mediaengine.MobiAudioTrackType;

import app.media.PlaybackUtils;
import app.media.ClosedCaptionManager;
import app.device2.MobiAudioTrack;

import androidx.annotation.NonNull;

public class PlaybackActionHandler {
    public static final String CC_CUSTOM_ACTION = "ccCustomAction";
    public static final String CC_STATE = "ccState";
    public static final String MUTE_CUSTOM_ACTION = "muteCustomAction";
    public static final String MUTE_STATE = "muteState";
    public static final String SET_AUDIO_TRACK_CUSTOM_ACTION = "setAudioTrackCustomAction";
    public static final String AUDIO_TRACK_TYPE_PREFERENCE = "audioTrackTypePreference";
    public static final String AUDIO_TRACK_LANGUAGE_PREFERENCE = "audioTrackLanguagePreference";
    public static final String AUTO_RESUME_CUSTOM_ACTION = "autoResumeCustomAction";
    public static final String AUTO_RESUME_STATE = "autoResumeState";

    /**
     * Holds the callback most recently registered by muteWhenPlaybackStarted. Each such callback
     * unregisters itself.
     */
    public static MediaControllerCompat.Callback muteCallback;
    public final MediaSessionController player;

    public PlaybackActionHandler(MediaSessionController player) {
        this.player = player;
    }

    public static MediaControllerCompat.Callback getMuteCallback() {
        return muteCallback;
    }

    /**
     * Handle a custom action sent through the transport controls.
     *
     * @param action the action invoked
     * @param extras the Bundle passed sending the action
     */
    public void onCustomAction(String action, Bundle extras) {
        // Unknown actions reach default and are ignored. Player calls are skipped when no player
        // is attached, but the closed caption state is still stored first.
        switch (action) {
            case CC_CUSTOM_ACTION:
                setClosedCaption(extras.getBoolean(CC_STATE));
                if (player.player != null) {
                    player.player.updateCCSettings();
                }
                break;

            case MUTE_CUSTOM_ACTION:
                // A missing mute key unmutes, because its default is false, while a missing
                // auto-resume key below enables auto-resume.
                boolean state = extras.getBoolean(MUTE_STATE, false);
                applyMuteState(state);
                break;

            case AUTO_RESUME_CUSTOM_ACTION:
                boolean autoResumeEnabled = extras.getBoolean(AUTO_RESUME_STATE, true);
                player.setAutoResume(autoResumeEnabled);
                break;

            case SET_AUDIO_TRACK_CUSTOM_ACTION:
                // The int is an enum ordinal written by selectAudioTrack, so both sides need the
                // same enum order; a missing key reads as 0, the first track type.
                MobiAudioTrackType trackType = MobiAudioTrackType.values()[extras.getInt(AUDIO_TRACK_TYPE_PREFERENCE)];
                String language = extras.getString(AUDIO_TRACK_LANGUAGE_PREFERENCE);
                if (player.player != null) {
                    player.player.selectAudioTrack(new MobiAudioTrack(language, trackType));
                }
                break;

            default:
                break;
        }
    }

    private void applyMuteState(boolean state) {
        if (player.player != null) {
            player.player.setAudioMuteState(state);
        }
    }

    private void setClosedCaption(boolean ccState) {
        ClosedCaptionManager.INSTANCE.setClosedCaptionState(ccState);
    }

    /**
     * Callbacks are delivered through a Handler on the main looper, and the new callback is both
     * stored in muteCallback and returned to the caller.
     */
    public static MediaControllerCompat.Callback muteWhenPlaybackStarted(final MediaControllerCompat mediaController) {
        final MediaControllerCompat compat = mediaController;
        // Mute when live playback starts.
        compat.registerCallback(
                muteCallback = new MediaControllerCompat.Callback() {
                    // Holds the last state seen so that only changes of state, not repeated
                    // reports of the same state, are acted on.
                    public PlaybackStateCompat lastPlaybackState = null;

                    @Override
                    public void onPlaybackStateChanged(PlaybackStateCompat state) {
                        if(lastPlaybackState == null || lastPlaybackState.getState() != state.getState()) {
                            lastPlaybackState = state;
                            // Playback that is not live leaves the callback registered and
                            // waiting; the first live PLAYING sends mute through the transport
                            // controls and unregisters.
                            if(state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                                if(PlaybackUtils.isLive()) {
                                    PlaybackActionHandler.setAudioMuteState(compat, true);
                                    compat.unregisterCallback(this);
                                }
                            }
                        }

                    }
                },
                new Handler(Looper.getMainLooper()));
        return muteCallback;
    }

    public static void selectAudioTrack(MediaControllerCompat mediaController, final MobiAudioTrack audioTrackPreference) {
        Bundle bundle = new Bundle();
        bundle.putInt(AUDIO_TRACK_TYPE_PREFERENCE, audioTrackPreference.getType().ordinal());
        bundle.putString(AUDIO_TRACK_LANGUAGE_PREFERENCE, audioTrackPreference.getLanguage());
        mediaController.getTransportControls().sendCustomAction(SET_AUDIO_TRACK_CUSTOM_ACTION, bundle);
    }

    public static void setAudioMuteState(MediaControllerCompat mediaController, boolean isMuted) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(MUTE_STATE, isMuted);
        mediaController.getTransportControls().sendCustomAction(MUTE_CUSTOM_ACTION, bundle);
    }

    public static void setAutoResume(@NonNull MediaControllerCompat mediaController, boolean enabled) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(AUTO_RESUME_STATE, enabled);
        mediaController.getTransportControls().sendCustomAction(AUTO_RESUME_CUSTOM_ACTION, bundle);
    }

    public static void setClosedCaptionState(MediaControllerCompat mediaController, boolean state) {
        // Only this helper tolerates a null controller, returning without sending anything.
        if (mediaController == null) return;
        Bundle bundle = new Bundle();
        bundle.putBoolean(CC_STATE, state);
        mediaController.getTransportControls().sendCustomAction(CC_CUSTOM_ACTION, bundle);
    }

    public static void toggleClosedCaptionState(MediaControllerCompat mediaController) {
        // The toggle is computed from the locally stored caption state; the new value takes effect
        // when the session side handles CC_CUSTOM_ACTION.
        boolean newState = !ClosedCaptionManager.INSTANCE.isClosedCaptionEnabled();
        setClosedCaptionState(mediaController, newState);
    }
}
