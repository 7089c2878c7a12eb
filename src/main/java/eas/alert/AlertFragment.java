package eas.alert;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.logging.AppLogger;
import app.media.MediaSessionManager;
import app.media.PlaybackUtils;
import app.media.session.PlaybackActionHandler;
import app.menu.BaseUiFragment;
import app.playback.AppResources;

import java.util.concurrent.TimeUnit;

import rx.Completable;
import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Show alert messages received via EAS alerts
 */
public class AlertFragment extends BaseUiFragment {
    public static final String TAG = AlertFragment.class.getSimpleName();
    public MediaControllerCompat.Callback mediaCallback;

    /**
     * Called once rendering ends, after the audio or the minimum display time.
     */
    public interface AlertRenderListener {
        void onAlertRenderCompleted();
    }

    /**
     * Minimum seconds the alert stays up when no WAV played, counted from onStart.
     */
    public static final int MIN_RENDERING_TIMEOUT_SECS = 30;

    public TextView messageView;
    public AlertPayload alertPayload;
    public AlertRenderListener renderListener;
    public WavPlayer wavPlayer;
    public MediaControllerCompat mediaController;
    public long startTime;
    public Subscription renderSubscription;

    private void loadMediaController() {
        mediaController = MediaSessionManager.getInstance().getMediaControllerCompat();
    }

    private boolean isNotPlaying() {
        // False when there is no controller, so no mute callback is registered in that case.
        return mediaController != null && (mediaController.getPlaybackState() == null || mediaController.getPlaybackState().getState() != PlaybackStateCompat.STATE_PLAYING);
    }

    private void startRendering() {
        /*
          If we are idle while this fragment is being shown, register a media controller callback, so that
          we can automatically mute audio when the media starts.
         */
        if (isNotPlaying()) {
            mediaCallback = PlaybackActionHandler.muteWhenPlaybackStarted(mediaController);
        }

        // Live content is muted, other content is paused; onWavFinished undoes whichever of the
        // two was applied here.
        if (PlaybackUtils.isLive()) {
            //Mute audio during the WAV file playback for live videos
            PlaybackActionHandler.setAudioMuteState(mediaController, true);
        } else {
            //Pause the video if it is playing
            if (mediaController != null && mediaController.getPlaybackState() != null && (mediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING || mediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_BUFFERING)) {
                mediaController.getTransportControls().pause();
            }
        }
        showMessage();
        playAlertAudio();
    }

    private void showMessage() {
        if (null != alertPayload)
            messageView.setText(alertPayload.getMessage());
    }

    /*
        stop the playback of the sound if it is playing
    */
    private void stopWavPlayback() {
        if (wavPlayer != null) {
            wavPlayer.stopPlayback();
        }
    }

    private void playAlertAudio() {
        if (alertPayload == null) {
            return;
        }
        // No file maps to false, so onWavFinished waits out the minimum time. A played file maps
        // to true and ends at once. wavPlayer is only created when a file exists, so
        // stopWavPlayback must allow null.
        final Observable<Boolean> playback = (alertPayload.getWAVFile() == null)
                ? Observable.just(false)
                : (wavPlayer = (new WavPlayer())).playWavFile(getContext(), alertPayload.getWAVFile()).andThen(Observable.just(true));
        renderSubscription = playback.observeOn(AndroidSchedulers.mainThread()).subscribe(isWavPlaying -> {
            AppLogger.getLog().d(TAG, "WAV file playback completed");
            onWavFinished(isWavPlaying);
        }, throwable -> {
            AppLogger.getLog().e(TAG, "Error while playing wav file");
            onWavFinished(false);
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.non_ean_alert_layout, container, false);
        messageView = view.findViewById(AppResources.ViewIds.txt_non_ean_alert_msg);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Whole seconds of uptime; onWavFinished subtracts this to find how long the alert has
        // been shown.
        startTime = (SystemClock.uptimeMillis() / 1000);
        loadMediaController();
        startRendering();
    }

    @Override
    public void onStop() {
        super.onStop();

        stopWavPlayback(); //stop wav player
        if (renderSubscription != null) {
            renderSubscription.unsubscribe();
        }
        if (mediaController != null && mediaCallback != null) {
            mediaController.unregisterCallback(mediaCallback);
        }

    }

    /**
     * Every key is consumed so the user cannot leave the alert while it is shown.
     */
    @Override
    public boolean dispatchOnKeyDown(KeyEvent event) {
        return true;
    }

    @Override
    public boolean onKeyUpEvent(KeyEvent event) {
        return true;
    }

    @Override
    public String getScreenName() {
        return "EAS";
    }

    /**
     * Keep a reference to the alert payload into fragment, so that it can used during ui rendering
     *
     * @param alertPayload Alert object containing the alert data send by the server.
     */
    public void setAlertInfo(AlertPayload alertPayload) {
        this.alertPayload = alertPayload;
    }

    /**
     * Set the listener for render completion.
     *
     * @param listener AlertRenderListener object to be notified when rendering is completed.
     */
    public void setAlertRenderCompleteListener(AlertRenderListener listener) {
        renderListener = listener;
    }

    /**
     * Called when the WAV file is complete.
     *
     * @param hasPlayedSuccessfully to know if we should wait a minimum time before ending the render, or just end it.
     */
    private void onWavFinished(boolean hasPlayedSuccessfully) {
        final Scheduler mainThreadScheduler = AndroidSchedulers.mainThread();
        final Completable completable;
        if (hasPlayedSuccessfully) {
            completable = Completable.complete();
        } else {
            // Example: audio failed after 12 s, so 30 - 12 = 18 s remain. After 40 s the max gives
            // 0 and the timer fires at once.
            final long renderingTime = SystemClock.uptimeMillis() / 1000 - startTime;
            final long remainingTime = Math.max(0L, MIN_RENDERING_TIMEOUT_SECS - renderingTime);

            completable = Observable.timer(remainingTime, TimeUnit.SECONDS).toCompletable();
        }

        renderSubscription = completable.observeOn(mainThreadScheduler).doOnCompleted(() -> {
            if (PlaybackUtils.isLive()) {
                //Restore volume to unmute state for live videos
                PlaybackActionHandler.setAudioMuteState(mediaController, false);
            } else {
                // Only resumes if still paused, so playback the user or the mute callback changed
                // is left alone.
                if (mediaController != null && mediaController.getPlaybackState() != null && mediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PAUSED) {
                    mediaController.getTransportControls().play();
                }
            }
            // The listener must be set before the audio finishes; it is called without a null
            // check.
            renderListener.onAlertRenderCompleted();
            // Pops itself after notifying, so the next alert can push a new fragment.
            uiFragmentInterface.popUIFragment();
        }).subscribe();
    }
}
