/*
 * Plays a LocalNow or WeatherScan stream named by contentId after a chain of checks. loadContent
 * validates the id, maps its host data to ContentData and runs the playback guard; for LocalNow it
 * then runs a location check, and a failed check switches to the national stream. startPlayback
 * builds a SessionStartExchange for the chosen network, delivers it on the main thread and hands
 * it to playLoadedSession, which maps it to playable content and starts the player. The session,
 * subscription and flag fields carry state across onStop and onResume, so cancelled work is
 * restarted and a loaded session is replayed.
 */
package com.symerex.client.connect.mobile.localnow;

import android.os.Bundle;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.location.LocationChecker;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.windstream.tv.platform.R;

import app.content.catalog.AppUtils;
import app.content.catalog.HostDataHolder;
import app.datasource.ContentDataMapper;
import app.logging.AppLogger;
import playback.gate.PlaybackGuard;
import app.authorization.checks.LocationCheck;
import localnow.api.HostDataModel;
import app.experience.api.LocationExchange;
import app.experience.api.SessionStartExchange;
import app.alert.ErrorAlert;
import app.ui.details.DetailsPlaybackActivity;
import app.util.StringUtils;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LocalNowPlaybackActivity extends DetailsPlaybackActivity {

  /**
   * Last exchange delivered to onSuccess, possibly null; when it is non-null, onResume replays it
   * instead of fetching again.
   */
  public SessionStartExchange session;
  /**
   * Most recent location or session subscription. checkLocationThenPlay's subscriber calls
   * startPlayback before unsubscribing itself, so this field then holds the session subscription
   * and onStop cancels whichever step is pending.
   */
  public Subscription subscription;
  // Set when the location check fails, so the national stream is played instead
  public boolean nationalStream = false;
  /**
   * Set by cancelSubscription. Once true, onSuccess drops any session result that arrives
   * afterwards. onResume sets it back to false when it restarts cancelled work.
   */
  public boolean unsubscribed = false;

  /**
   * Picks the session source from contentId and nationalStream: localnow with nationalStream gives
   * the OTT exchange, localnow without it resolves the location first, and weatherscan gives the
   * WxScan exchange. Any other id, matched without regard to case, leaves the observable null.
   */
  private void startPlayback() {
    Observable<SessionStartExchange> startSessionObservable = null;
    if ("localnow".equalsIgnoreCase(contentId)) {
      if (nationalStream) {
        startSessionObservable = createOttSession();
      } else {
        startSessionObservable = createLocationSession();
      }
    } else if ("weatherscan".equalsIgnoreCase(contentId)) {
      startSessionObservable = createWeatherScanSession();
    }
    if (startSessionObservable == null) {
      AppLogger.getLog().e(AppManager.TAG, "Error! StartSessionObservable is null.");
      showErrorAndFinish(R.string.server_error_title, R.string.generic_server_error);
      return;
    }
    // toSingle needs exactly one emission, so a source that emits none or more than one ends in
    // onError. The OTT and WxScan factories emit one item through Observable.just. Work is
    // subscribed on the io scheduler and results arrive on the main thread because they touch
    // views.
    subscription =
            startSessionObservable.toSingle()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleSubscriber<SessionStartExchange>() {
                      @Override
                      public void onSuccess(SessionStartExchange model) {
                        // Set by cancelSubscription, so a result that arrives after onStop
                        // cancelled the work is dropped here.
                        if (unsubscribed) {
                          AppLogger.getLog().d(AppManager.TAG, "Subscription is already unsubscribed()- return from starting playback");
                          return;
                        }
                        session = model;
                        playLoadedSession();
                        // The subscriber unsubscribes itself once done. A later cancelSubscription
                        // then sees it as finished and leaves unsubscribed false, so onResume does
                        // not start the work again.
                        unsubscribe();
                      }

                      @Override
                      public void onError(Throwable e) {
                        AppLogger.getLog().e(AppManager.TAG, "Error fetching Experience URL using Experience ID!" + e);
                        showErrorAndFinish(R.string.server_error_title, R.string.generic_server_error);
                        unsubscribe();
                      }
                    });
  }

  /**
   * Called from onSuccess and again from onResume for a stored session. A null session, which
   * locateSession passes on when the location response is missing, ends in the error dialog.
   */
  private void playLoadedSession() {
    setSpinnerVisible(false);
    if (session == null) {
      AppLogger.getLog().e(AppManager.TAG, "Error! Session model is empty.");
      showErrorAndFinish(R.string.server_error_title, R.string.generic_server_error);
    } else {
      setPlayableContent(ContentDataMapper.fromLocalNowSession(session, contentId));
      // Stops the current player before autoStartPlayback runs with autoPlay set to true.
      finishPlayer();
      autoPlay = true;
      autoStartPlayback();
    }
  }

  @Override
  public String getScreenName() {
    return "MobileMediaPlaybackExternal";
  }

  /**
   * Runs the location resolution without a scheduler change. Any success proceeds to the local
   * stream whatever its Boolean value. An error sets nationalStream first, which also makes
   * onResume skip this check later.
   */
  private void checkLocationThenPlay() {
    subscription = new LocationCheck(this).startResolution().toSingle().subscribe(new SingleSubscriber<Boolean>() {
      @Override
      public void onSuccess(Boolean aBoolean) {
        AppLogger.getLog().d(AppManager.TAG, "Location check Success. Initiating LocalNow playback.");
        startPlayback();
        unsubscribe();
      }

      @Override
      public void onError(Throwable e) {
        AppLogger.getLog().w(AppManager.TAG, "Location check failed while initiating LocalNow playback! Switching to national[LocalNow] stream.");
        nationalStream = true;
        startPlayback();
        unsubscribe();
      }
    });
  }

  /**
   * Cancels any pending location or session work and marks the activity so that a late onSuccess
   * is ignored. With no pending subscription it only clears the field.
   */
  private void cancelSubscription() {
    // Only a live subscription is cancelled and marks the activity; a finished one just has its
    // field cleared.
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
      unsubscribed = true;
      AppLogger.getLog().d(AppManager.TAG, "Subscription Unsubscribed!-" + unsubscribed);
    }
    subscription = null;
  }

  /**
   * Built locally with fixed experience and network values and no request, and Observable.just
   * emits it at once.
   */
  private Observable<SessionStartExchange> createOttSession() {
    final SessionStartExchange sessionStart = new SessionStartExchange();
    sessionStart.request.experienceId = "Default";
    sessionStart.request.network = "OTT";
    sessionStart.request.deviceType = AppManager.getDeviceTypeAsString();
    sessionStart.request.model = AppUtils.getDeviceHardware();
    sessionStart.request.platform = "android";
    sessionStart.request.sessionId = AppUtils.getDeviceID(getApplicationContext());
    return Observable.just(sessionStart);
  }

  private Observable<SessionStartExchange> createLocationSession() {
    final LocationExchange extLocate = new LocationExchange();
    final LocationChecker locationChecker = AppManager.getDependencyProvider().provideLocationChecker();
    // The coordinates are read when startPlayback builds the observable, on the calling thread,
    // before subscribeOn takes effect.
    extLocate.request.latitude = String.valueOf(locationChecker.getCurrentLocation().latitude);
    extLocate.request.longitude = String.valueOf(locationChecker.getCurrentLocation().longitude);
    return locateSession(extLocate);
  }

  private Observable<SessionStartExchange> locateSession(final LocationExchange extLocate) {
    return AppManager.getModels().getLocalNow().getExtLocate(extLocate)
            .flatMap(new Func1<LocationExchange, Observable<SessionStartExchange>>() {
              @Override
              public Observable<SessionStartExchange> call(LocationExchange locationExchange) {
                SessionStartExchange startExchange = null;
                // Experience id and network come from the location response. An exception thrown
                // while reading them inside flatMap reaches onError in startPlayback. A missing
                // response emits null, which playLoadedSession turns into the error dialog.
                if (locationExchange != null && locationExchange.response != null) {
                  startExchange = new SessionStartExchange();
                  startExchange.request.experienceId = locationExchange.response.experience.experienceId;
                  startExchange.request.network = locationExchange.response.experience.network;
                  startExchange.request.deviceType = AppManager.getDeviceTypeAsString();
                  startExchange.request.model = AppUtils.getDeviceHardware();
                  startExchange.request.platform = "android";
                  startExchange.request.sessionId = AppUtils.getDeviceID(getApplicationContext());
                }
                return Observable.just(startExchange);
              }
            });
  }

  /**
   * Same as createOttSession except that the network is WxScan.
   */
  private Observable<SessionStartExchange> createWeatherScanSession() {
    final SessionStartExchange sessionStart = new SessionStartExchange();

    sessionStart.request.experienceId = "Default";
    sessionStart.request.network = "WxScan";
    sessionStart.request.deviceType = AppManager.getDeviceTypeAsString();
    sessionStart.request.model = AppUtils.getDeviceHardware();
    sessionStart.request.platform = "android";
    sessionStart.request.sessionId = AppUtils.getDeviceID(getApplicationContext());
    return Observable.just(sessionStart);
  }

  private Single<SessionStartExchange> startSession(SessionStartExchange sessionStart) {
    return AppManager.getModels().getLocalNow().startSession(sessionStart);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_localnow);
    bindViews();
    // The spinner stays visible until playLoadedSession or the error dialog's callbacks hide it.
    setSpinnerVisible(true);

  }

  /**
   * Replays a session that was already loaded. Before that, it restarts the location or session
   * work that onStop cancelled, and otherwise just logs.
   */
  @Override
  public void onResume() {
    super.onResume();
    // A null session with unsubscribed set means onStop cancelled the work midway. It is restarted
    // at the step it needs, and the location check is skipped for weatherscan or once
    // nationalStream is set. A null session without the flag is only logged.
    if (session == null) {
      if (unsubscribed) {
        unsubscribed = false;
        if (nationalStream || "weatherscan".equalsIgnoreCase(contentId)) {
          startPlayback();
        } else {
          checkLocationThenPlay();
        }
      } else {
        AppLogger.getLog().e(AppManager.TAG, "Error, Session model is empty. Can't resume playback!");
      }
    } else {
      // Cancelling first means a result still in flight is dropped instead of playing again after
      // this replay.
      cancelSubscription();
      playLoadedSession();
    }
  }

  @Override
  public void onStop() {
    // Cancelling here sets unsubscribed when work is still pending, and onResume checks that flag
    // to restart it.
    cancelSubscription();
    super.onStop();
  }

  @Override
  public void loadContent() {
    // Each failure here shows the error dialog and finishes: an empty contentId, an id with no
    // host data, or a guard error.
    if (StringUtils.isEmpty(contentId)) {
      AppLogger.getLog().e(AppManager.TAG, "Error! RefId is not valid.");
      showErrorAndFinish(R.string.server_error_title, R.string.generic_server_error);
      return;
    }
    final HostDataModel localNowModel = HostDataHolder.getInstance().getLocalNowDataModel(contentId);
    if (localNowModel == null) {
      AppLogger.getLog().w(AppManager.TAG, "Unrecognized refId! localNowModel is not initialized.");
      showErrorAndFinish(R.string.server_error_title, R.string.generic_server_error);
      return;
    }
    final ContentData localNowContentData = ContentDataMapper.fromBaseLocalNow(localNowModel, contentId);
    new PlaybackGuard().externalPlaybackCompletable(this, localNowContentData, localNowContentData.getMediaType(), true)
            .subscribe(new Action0() {
              @Override
              public void call() {
                // WeatherScan needs no location, so it goes straight to the session.
                if ("weatherscan".equalsIgnoreCase(contentId)) {
                  startPlayback();
                } else {
                  checkLocationThenPlay();
                }
              }
            }, new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                AppLogger.getLog().e(AppManager.TAG, "Error playing content. Message: " + throwable);
                showErrorAndFinish(R.string.server_error_title, R.string.generic_server_error);
              }
            });
  }

  private void showErrorAndFinish(int title, int message) {
    // The dialog is not cancelable, so the activity finishes when the user dismisses it, or
    // through the failure callback if it cannot be shown. Both paths hide the spinner first.
    new ErrorAlert.Builder(ErrorType.SERVER_ERROR).title(title).
            message(message).
            noAnalytics().
            cancelable(false).onErrorDismissed(v -> {
      setSpinnerVisible(false);
      finish();
    }).onFailedToShowCallback(() -> {
      setSpinnerVisible(false);
      finish();
    }).show();
  }
}
