/*
 * Turns polled alerts into either a forced channel tune or an on-screen alert with optional audio
 * on TV devices. processAlert dispatches on event_code: "EAN" force-tunes to a region's channel,
 * an empty code ends a forced tune, a null code is ignored and any other code goes through the
 * regular alert path. That path first ends any forced tune, then skips an alert whose ID matches
 * the stored last ID, otherwise records the ID, downloads audio on an io thread and on the main
 * thread calls handleAlert and pushes an AlertFragment. The static eanForceTunerActive flag is
 * shared by all instances and read through isEANForceTunerActivated.
 */
package eas.alert;

import android.content.Context;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.eas.rest.Alert;
import com.symerex.client.connect.core.eas.rest.EAS;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;
import com.symerex.client.rest.MobiRestSettings;

import androidx.annotation.NonNull;

import app.core.ProviderFacade;
import app.content.catalog.SharedPrefsManager;
import app.epg.ChannelItem;
import app.epg.EpgChannelManager;
import app.logging.AppLogger;
import app.menu.UIFragmentInterface;
import app.playback.PlaybackScreen;
import app.tv.playback.PlaybackHelper;
import app.util.StringUtils;

import java.net.URL;

import okhttp3.OkHttpClient;

import rx.Completable;
import rx.Emitter;
import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * This is a specialized version of the EAS Listener class,
 * used for the TV devices.
 */
public class EasAlertListener extends app.eas.alert.EasAlertListener {
    public static final String TAG = "TVEASAlertListener";
    public final Context context;
    public final EanTuner eanTuner;
    public final UIFragmentInterface uiHost;
    public final PlaybackScreen playbackHost;
    public final EpgChannelManager channelStore;
    public final SharedPrefsManager alertStore;
    public final MobiRestSettings restSettings;
    public final OkHttpClient httpClient;
    /**
     * Static, so shared by every instance; set only after a channel is found for an EAN, and
     * cleared by stopEanForceTune and stopListeningForAlerts.
     */
    public static boolean eanForceTunerActive;

    public EasAlertListener(Context context,
                            UIFragmentInterface uiHost, PlaybackScreen playbackHost, ProfileManager profileManager) {
        // Pulls each collaborator from the app-wide singletons and hands them to the injectable
        // constructor below.
        this(context, uiHost, playbackHost,
                AppManager.getModels().getShortPollingApiRestConnector().getNewService(context, EAS.class),
                ProviderFacade.getClientConfig(),
                profileManager,
                AppManager.getModels().getEpgDataLoader(),
                SharedPrefsManager.getInstance(),
                AppManager.getModels().getRestSettings(),
                AppManager.getModels().getShortPollingApiRestConnector().getHttpClient(context)
        );
    }

    public EasAlertListener(Context context,
                            UIFragmentInterface uiHost, PlaybackScreen playbackHost,
                            EAS easClient, ClientConfig clientConfig, ProfileManager profileManager,
                            EpgChannelManager channelStore,
                            SharedPrefsManager alertStore,
                            MobiRestSettings restSettings,
                            OkHttpClient httpClient) {

        super(easClient, clientConfig, profileManager);
        this.context = context;
        eanTuner = new EanTuner(uiHost, playbackHost);
        this.uiHost = uiHost;
        this.playbackHost = playbackHost;
        this.channelStore = channelStore;
        this.alertStore = alertStore;
        this.restSettings = restSettings;
        this.httpClient = httpClient;
    }

    /**
     * Get all the failable data associated with an alert and (if successful) construct an {@link AlertPayload}.
     * The network operations and kind of difficult-to-follow logic wrapped into this interface over the duration
     * of alert processing help us better control sequence of operations that we intend to run despite errors.
     *
     * @param alert      Alert object containing the alert data send by the server.
     * @param fipscode   FIPS code the alert was polled for, handed on to handleAlert
     * @return Completable that shows the alert unless it was already shown
     */
    private Completable processRegularAlert(Alert alert, String fipscode) {
        // Deferred so the duplicate check reads the stored ID at subscription time, after
        // stopEanForceTune has run.
        final Completable processOneAlert = Completable.defer(() -> {
            // Objects.equals tolerates null IDs; a stored "A1" and an incoming "A1" end processing
            // here without UI.
            if (java.util.Objects.equals(alertStore.getLastEASAlertID(), alert.alert_id)) {
                AppLogger.getLog().d(TAG, "not showing alert id {}, already showed this alert", alert.alert_id);
                return Completable.complete();
            } else {
                // The ID is stored before the download starts, so a repeat poll of the same alert
                // meanwhile is skipped; the store write and download run on io, the UI steps on
                // the main thread.
                return Completable.fromAction(() -> alertStore.setLastEASAlertID(alert.alert_id))
                        .andThen(fetchAlertAudio(alert))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMapCompletable(alertPayload -> {
                            handleAlert(alert, fipscode, false);
                            return showAlertUi(alertPayload);
                        })
                        .onErrorResumeNext(throwable -> {
                            AppLogger.getLog().e(TAG, "could not render alert: {}", throwable);
                            // Clearing the stored ID lets the same alert pass the duplicate check
                            // on a later poll, and completing swallows the error so the caller's
                            // chain carries on.
                            alertStore.setLastEASAlertID("");
                            return Completable.complete();
                        });
            }
        });
        // Every regular alert first cancels any forced EAN tune.
        return stopEanForceTune().andThen(processOneAlert);
    }

    private Single<AlertPayload> fetchAlertAudio(Alert alert) {
        // A missing audio_url gives a text-only alert.
        if (StringUtils.isEmpty(alert.audio_url)) {
            return Single.just(new AlertPayload(alert.alert_message, null));
        }

        final SingleFileDownloader downloader = new SingleFileDownloader(httpClient);
        final Single<URL> urlFromAlert = Single.fromCallable(() -> {
            AppLogger.getLog().d(TAG, "creating URL for wav download");
            // Host, port and protocol come from the REST settings, with audio_url used as the file
            // part of the URL.
            URL audioFileURL = new URL(restSettings.getProtocol(), restSettings.getHost(), restSettings.getPort(), alert.audio_url);

            AppLogger.getLog().d(TAG, "URL created: {}", audioFileURL);
            return audioFileURL;
        });

        // Errors from building the URL or downloading both become a null file, so the alert falls
        // back to text only; a failed HTTP response also yields a null file from the downloader.
        return urlFromAlert.flatMap(url -> downloader.downloadFile(url, context.getCacheDir()))
                .onErrorResumeNext(throwable -> Single.just(null)) // don't care about the wav being unavailable
                .map(wavFile -> new AlertPayload(alert.alert_message, wavFile));
    }

    private Completable showAlertUi(AlertPayload alertPayload) {
        // A second alert arriving while one is on screen is dropped, though its ID has already
        // been stored.
        if (uiHost.getUIFragment() instanceof AlertFragment) {
            // An alert is already being shown
            return Completable.complete();
        }

        final AlertFragment alertFragment = new AlertFragment();
        // The Completable ends only when the fragment reports render completion, so processing of
        // this alert lasts as long as the alert stays on screen; payload and listener are set
        // before the push so the fragment has them when it starts.
        return Observable.create(emitter -> {
            alertFragment.setAlertInfo(alertPayload);
            alertFragment.setAlertRenderCompleteListener(emitter::onCompleted);

            uiHost.pushUIFragment(alertFragment);
        }, Emitter.BackpressureMode.NONE).toCompletable();
    }

    @Override
    public Completable startPolling() {
        // Polling start waits for the current media load to finish.
        return new PlaybackHelper(uiHost, playbackHost).waitForMediaLoadToFinish();
    }

    /**
     * Stop listening for the alerts.
     */
    @Override
    public synchronized void stopListeningForAlerts() {
        super.stopListeningForAlerts();
        // Also clears the shared flag so isEANForceTunerActivated reports false after listening
        // stops.
        eanForceTunerActive = false;
    }

    private Completable stopEanForceTune() {
        // Runs on subscription; cancelEAN posts to the main thread and does nothing there unless
        // an EAN is active.
        return Completable.fromAction(() -> {
            eanForceTunerActive = false;
            eanTuner.cancelEAN();
        });
    }

    @Override
    public Completable processAlert(@NonNull Alert alert, @NonNull String fipscode) {
        final Completable alertReceiver;
        // A null code is logged and completes, so the caller's chain continues.
        if (alert.event_code == null) {
            AppLogger.getLog().e(TAG, "got null alert event_code!");
            alertReceiver = Completable.complete();
        } else {
            switch (alert.event_code) {
                case "EAN":
                    return tuneToEanChannel(alert, fipscode);
                case "":
                    // An empty event code ends a forced tune without showing anything.
                    return stopEanForceTune();
                default:
                    alertReceiver = processRegularAlert(alert, fipscode);
            }
        }

        return alertReceiver;
    }

    private Completable tuneToEanChannel(@NonNull Alert alert, @NonNull String fipscode) {
        // Runs on subscription; nothing happens unless both a channel ID for the active profile's
        // region and a matching channel exist.
        final Action0 handleEanAlert = () -> {
            String region = mProfileManager.getActiveProfileRegion();
            String eanChannelId = getForceTuneChannelId(region);
            if (StringUtils.isValid(eanChannelId)) {
                // tune to the channel with the channel ID specified by the ean_force_tune_channel_id key
                ChannelItem channelToTune = channelStore.getChannel(eanChannelId);
                if (channelToTune != null) {
                    handleAlert(alert, fipscode, true);
                    // The flag is set before startEAN's posted runnable runs, so it can read true
                    // briefly before the tune happens.
                    eanForceTunerActive = true;

                    eanTuner.startEAN(channelToTune);
                } else {
                    AppLogger.getLog().e(TAG, "EAN channel with ID {} not available", eanChannelId);
                }
            } else {
                AppLogger.getLog().e(TAG, "No force tune channel for region {}", region);
            }
        };
        return Completable.fromAction(handleEanAlert);
    }

    private String getForceTuneChannelId(String region) {
        String foundChannelId = null;
        if (!StringUtils.isEmpty(region)) {
            // The config object maps region to channel ID; with {"R1":"123"} and region "R1" this
            // yields "123", and a missing region yields null.
            foundChannelId = mClientConfig.getJSONObject("ean_force_tune_channel_id").optString(region, null);
        }
        return foundChannelId;
    }

    public static boolean isEANForceTunerActivated() {
        return eanForceTunerActive;
    }
}
