/*
 * Starts and tears down muted inline previews of a live channel, shown either inside a card view
 * or inside an info module layout. startInlinePlayback hides the placeholder views, subscribes to
 * the lazy stream built by createPreviewSession and keeps that subscription. The stream creates a
 * media session, runs a playback guard check that starts playback on success, and emits playback
 * states through PreviewPlaybackCallback. When the stream terminates, cleanUpInlinePlayback
 * restores the placeholders; unsubscribing releases the session and unregisters the callback. The
 * static decoder flag is shared by all instances.
 */
package app.tv.playback;

import android.app.Activity;
import android.net.Uri;
import android.os.RemoteException;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.media.PlayableParams;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.media.constants.MediaSessionType;
import com.symerex.client.connect.tv.presenters.DraweeCardView;

import app.epg.ChannelItem;
import app.navigation.deeplink.DeepLinks;
import app.content.catalog.AppUtils;
import app.logging.AppLogger;
import app.playback.base.PlaybackRequest;
import app.media.session.MediaSessionFactory;
import app.media.session.PlaybackOptions;
import app.media.session.MediaSessionController;
import playback.gate.PlaybackGuard;
import app.tv.R;
import app.datasource.ContentDataMapper;
import app.core.ProviderFacade;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import rx.Emitter;

public class PreviewPlaybackController {
    public static final String TAG = "PreviewPlaybackController";

    /**
     * Read when each preview's options are built; once the callback sets it to false, every later
     * preview in the process uses the software decoder until it is set back.
     */
    public static boolean useHardwareDecoder = true;

    /**
     * Holds the current preview's subscription; null or unsubscribed means no preview stream is
     * active.
     */
    public Subscription previewSubscription;
    /**
     * Set when the preview stream is subscribed, and read when it is unsubscribed in order to
     * unregister the callback.
     */
    public MediaControllerCompat.Callback playbackCallback;

    /**
     * Returns the value it stored, so the call can be used as an expression.
     */
    public static boolean setUseHardwareDecoder(boolean enabled) { useHardwareDecoder = enabled; return enabled;}

    /**
     * Unsubscribing first releases the media session and unregisters the callback, then the views
     * are reset. Any thumbnail that is not a card view must contain the info module's progress
     * bar, landscape image and player container.
     */
    public void cleanUpInlinePlayback(final ViewGroup thumbnail) {

        // The field is only set to null when the subscription was still active; an already
        // unsubscribed one stays in the field.
        if (previewSubscription != null && !previewSubscription.isUnsubscribed()) {
            previewSubscription.unsubscribe();
            previewSubscription = null;

        }

        if (thumbnail instanceof DraweeCardView) {
            DraweeCardView cardView = (DraweeCardView) thumbnail;
            cardView.getMainImageView().setVisibility(View.VISIBLE);
            // Any animation still attached to the image is cancelled and removed.
            Animation imageAnimation = cardView.getMainImageView().getAnimation();
            if(imageAnimation != null) {
                imageAnimation.cancel();
                cardView.getMainImageView().clearAnimation();
            }
            cardView.getVideoViewContainer().removeAllViews();
            cardView.getVideoViewContainer().setVisibility(View.GONE);
        }
        else {
            final ProgressBar progressBar = (ProgressBar) thumbnail.findViewById(R.id.tv_info_module_prgbar);
            final ImageView landscapeImage = (ImageView) thumbnail.findViewById(R.id.info_module_landscape_image);
            final ViewGroup inlinePlayerContainer = (ViewGroup) thumbnail.findViewById(R.id.inline_player);
            landscapeImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            inlinePlayerContainer.setVisibility(View.GONE);
        }
        AppUtils.watchLeaks(thumbnail.getContext(), this);
    }

    /**
     * The same check cleanUpInlinePlayback makes before it unsubscribes.
     */
    public boolean isPreviewPlaybackSubscribed() {
        return previewSubscription != null && !previewSubscription.isUnsubscribed();
    }

    /**
     * A card view plays the video inside itself with a RECENT session. Any other thumbnail plays
     * inside its inline_player child with a PIP session, after its progress bar and images are
     * hidden.
     */
    public void startInlinePlayback(final Activity activity, final ViewGroup thumbnail, final ChannelItem preview) {

        MediaSessionType sessionType;

        final ViewGroup nowPlayingContainer;
        if (thumbnail instanceof DraweeCardView) {
            nowPlayingContainer = thumbnail;
            sessionType = MediaSessionType.RECENT;
        }
        else {
            final ProgressBar progressBar = (ProgressBar) thumbnail.findViewById(R.id.tv_info_module_prgbar);
            final ImageView landscapeImage = (ImageView) thumbnail.findViewById(R.id.info_module_landscape_image);
            final ImageView posterImage = (ImageView) thumbnail.findViewById(R.id.info_module_poster_image);
            nowPlayingContainer = (ViewGroup) thumbnail.findViewById(R.id.inline_player);
            progressBar.setVisibility(View.GONE);
            landscapeImage.setVisibility(View.GONE);
            posterImage.setVisibility(View.GONE);
            sessionType = MediaSessionType.PIP;
        }
        // doOnTerminate runs on both completion and error, so the views are restored whenever the
        // preview ends by itself. States go to NoOpPlaybackStateAction.INSTANCE and errors are
        // only logged.
        previewSubscription = createPreviewSession(activity, nowPlayingContainer, preview, sessionType)
                .doOnTerminate(() -> cleanUpInlinePlayback(thumbnail))
                .subscribe(NoOpPlaybackStateAction.INSTANCE,
                        err -> AppLogger.getLog().e(TAG, "start inline player failed: {}", err.getMessage())
                );
    }

    private Observable<PlaybackStateCompat> createPreviewSession(final Activity activity, final ViewGroup nowPlayingContainer, final ChannelItem preview, final MediaSessionType sessionType) {

        // Both views are looked up in the chosen container; the seek bar may be null there, and
        // the callback checks for that.
        final FrameLayout mediaContainer = (FrameLayout) nowPlayingContainer.findViewById(R.id.inline_player_video_view);
        final SeekBar seekBar = (SeekBar) nowPlayingContainer.findViewById(R.id.inline_player_progress_bar);
        // defer postpones creating the session until subscription, so each subscriber gets its own
        // session, which is released when that subscription is unsubscribed.
        return Observable.defer(() -> {
            MediaSessionFactory.MediaSessionWrapper sessionWrapper = MediaSessionFactory.INSTANCE.create(activity,
                    mediaContainer, "InlineLivePlayer", sessionType);
            return Observable.just(sessionWrapper)
                    .doOnUnsubscribe(sessionWrapper::releaseSession)
                    .map(MediaSessionFactory.MediaSessionWrapper::getSession);
        }).flatMap(session -> {

            // Only card-view previews add a PlaybackListener, which is given this controller and
            // the container.
            if (sessionType == MediaSessionType.RECENT)        {
                final PlaybackListener listener = new PlaybackListener(this, nowPlayingContainer);
                session.addSessionListener(listener);
            }

            MediaControllerCompat controller;
            try {
                controller = new MediaControllerCompat(activity, session.getSessionToken());
            } catch (RemoteException e) {
                // Wrapping in an unchecked exception lets the flatMap lambda throw; Rx delivers it
                // as onError, which startInlinePlayback logs.
                throw new IllegalStateException(e);
            }

            Uri tvPlaybackUri = DeepLinks.getTVPlaybackUri(MediaConstants.MEDIA_TYPE.LIVE, MediaConstants.MEDIA_CLASS.TV.toString(), preview.getId(), -1L);
            ContentData contentData = ContentDataMapper.fromChannel(preview);
            String switchGroups = ProviderFacade.getClientConfig().getString("bigscreen_preview_player_switchgroups");

            // The switchgroup override is keyed by the channel's media aspect ratio
            try {
                // If the config string is not a JSON object or has no entry for this aspect ratio,
                // the JSONException is swallowed and the raw string is used as the switchgroup.
                JSONObject mediaPreviewSwitchGroup = new JSONObject(switchGroups);
                switchGroups = mediaPreviewSwitchGroup.getString(preview.getMediaAspectRatio());
            } catch (JSONException ex) {
            }

            // This same options object is handed to the callback, which changes its decoder in
            // place for the retry.
            PlaybackOptions playbackOptions = new PlaybackOptions()
                    .publishMetadata(false)
                    .useStreamManager(false)
                    .enableSeek(false)
                    .addToRecents(false)
                    .enableAudioTrack(false)
                    .overrideSwitchgroup(switchGroups)
                    .preferredDecoder(useHardwareDecoder ? PlayableParams.PreferredDecoder.HARDWARE : PlayableParams.PreferredDecoder.SOFTWARE)
                    .disableSecureDecoder(true)
                    .disableLogging(true);

            boolean allowResolution = false;
            // This check is not part of the returned stream; it is cancelled when the returned stream is unsubscribed.
            // If it fails, the error is only logged and playback never starts.
            final Subscription guardSubscription = new PlaybackGuard().beforePlaybackScreenCompletable(activity, new PlaybackRequest(contentData), allowResolution)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> session.authorizeAndStartPlaybackForUri(tvPlaybackUri, playbackOptions),
                            err -> AppLogger.getLog().d(TAG, err.getClass().getSimpleName() + ": " + "Error occurred with message: " + err.getMessage()));

            // The callback is created and registered when this inner stream is subscribed, with
            // the subscriber as its emitter; BackpressureMode.NONE forwards every state without
            // buffering or dropping.
            return Observable.<PlaybackStateCompat>create(subscriber ->
                    {
                        MediaControllerCompat.Callback listener = new PreviewPlaybackCallback(
                                this,
                                subscriber,
                                nowPlayingContainer,
                                seekBar,
                                session,
                                playbackOptions,
                                tvPlaybackUri);
                        // Kept in a field so doOnUnsubscribe can unregister it; the field belongs
                        // to the controller, not to one stream.
                        playbackCallback = listener;
                        controller.registerCallback(listener);

                    }, Emitter.BackpressureMode.NONE)
                    .doOnUnsubscribe(() -> {
                        guardSubscription.unsubscribe();
                        controller.unregisterCallback(playbackCallback);
                    });
        });
    }

    /**
     * Starts playback directly, without the guard check that createPreviewSession runs first.
     */
    public static void startPlayback(MediaSessionController session, Uri tvPlaybackUri, PlaybackOptions playbackOptions) {
        session.authorizeAndStartPlaybackForUri(tvPlaybackUri, playbackOptions);
    }

    public static void onPlaybackState(PlaybackStateCompat state) {

    }
}
