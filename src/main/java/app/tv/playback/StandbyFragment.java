/*
 * Implements a full-screen overlay whose visible period runs from onResume to onPause. onResume
 * starts a one-shot timer and pauses the shared media session. onPause cancels the timer, resumes
 * playback and asks the listener to refresh its standby timer. onStart builds a controller from
 * MediaSessionManager's token and binds the header to the playing item, unless the app is in the
 * background. When the timer fires while an activity is attached, a local CLOSE_APP broadcast is
 * sent.
 */
package app.tv.playback;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.lifecycle.AppLifecycle;

import app.display.PrefOverrides;
import app.core.ProviderFacade;
import app.media.MediaSessionManager;
import f.f.a.c.b.x0.playback.PlaybackSession;
import app.menu.BaseUiFragment;
import app.tv.R;
import app.logging.AppLogger;

import java.util.concurrent.TimeUnit;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.Observable;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Standby overlay: pauses playback while shown, resumes it when left and
 * closes the app once the standby timeout elapses.
 */
public class StandbyFragment extends BaseUiFragment {
    public static final String LOG_TAG = StandbyFragment.class.getSimpleName();
    public static final int EXIT_THRESHOLD_MINUTES = 5;

    /**
     * Set by startCloseAppTimer and set back to null by cancelCloseAppTimer.
     */
    public Subscription timeoutSubscription;
    /**
     * Built in onStart from the session token; it stays null when there is no token, and pausing
     * or resuming then does nothing.
     */
    public MediaControllerCompat mediaController;
    public StandbyTimerListener standbyInterface;
    public PlaybackHeaderVH mPlaybackHeaderVH;
    public PlaybackHeaderBinder headerBinder;
    public Button resumeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentContainer = inflater.inflate(R.layout.standby_layout, container, false);
        setupViews(fragmentContainer);
        return fragmentContainer;
    }

    private void setupViews(View fragmentContainer) {
        mPlaybackHeaderVH = new PlaybackHeaderVH(fragmentContainer);
        headerBinder = new PlaybackHeaderBinder();
        resumeButton = (Button) fragmentContainer.findViewById(R.id.resumeButton);
        // The timer is cancelled first, so it cannot close the app after the user has chosen to
        // resume.
        resumeButton.setOnClickListener(view -> {
            cancelCloseAppTimer();
            uiFragmentInterface.popUIFragment();
            if (standbyInterface != null) {
                standbyInterface.refreshStandbyTimer();
            }
        });
    }

    private void pausePlayback() {
        if (mediaController != null) {
            mediaController.getTransportControls().pause();
        }
    }

    private void resumePlayback() {
        if (mediaController != null) {
            mediaController.getTransportControls().play();
        }
    }

    private void startCloseAppTimer() {
        // A PrefOverrides value, when present, takes precedence over the client config's
        // standby_ui_timeout_sec; for example, an override of 30 waits 30 seconds whatever the
        // config says.
        final int standbyUITimeout = PrefOverrides.StandbyOverrides.getStandbyUITimeout() == null ?
                ProviderFacade.getClientConfig().getInt("standby_ui_timeout_sec") : PrefOverrides.StandbyOverrides.getStandbyUITimeout().intValue();
        // The timer emits once after the delay, so toSingle receives exactly one item, and the
        // result is handled on the main thread.
        timeoutSubscription = Observable.timer(standbyUITimeout, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .toSingle()
                .subscribe(new SingleSubscriber<Long>() {
                    @Override
                    public void onError(Throwable throwable) {
                        unsubscribe();
                    }

                    @Override
                    public void onSuccess(final Long aLong) {
                        // The broadcast is only sent while the fragment is attached to an
                        // activity, because getContext() supplies the LocalBroadcastManager.
                        if (getActivity() != null) {
                            Intent intent = new Intent("com.symerex.mobiconnect.CLOSE_APP");
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                        }
                        unsubscribe();
                    }
                });
    }

    /**
     * Unsubscribing a pending timer stops the broadcast, and setting the field to null makes
     * repeated calls do nothing.
     */
    private void cancelCloseAppTimer() {
        if (timeoutSubscription != null) {
            timeoutSubscription.unsubscribe();
            timeoutSubscription = null;
        }
    }

    /**
     * Each early return leaves the header as it was: when there is no fragment interface, no
     * session, no playing item or no current program.
     */
    private void bindPlaybackHeader() {
        if (uiFragmentInterface == null) {
            return;
        }
        PlaybackSession playbackSession = MediaSessionManager.getInstance().getCurrentPlaybackSessionModel();
        if (playbackSession == null) {
            return;
        }
        ContentData playingContentData = playbackSession.getCurrentPlayingItem();
        if (playingContentData == null) {
            AppLogger.getLog().d(LOG_TAG, "Alert: Current playing contentData is null");
            return;
        }
        if (playbackSession.getCurrentPlayingProgram() == null) {
            AppLogger.getLog().d(LOG_TAG, "Alert: Current playing program is null");
            return;
        }
        headerBinder.bind(mPlaybackHeaderVH, playingContentData);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.getLog().d(LOG_TAG, "onPause");
        // The timer only runs while the fragment is resumed, so leaving stops it before playback
        // resumes.
        cancelCloseAppTimer();
        resumePlayback();
        if (standbyInterface != null) {
            standbyInterface.refreshStandbyTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.getLog().d(LOG_TAG, "onResume");
        startCloseAppTimer();
        // Focus goes to the resume button, whose click dismisses the overlay.
        pausePlayback();
        resumeButton.requestFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogger.getLog().d(LOG_TAG, "onStart");
        if (uiFragmentInterface == null) {
            AppLogger.getLog().d(LOG_TAG, "mUIFragmentInterface is null.");
            return;
        }

        // If the app is still in the background, the overlay is not kept: the UI pops to its first
        // fragment, and neither a media controller nor a header binding is made.
        if (AppLifecycle.State.BACKGROUND.equals(AppManager.getAppLifecycle().getState())) {
            uiFragmentInterface.popToFirstFragmentAndHideUI();
            AppLogger.getLog().d(LOG_TAG, "Hide Standby fragment when user foregrounded.");
            return;
        }

        MediaSessionCompat.Token token = MediaSessionManager.getInstance().getMediaSessionToken();
        if (token != null) {
            try {
                mediaController = new MediaControllerCompat(getContext(), token);
            } catch (RemoteException e) {
                // A RemoteException is rethrown unchecked, so onStart fails instead of going on
                // with a null mediaController.
                throw new IllegalStateException("Media session is unavailable!", e);
            }
        }
        bindPlaybackHeader();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Called on every stop, including when onStart returned early before binding.
        headerBinder.unSubscriber();
    }

    @Override
    public boolean isOverlayFragment() {
        return true;
    }

    @Override
    public String getScreenName() {
        return "Stand by";
    }

    public void setStandbyInterface(StandbyTimerListener standbyInterface) {
        this.standbyInterface = standbyInterface;
    }
}
