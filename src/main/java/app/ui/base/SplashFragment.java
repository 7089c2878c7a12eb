/*
 * Splash screen that waits for the app startup sequence. When it completes, the screen either
 * tells the host activity that startup is done or shows the out-of-home rights alert. A local
 * broadcast receiver, registered in onCreate, logs the screen view on an IO thread when the
 * initialization-finished action arrives and then unregisters itself; onDestroy unregisters it if
 * it is still there. Each onResume drops any earlier startup subscription, shows the override
 * report and subscribes again, while onStop unsubscribes and clears the report.
 */
package app.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.log.event.screen.ViewedScreenEvent;
import com.symerex.client.connect.core.login.ProfileManager;
import com.windstream.tv.platform.R;

import app.alert.Alert2;
import app.alert.AlertManager;
import app.alert.ErrorAlert;
import analytics.tracking.AnalyticsTracker;
import app.content.catalog.AppUtils;
import app.core.CoreFragment;
import app.core.StartupListener;
import app.display.OverridesReport;
import app.logging.AppLogger;

import rx.Completable;
import rx.Subscription;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class SplashFragment extends CoreFragment {
  public static final String logTag = SplashFragment.class.getSimpleName();

  /**
   * Non-null only while subscribed to the startup sequence. unsubscribeStartup resets it to null.
   */
  public Subscription startupSubscription;
  public TextView overridesText;
  /**
   * Created in onCreate and kept so it can be unregistered after the first broadcast or on
   * destroy.
   */
  public StartupReceiver startupReceiver;

  public SplashFragment() {
    //NO OP
  }

  /**
   * overridesText is bound in onCreateView, so this needs the view to exist; onStop calls it.
   */
  private void clearOverrides() {
    overridesText.setText(null);
    overridesText.setVisibility(View.GONE);
  }

  private void registerStartupReceiver() {
    startupReceiver = new StartupReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.symerex.mobiconnect.GA_INITIALIZE_FINISHED");
    LocalBroadcastManager.getInstance(getContext()).registerReceiver(startupReceiver, intentFilter);
  }

  private void showOverrides() {
    String overrides = new OverridesReport().getOverrides();
    // A null report leaves the text view unchanged.
    if (overrides != null) {
      AppLogger.getLog().v(logTag, overrides);
      overridesText.setText(overrides);
      overridesText.setVisibility(View.VISIBLE);
    }
  }

  private void unregisterStartupReceiver() {
    // Skips unregistering when onCreate never created a receiver.
    if (startupReceiver != null) {
      LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getContext());
      manager.unregisterReceiver(startupReceiver);
    }
  }

  /**
   * Logs the splash screen view.
   */
  private void logScreenView() {
    AnalyticsTracker.logScreenView("OBE/Splash");
    AppLogger.getLog().handleEvent(new ViewedScreenEvent("OBE/Splash"));
  }

  @Override
  public boolean handleAlert(@NonNull Alert2 alert) {
    // Every alert is reported as handled and shown on the UI thread. Dismissing an error alert
    // requests that the app close.
    if (alert instanceof ErrorAlert) {
      AlertManager.getInstance().showErrorAlertFromUIThread(
        (ErrorAlert) alert, getActivity(), errorType -> {
          AppUtils.sendRequestCloseApp();
        }
      );
    } else {
      AlertManager.getInstance().showAlertFromUIThread(alert, getActivity());
    }
    return true;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    AppLogger.getLog().d(logTag, "Splash Fragment - onCreate() this: " + this);

    registerStartupReceiver();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    AppLogger.getLog().d(logTag, "Splash Fragment - onCreateView() this: " + this);

    final View view = inflater.inflate(R.layout.activity_splash, container, false);
    View bgView = view.findViewById(R.id.splash_background);
    if (bgView instanceof SimpleDraweeView) {
      // Sets the placeholder focus point to the horizontal center and the bottom edge, given as
      // fractions of width and height.
      PointF focusPoint = new PointF(0.5f, 1f);
      GenericDraweeHierarchy hierarchy = ((SimpleDraweeView) bgView).getHierarchy();
      hierarchy.setPlaceholderImageFocusPoint(focusPoint);
    }

    overridesText = view.findViewById(R.id.lmao_override_values);

    AppLogger.getLog().getAppLaunchInfo().setAppLaunchDurationSecs();

    return view;
  }

  @Override
  public void onDestroy() {
    AppLogger.getLog().d(logTag, "Splash Fragment - OnDestroy() this: " + this);

    // Covers the case where the broadcast never arrived and the receiver is still registered.
    unregisterStartupReceiver();

    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();

    AppLogger.getLog().d(logTag, "Splash Fragment - onResume() this: " + this);

    // Dropping any earlier subscription first keeps two listeners from firing if the fragment
    // resumes again before the sequence finishes.
    unsubscribeStartup();
    showOverrides();
    subscribeToStartupSequence(() -> {
      // Proceeds when out-of-home use is enabled or the user is in home. The cast requires the
      // host activity to implement StartupListener, or a ClassCastException is thrown.
      if (FeatureFlags.getEnableOutOfHome() || ProfileManager.getInstance().isUserInHome()) {
        ((StartupListener) getActivity()).onStartupCompleted();
      } else {
        ProfileManager.getInstance().showNoOutOfHomeRightAlert();
      }
    });
  }

  @Override
  public void onStop() {
    super.onStop();

    AppLogger.getLog().d(logTag, "Splash Fragment - onStop() this: " + this);

    unsubscribeStartup();
    clearOverrides();
  }

  /**
   * Subscribes to the app startup sequence.
   */
  public void subscribeToStartupSequence(final StartupListener startupListener) {
    // On completion the listener is notified and then the subscription is released. On error the
    // failure is only logged and the subscription released, so the listener is not called, and the
    // next onResume subscribes again.
    startupSubscription =
      AppManager.getStartUpSequence()
        .subscribe(
          new Action0() {
            @Override
            public void call() {
              AppLogger.getLog().d(logTag, "Splash Fragment - Startup Sequence Completed  this: " + this);
              startupListener.onStartupCompleted();
              unsubscribeStartup();
            }
          },
          throwable -> {
            AppLogger.getLog().v(logTag, "this is an activity subscribing to on error()");
            unsubscribeStartup();
          });
  }

  public void unsubscribeStartup() {
    if (startupSubscription != null) {
      startupSubscription.unsubscribe();
      startupSubscription = null;
    }
  }

  public final class StartupReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
      // Screen-view logging runs fire-and-forget on the IO scheduler. Unregistering right after
      // means it is logged once per registration.
      Completable.fromAction(SplashFragment.this::logScreenView).subscribeOn(Schedulers.io()).subscribe();
      unregisterStartupReceiver();
    }
  }
}
