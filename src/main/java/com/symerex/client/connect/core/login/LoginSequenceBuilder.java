/*
 * Assembles and runs the tasks that follow login. createSequence builds four tasks for the
 * inSequence stage (remote logging, DMA, network connectivity, authenticated vending) and seven
 * for the inParallel stage, all drawing on one dependency provider. build wraps the resulting
 * Completable in a Single that, on completion, sends a local REFRESH_UI broadcast and emits true.
 * The static mSequenceSubscription holds the running sequence across all builder instances, so
 * build(Context) cancels any earlier run before creating a new one. enableBackgroundVending must
 * be called before build, because the flag is read while the vending task is constructed.
 */
package com.symerex.client.connect.core.login;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.remotelogging.RemoteLoggingManager;
import com.symerex.client.connect.core.login.tasks.InitializeRecordingManager;
import com.symerex.client.connect.core.login.tasks.SuspendAccountCheckTask;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.sequencer.tasks.DeviceRegistration;
import com.symerex.client.vending.VendingManager;

import app.di.RestConnectorComponent;
import app.recording.loader.RecordingRefreshPolicyHandler;
import app.startup.sequence.CoreTask;
import app.startup.sequence.Sequence;
import app.sequencer.tasks.AuthenticatedVendingTask;
import app.sequencer.tasks.UpdateEulaAcceptance;
import app.sequencer.tasks.DmaTask;
import app.sequencer.tasks.InitMedia;
import app.sequencer.tasks.InitPersonalization;
import app.sequencer.tasks.NetworkConnectivityTask;
import app.sequencer.tasks.RemoteLoggingTask;
import app.sequencer.tasks.RunOnceAtStartup;
import app.content.catalog.SharedPrefsManager;
import app.logging.AppLogger;

import java.util.ArrayList;
import java.util.List;

import rx.Completable;
import rx.Single;
import rx.Subscription;

/**
 * Builder to create and execute the sequence of tasks that runs after login.
 */
public class LoginSequenceBuilder {

  public static final String TAG = LoginSequenceBuilder.class.getSimpleName();
  /**
   * Static, so one value is shared by every builder and by both build overloads. The error path
   * does not clear it, and unsubscribeSequenceSubscription leaves an already unsubscribed
   * reference in place until the next build overwrites it.
   */
  public static Subscription mSequenceSubscription = null;
  public boolean mEnableBackgroundVending = false;

  public static void unsubscribeSequenceSubscription() {
    if (mSequenceSubscription != null && !mSequenceSubscription.isUnsubscribed()) {
      mSequenceSubscription.unsubscribe();
      mSequenceSubscription = null;
    }
  }


  /**
   * Every task is constructed here, before the returned Single is subscribed. profileManager is
   * handed to five tasks, and SharedPrefsManager.getInstance() to three.
   */
  private Completable createSequence(Context context) {
    RestConnectorComponent dependencies = AppManager.getDependencyProvider();
    ProfileManager profileManager = dependencies.provideProfileManager();
    RecordingRefreshPolicyHandler recordingRefreshPolicyHandler = dependencies.provideRecordingRefreshPolicyHandler();

      AuthController authController = dependencies.provideAuthController();

      final List<CoreTask> initialSteps = new ArrayList<>();
    initialSteps.add(new RemoteLoggingTask(context, RemoteLoggingManager.INSTANCE));
    initialSteps.add(new DmaTask(context, dependencies.provideIpLocationManager()));
    initialSteps.add(new NetworkConnectivityTask(context));

      // mEnableBackgroundVending is read now, so a later enableBackgroundVending call does not
      // affect a sequence that is already built.
      AuthenticatedVendingTask
              vendingTask = new AuthenticatedVendingTask(mEnableBackgroundVending,
              authController, profileManager, VendingManager.getInstance(), dependencies.provideClientDictionary(), context);
      initialSteps.add(vendingTask);

    final List<CoreTask> parallelSteps = new ArrayList<>();
    parallelSteps.add(new SuspendAccountCheckTask(context, profileManager));
    parallelSteps.add(new InitializeRecordingManager(RecordingManager.INSTANCE, authController, profileManager, recordingRefreshPolicyHandler, SharedPrefsManager.getInstance(), context));
    parallelSteps.add(new UpdateEulaAcceptance(profileManager, SharedPrefsManager.getInstance(), context));
    parallelSteps.add(new DeviceRegistration(dependencies.provideDeviceManager(), dependencies.provideLoginController(), DeviceRegistration.SequenceType.LOGIN, context));
    parallelSteps.add(new InitMedia(context, profileManager, SharedPrefsManager.getInstance(), dependencies.provideDashUrlManager(), dependencies.provideDeviceInfo(), AppManager.getAppInfo()));
      parallelSteps.add(new InitPersonalization(dependencies.providePrefsModel(), context));
      parallelSteps.add(new RunOnceAtStartup(context));

      // The ordered list goes to inSequence as it is, while inParallel takes an array, hence
      // toArray(new CoreTask[0]).
      Sequence sequence = new Sequence.CoreBuilder()
        .inSequence(initialSteps)
        .inParallel(parallelSteps.toArray(new CoreTask[0]))
        .build();
      return sequence.toCompletable();
  }


  /**
   * Sets the background vending flag handed to the vending task.
   *
   * @param backgroundVending whether vending runs in the background
   */
  public LoginSequenceBuilder enableBackgroundVending(boolean backgroundVending){
    mEnableBackgroundVending= backgroundVending;
    // Returning this allows chaining, as in new
    // LoginSequenceBuilder().enableBackgroundVending(true).build(context).
    return this;
  }


  /**
   * Builds the login sequence and returns a Single that emits true once it completes.
   */
  public Single<Boolean> build(final Context context) {
    // Cancels any sequence still running from an earlier build before this one's tasks are
    // constructed.
    unsubscribeSequenceSubscription();
    return build(createSequence(context), context);
  }


  /**
   * Accepts any Completable. Unlike build(Context), it does not cancel an earlier sequence first;
   * it only replaces the stored subscription.
   */
  public static Single<Boolean> build(final Completable aSequence, final Context appContext) {
    // Unsubscribing from the returned Single, or building a new sequence, cancels this one.
    // Success and error are delivered only to a still-subscribed subscriber.
    return Single.create(subscriber -> {
      Subscription sequenceSubscription = aSequence.subscribe(() -> {
      AppLogger.getLog().i(TAG, "sLoginSeqComplete.set: {}", true);
      // The broadcast is sent before the subscriber check, so receivers of REFRESH_UI are notified
      // even when nobody still awaits the Single.
      LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("com.symerex.mobiconnect.REFRESH_UI"));

      AppLogger.getLog().i(TAG, "REFRESH_UI complete");
      if (!subscriber.isUnsubscribed()) {
        AppLogger.getLog().i(TAG, "post auth login sequence complete, calling subscriber");
        subscriber.onSuccess(true);
      }
      else {
        AppLogger.getLog().i(TAG, "post auth login sequence complete, but subscriber is unsubscribed");
      }

      // Clears the static field once the run has finished, so a later cancel finds nothing to do.
      unsubscribeSequenceSubscription();

    }, error -> {
      AppLogger.getLog().e(TAG, "Login sequence error occurred {}", error);
      if (!subscriber.isUnsubscribed()) {
        subscriber.onError(error);
      }
    });
      // Stored statically so unsubscribeSequenceSubscription can cancel this run from outside the
      // Single.
      mSequenceSubscription = sequenceSubscription;
      subscriber.add(sequenceSubscription);
    });
  }
}
