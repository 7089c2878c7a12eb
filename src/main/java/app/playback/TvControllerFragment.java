/*
 * Hosts the main TV screen: a background playback child fragment with a stack of UI fragments
 * above it, run by a UiFragmentManager. It routes remote keys, deep links, login, quota and
 * media-session events between them. Setup order matters: onCreateView commits the child
 * fragments, and onActivityCreated builds the UI manager, spinner, snack bar, deep-link handler
 * and session notifier. onStart then creates the resume, start-over and login controllers that
 * onPause, onStop and handleDeeplink use. Keys enter through handleKeyEventPipeline, go through
 * dispatchKeyEvent and fall back to onKeyDown or onKeyUp. Playback resumes from the login
 * controller's completion callback via resumePlayback.
 */
package app.playback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.symerex.client.connect.core.ActivityLifeCycleActionHandler;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.flow.FlowAction;
import com.symerex.client.connect.core.log.event.screen.ViewedScreenEvent;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.core.media.UserExperienceModel;
import com.symerex.client.connect.core.media.constants.MediaSessionType;
import com.symerex.client.connect.core.recording.QuotaChangeType;
import com.symerex.client.connect.core.recording.QuotaType;
import com.symerex.client.connect.core.trickery.ReleaseOverlay;
import com.symerex.client.connect.core.ui.ToastHelper;
import com.symerex.client.connect.core.util.DeviceType;
import com.symerex.client.connect.core.util.NetworkManager;
import com.symerex.client.connect.tv.LoginStatusChangeController;
import com.symerex.client.connect.tv.android.WatchNextController;
import com.symerex.client.connect.tv.utils.TvSnackBar;
import com.symerex.client.util.NetworkUtil;
import com.symerex.client.vending.VendingManager;

import app.core.BaseFragment;
import app.alert.Alert2;
import app.alert.AlertDialogFragment;
import app.alert.AlertManager;
import analytics.tracking.AnalyticsTracker;
import app.cheat.CheatManager;
import app.display.PrefOverrides;
import app.datasource.ContentDataMapper;
import app.di.RestConnectorComponent;
import app.epg.ChannelItem;
import app.logging.AppLogger;
import app.media.MediaSessionManager;
import app.media.PlayableContent;
import playback.gate.PlaybackGuard;
import app.media.session.MediaSessionController;
import app.recording.loader.QuotaChange;
import app.launch.SessionManager;
import app.content.catalog.AppUtils;
import app.dictionary.ClientDictionary;
import app.content.catalog.debug.TinyDancerOverlay;
import app.deeplink2.TVDeeplinkHandler;
import app.di2.TVDependencies;
import eas.alert.EasAlertListener;
import app.menu.BaseUiFragment;
import app.menu.NavMenuFragment;
import app.menu.UIFragmentInterface;
import app.preview.overlay.HelperOverlayUtil;
import app.preview.overlay.SessionNotifier;
import app.tv.playback.BackgroundPlaybackFragment;
import app.tv.playback.ChannelPicker;
import app.tv.playback.LoadingFragment;
import app.tv.playback.ParentalPinPrompter;
import app.tv.playback.PlaybackHelper;
import app.tv.playback.PlaybackOptionsOverlayFragment;
import app.tv.playback.PlaybackOverlayFragment;
import app.tv.playback.flow.PlaybackFlowController;
import app.tv.remote.KeyActionHandler;
import app.tv.remote.RemoteControl2;
import app.tv.settings.pin.PlaybackPinFragment;
import app.recording.options.ManageRecordingFragment;
import app.util.StringUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class TvControllerFragment extends BaseFragment implements PlaybackScreen, NetworkManager.NetworkListener, MessageHandler {
   public static final String TAG = TvControllerFragment.class.getSimpleName();
   /**
    * Static, so it is shared by every instance in the process. onStart sets it before building the
    * WatchNextController, so that initialization runs at most once per process, even if this
    * fragment is recreated.
    */
   public static boolean watchNextInitialized = false;
   public RemoteControl2 remoteControl;
   public ClientDictionary clientDictionary;
   public UserExperienceModel userExperienceModel;
   public BackgroundPlaybackFragment backgroundPlaybackFragment;
   public LoginStatusChangeController loginStatusChangeController;
   /**
    * Final and taken from the dependency provider in the constructor. It is passed to the login
    * status, voice command and deep-link controllers, so they all share this one instance.
    */
   public final LoginController loginController;
   public VoiceCommandManager alexaHandler;
   /**
    * Rebuilt on every onStart. onPause and resumePlayback call it without a null check, so they
    * rely on onStart having run first.
    */
   public ResumePlaybackController disasterRecoveryController;
   public StartOverController startOverController;
   /**
    * Holds the action given to loginAndSelectProfile until a profile is selected. It is cleared
    * right after it runs, so each stored action runs at most once.
    */
   public Action0 pendingLoginCallback;
   public UIFragmentInterface uiFragmentManager;
   public QuotaViewModel quotaViewModel;
   public ActivityLifeCycleActionHandler lifecycleActionHandler;
   /**
    * Created in onActivityCreated. dispatchKeyEvent hands it every key first, before any check
    * that may consume or block the key.
    */
   public CheatManager inputHandler;

   public TVDeeplinkHandler deepLinkHandler = null;
   /**
    * Only set on the FIRE_TV device type. Other devices make the window unfocusable instead. While
    * it is true, dispatchKeyEvent, onKeyDown and onKeyUp consume every key.
    */
   public boolean modalSpinnerVisible;
   public TvSnackBar snackBar;
   public ProgressBar loadingSpinner;

   /**
    * Created in onStart and released and nulled in onStop, so at most one in-home status
    * subscription is live per start/stop cycle.
    */
   public Subscription inHomeSubscription;
   /**
    * Never assigned in this class. onStop still unsubscribes and clears it when something else has
    * set it.
    */
   public Subscription secondarySubscription = null;
   /**
    * Poll that waits for the session overlay before showing the blackout toast. It is replaced on
    * each new blackout and cancelled in onDestroy.
    */
   private Subscription blackoutToastSubscription = null;

   /**
    * Built in onActivityCreated. It is registered in onResume and unregistered in onPause, so it
    * is only active while the fragment is in the foreground.
    */
   public SessionNotifier sessionNotifier = null;

   /**
    * Listens to media session events.
    */
   public MediaSessionController.MediaSessionListener mediaSessionListener =
      new MediaSessionController.MediaSessionListener() {
         @Override
         public void onBlackoutMediaSwitched(ChannelItem channel, MediaSessionType sessionType, boolean inBlackout) {
            Context context = getContext();
            if(inBlackout) {
               // A playback overlay left on screen would offer controls for the blacked-out media,
               // so it is popped before anything else happens.
               if(getUiFragmentManager(TvControllerFragment.this).getUIFragment() instanceof PlaybackOverlayFragment) {
                  getUiFragmentManager(TvControllerFragment.this).popUIFragment();
               }
               if(sessionType == MediaSessionType.MAIN && context != null) {
                  // Cancels any earlier poll, so repeated blackout switches show one toast instead
                  // of one per switch.
                  if (blackoutToastSubscription != null) {
                     blackoutToastSubscription.unsubscribe();
                  }
                  // Polls from time zero every 500 ms and skips ticks until the session overlay
                  // reports it is shown. It takes the first tick that passes, then switches to the
                  // main thread for the toast. If the overlay shows at the third tick (1000 ms),
                  // one toast appears then and the subscription completes. The interval runs on
                  // RxJava's computation scheduler, so the overlayShown check runs off the main
                  // thread.
                  blackoutToastSubscription = Observable.interval(0, 500, TimeUnit.MILLISECONDS)
                          .skipWhile(c -> !getSessionNotifier(TvControllerFragment.this).overlayShown())
                          .first()
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(c -> ToastHelper.show(context,
                             ClientDictionary.getInstance()
                                .getString(AppResources.Strings.partial_blackout_media_control,
                                   Long.valueOf(7L)))
                          );
               }
            }
         }
      };



   /**
    * Only fields that need no activity or view are set here. Everything tied to views, the
    * activity or the lifecycle waits for onActivityCreated or onStart.
    */
   public TvControllerFragment() {
      this.remoteControl = TVDependencies.getDependencyProvider().provideRemoteControl();
      this.clientDictionary = AppManager.getDependencyProvider().provideClientDictionary();
      this.userExperienceModel = MediaSessionManager.getInstance().resetUserExperienceModel();
      this.loginController = AppManager.getDependencyProvider().provideLoginController();
   }

   /**
    * Static accessor used by the anonymous listener and subscriber classes to reach the current UI
    * fragment manager.
    */
   public static UIFragmentInterface getUiFragmentManager(TvControllerFragment fragment) {
      return fragment.uiFragmentManager;
   }

   public static SessionNotifier getSessionNotifier(TvControllerFragment fragment) {
      return fragment.sessionNotifier;
   }

   /**
    * LiveData observed with this fragment as lifecycle owner delivers changes only while the
    * fragment is at least started, and drops the observer on destroy. It is called from onCreate,
    * before any view exists.
    */
   private  void observeLiveQuotaChanges() {

      quotaViewModel.getLiveQuotaChange().observe(this, this::onQuotaChanged);
   }

   /**
    * Called when visible-behind playback is cancelled. It pauses the shared media controller
    * first, then tells the background fragment it is no longer visible behind.
    */
   private void pauseForVisibleBehind() {
      MediaSessionManager.getInstance().getMediaControllerCompat().getTransportControls().pause();
      backgroundPlaybackFragment.setVisibleBehind(false);
   }

   @Override
   public void hideNetworkErrorMessage()
   {
      backgroundPlaybackFragment.hideNetworkErrorMessage();
   }

   /**
    * Clearing the activity intent keeps a deep link from being handled again on the next resume,
    * because getIntentFlowAction reads the intent on every onResumeFragments and resumePlayback.
    */
   private void clearActivityIntent() {
      Activity activity = getActivity();
      if (activity != null) {
         activity.setIntent(null);
      }
   }

   private void setupOverlayContainers() {

         // Boolean.TRUE.equals treats a null override as off, so the debug overlay only appears
         // when the override is explicitly true.
         if (Boolean.TRUE.equals(PrefOverrides.DebugOverrides.tinyDancerEnabled())) {

            FrameLayout tinyDancerContainer =
               (FrameLayout)getActivity().findViewById(AppResources.ViewIds.tiny_dancer_container);
            tinyDancerContainer.setVisibility(View.VISIBLE);
            TinyDancerOverlay.create().injectInto(tinyDancerContainer).show(getContext());
         }

         // Unlike the debug overlay, the release overlay is injected unconditionally into the
         // empty container on every onActivityCreated.
         ReleaseOverlay.Companion.injectInto((ViewGroup)getActivity()
                 .findViewById(AppResources.ViewIds.empty_container));
   }

   private boolean isHomeFragmentShown() {
      Fragment homeFragment = uiFragmentManager.getUIFragment();
      return homeFragment instanceof NavMenuFragment;

   }

   /**
    * With no UI fragment on screen, remote input counts as enabled. The remote control then gets
    * the keys that reach it.
    */
   private boolean isRemoteInputEnabled() {
      BaseUiFragment uiFragment = uiFragmentManager.getUIFragment();
      return uiFragment == null || uiFragment.isRemoteInputEnabled();
   }

   private LoginStatusChangeController createLoginStatusChangeController() {
      // The lambda is the completion callback run once login and profile selection finish. It
      // needs the activity and uiFragmentManager, which is why this is only called from onStart.
      return new LoginStatusChangeController(getActivity(), this, uiFragmentManager, this, backgroundPlaybackFragment,
              AppManager.getDependencyProvider().provideProfileManager(), () -> {
                 // Runs and clears the action stored by loginAndSelectProfile, so a call that had
                 // to wait for login completes here.
                 if (pendingLoginCallback != null) {
                    pendingLoginCallback.call();
                    pendingLoginCallback = null;
                 }

                 if (lifecycleActionHandler != null) {
                    // Deferred until the lifecycle is resumed. It acquires the initial channel,
                    // then calls resumePlayback on the main thread when that completes.
                    lifecycleActionHandler.runOnResume(() -> ChannelPicker.acquireInitialChannel()
                            .toCompletable()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    this::resumePlayback
                            ));
                 }
              }, loginController);
   }

   /**
    * Created again on every onStart, so the instance used in onPause always belongs to the current
    * start cycle.
    */
   private void createDisasterRecoveryController() {
      disasterRecoveryController = new ResumePlaybackController(uiFragmentManager, this,
              AppManager.getDependencyProvider().provideDisasterRecoveryManager());
   }

   private void resumePlayback() {
      //Not already playing resume playback
      if (this.isResumed() && !(uiFragmentManager.getUIFragment() instanceof PlaybackPinFragment)) {
         ContentData lastPlayedContentData = userExperienceModel.getLastPlayedContentData();
         // When out of home, the last played content is only kept if it can play out of home. For
         // example, an in-home-only channel is dropped here, and the code falls through to the
         // most-recent-or-first-channel path below, provided some channel has rights.
         if(AppUtils.isUserOutOfHome()
               && !PlayableContent.isOutOfHomePlaybackEnabledContent(lastPlayedContentData)) {

            ChannelItem channelItem = ChannelPicker.getFirstChannelWeHaveRightsFor();
            // No channel has out-of-home rights, so only the splash screen is shown and no
            // playback starts.
            if(channelItem == null) {
               backgroundPlaybackFragment.showSplashScreen();
               return;
            }

            // Nulling the last played content forces the branch at the bottom to choose the most
            // recent or first available channel.
            userExperienceModel.setLastPlayedContentData(null);
         }

         // Reading the flow action also handles the intent's deep link, through handleDeeplink.
         // For a /play action, that deep link already starts playback, so nothing is resumed here.
         FlowAction flowAction = getIntentFlowAction();
         if(flowAction != null && "/play".equals(flowAction.getAction())) {
            AppLogger.getLog().i(TAG, "Playing deep linked content");
            return;
         }

         // Priority order: a pending playback request, then the most recent or first channel when
         // nothing was played, then the last played content through the resume controller.
         if(PlaybackFlowController.hasPendingPlaybackRequest()) {
            PlaybackFlowController.startPendingPlayback(uiFragmentManager, this);

            // reset the quick channel change info flag
            SessionManager.getInstance().setOption("quickChannelChangeInfoShown", false);
         } else {
            if (userExperienceModel.getLastPlayedContentData() == null) {
               new PlaybackHelper(uiFragmentManager, this).playMostRecentChannelOrFirstAvailable();

               // reset the quick channel change info flag
               SessionManager.getInstance().setOption("quickChannelChangeInfoShown", false);
            } else {
               // Only reached when last played content exists and survived the out-of-home check
               // above. The quick channel change flag is left unchanged on this path.
               disasterRecoveryController.resumeLastPlayed(userExperienceModel);
            }
         }
      }
   }

   private void startLoginStatusMonitor() {

      //Just in time instantiation of the controller. We need the activity, lifecycle, etc...
      if (loginStatusChangeController == null) {
         loginStatusChangeController = createLoginStatusChangeController();
      }
      // Called on every onStart and paired with stop in onStop. The controller instance itself is
      // reused across start cycles.
      loginStatusChangeController.start();
   }

   private void startStartOverMonitor() {

      // A new controller is built on every onStart and released in onStop. Its callback decides
      // how to start over from the options it reports.
      startOverController = new StartOverController(getActivity(), MediaSessionManager.getInstance().getMobiMediaSession(), snackBar, startOverContentDataModel -> {
         // Exactly one option restarts playback directly, for example one earlier airing of the
         // current program. Any other case, including a null model or several options, pushes the
         // options overlay so the user can choose.
         if (startOverContentDataModel != null && startOverContentDataModel.getStartOverOptions().size() == 1) {
            // Even with a single option, the restart only happens when the current program can
            // seek to its start. Otherwise a not-available toast is shown instead.
            if (MediaSessionManager.getInstance().getCurrentPlaybackSessionModel().getCurrentPlayingProgram().canContentSeekToStart()) {
               // Tags the log's content info before the flow restarts, so events from the
               // restarted playback carry the start-over type.
               AppLogger.getLog().getContentInfo().ContentType_2 = "startover";
               PlaybackFlowController.restartPlaybackFlow((ContentData) startOverContentDataModel.getStartOverOptions().get(0), uiFragmentManager, this);
            } else {
               ToastHelper.show(getContext(), clientDictionary.getString(AppResources.Strings.asset_not_available),
                       7L);
            }
         } else {
            PlaybackOptionsOverlayFragment startOverOptionsOverlayFragment = new PlaybackOptionsOverlayFragment();
            startOverOptionsOverlayFragment.enablePlaybackOptionsForStartOver(startOverContentDataModel);
            uiFragmentManager.pushUIFragment(startOverOptionsOverlayFragment);
         }
      });
      startOverController.start();
   }

   @Nullable
   public FlowAction getIntentFlowAction() {
      Activity activity = getActivity();
      if(activity != null && activity.getIntent() != null) {
         return handleDeeplink(getActivity().getIntent().getData());
      }

      return null;
   }

    @Override
    public void onNewIntent(Intent intent) {
    }

   /**
    * Called when a key was pressed down and not handled by any of the views
    * inside of the activity. So, for example, key presses while the cursor
    * is inside a TextView will not trigger the event (unless it is a navigation
    * to another object) because TextView handles its own key presses.
    * <p/>
    * <p>If the focused view didn't want this event, this method is called.
    * <p/>
    * <p>Key presses in software keyboards will generally NOT trigger this
    * method, although some may elect to do so in some situations.  Do not
    * assume a software input method has to be key-based; even if it is, it
    * may use key presses in a different way than you expect, so there is no
    * way to reliably catch soft input key presses.
    *
    * @param keyCode The value in event.getKeyCode().
    * @param event Description of the key event.
    * @return If you handled the event, return true. If you want to allow the event to be handled
    * by the next receiver, return false.
    */
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // While the Fire TV modal spinner is up, every key down is swallowed so no navigation
      // happens under the spinner.
      if (modalSpinnerVisible) {
         return true;
      }

      BaseUiFragment mainUiFragment = uiFragmentManager.getUIFragment();

      // The current UI fragment gets first chance at the key down. Only unhandled keys reach the
      // checks below.
      if (mainUiFragment != null && mainUiFragment.onKeyDownEvent(event)) {
         return true;
      }

      if (KeyEvent.KEYCODE_BACK == keyCode) {
         // Tracking the back key down is what lets the framework call onKeyLongPress when back is
         // held, and set the long-press-cancelled flag on the later key up.
         event.startTracking();
         return true;
      }
      // Play/pause down is consumed here, so it never reaches another receiver through the down
      // path.
      if (KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE == keyCode) {
         return true;
      }
      return false;
   }

   /**
    * Called when a key was pressed and held. This method is called every time a {@link
    * KeyEvent#ACTION_DOWN} event occur, After {@link KeyEvent#getRepeatCount()} exceeds 0.
    * <br><br>
    * A long back press uses {@link UIFragmentInterface#popToFirstFragmentAndShowUI()}. On Fire TV, while the
    * navigation menu is visible, it hides the UI and moves the app to the background instead.
    *
    * @param keyCode The value in event.getKeyCode().
    * @param event Description of the key event.
    * @return If you handled the event, return true. If you want to allow the event to be handled
    * by the next receiver, return false.
    */
   @Override public boolean onKeyLongPress(int keyCode, KeyEvent event) {
      BaseUiFragment mainUiFragment = uiFragmentManager.getUIFragment();
      // Only a long back press is handled. Any other key returns false so the event continues on.
      if (mainUiFragment != null && KeyEvent.KEYCODE_BACK == keyCode) {
         // Fragments that opt out of long presses leave the event unhandled. dispatchKeyEvent also
         // consumes their long-press events before they reach this point.
         if (!mainUiFragment.allowKeyLongPress()) {
            return false;
         }
         // On the FIRE_TV device type, with the nav menu visible, the UI is hidden and the task is
         // sent to the background instead of popping the stack. isAdded guards getActivity.
         if (mainUiFragment instanceof NavMenuFragment && mainUiFragment.isVisible()
                 && DeviceType.FIRE_TV == AppManager.getDeviceType()) {
            uiFragmentManager.hideUIFragment();
            if (isAdded()) {
               getActivity().moveTaskToBack(true);
            }
         } else {
            // In every other case the UI stack is popped to its first fragment and shown again.
            uiFragmentManager.popToFirstFragmentAndShowUI();
         }
         // Returning true marks the long press as handled, so the framework flags the matching key
         // up as a cancelled long press.
         return true;
      }
      return false;
   }

   /**
    * Called when a key was released (i.e. the user stopped pressing the key).
    *
    * @param keyCode The value in event.getKeyCode().
    * @param event Description of the key event.
    * @return If you handled the event, return true. If you want to allow the event to be handled
    * by the next receiver, return false.
    */
   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) {
      // Same modal spinner rule as onKeyDown. The standby timer is not refreshed while keys are
      // swallowed.
      if (modalSpinnerVisible) {
         return true;
      }

      // Any key release that gets past the spinner counts as user activity and restarts the
      // standby countdown.
      backgroundPlaybackFragment.refreshStandbyTimer();

      BaseUiFragment uiFragment = uiFragmentManager.getUIFragment();

      // back released after a long press that was already handled
      final boolean keyEventDispatched = KeyEvent.KEYCODE_BACK == keyCode && (event.getFlags() & KeyEvent.FLAG_CANCELED_LONG_PRESS) != 0;

      if (keyEventDispatched) {
         return true;
      }

      // A visible snack bar eats the key: it is dismissed, and the UI fragment still sees the key
      // up. The result is true whatever the fragment returns.
      if (snackBar.getVisibility() == View.VISIBLE) {
         //Dismiss snackbar and return
         snackBar.hide();
         if (uiFragment != null) {
            uiFragment.onKeyUpEvent(event);
         }
         return true;
      }

      if (uiFragment != null && uiFragment.onKeyUpEvent(event)) {
         return true;
      }
      // An unhandled back release is still consumed, so back never falls through to the remote
      // control.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         return true;
      }
      // Remaining keys go to the remote control only when the current UI fragment allows remote
      // input.
      return isRemoteInputEnabled() && remoteControl.onKeyUp(keyCode, event);
   }

   @Override
   public ContentData getLastPlayedContentData() {
      return userExperienceModel.getLastPlayedContentData();
   }

   /**
    *  Implements PlaybackScreen
    */
   @Override
   public boolean handleAlert(@NonNull Alert2 alert) {
      // Always returns true, because the alert is always handed to the alert manager on the UI
      // thread.
      AlertManager.getInstance().showAlertFromUIThread(alert, TvControllerFragment.this.getActivity());
      return true;
   }

   /**
    * Dispatches the incoming KeyEvent and, if it was not consumed, passes it on to
    * onKeyDown or onKeyUp.
    */
   @Override
   public void handleKeyEventPipeline(KeyEvent event) {
      // Down and up actions that dispatchKeyEvent did not consume fall back to onKeyDown and
      // onKeyUp. Other actions are dropped.
      if (!dispatchKeyEvent(event)) {
         if (event.getAction() == KeyEvent.ACTION_DOWN) {
            onKeyDown(event.getKeyCode(), event);
         } else if (KeyEvent.ACTION_UP == event.getAction()) {
            onKeyUp(event.getKeyCode(), event);
         }
      }
   }

   @Override
   public void handleMessage(String uri) {
      // Posting to the view runs the deep link on the UI thread. Without a view, the message is
      // dropped.
      View view = getView();
      if (view != null) {
         view.post(() -> handleDeeplink(Uri.parse(uri)));
      }
   }

   /**
    * Dispatches a key event to the current UI fragment and the remote control.
    *
    * @param event The new key event.
    * @return If the event was handled.
    */
   @Override
   public boolean dispatchKeyEvent(KeyEvent event) {

      //Main activity key events handler at the top of the chain
      CheatManager inputHandler = this.inputHandler;
      // The input handler sees every key, including keys later blocked by the emergency alert or
      // the spinner.
      if (inputHandler != null) {
         inputHandler.inputKey(event);
      }

      // While an emergency alert forces the tuner, every key is consumed and logged, and nothing
      // else sees it.
      if (EasAlertListener.isEANForceTunerActivated()) {
         AppLogger.getLog().d("Key", "Key Not Dispatched. Blocked by EAS Alert w/ EANForceTuner: %s",
             event.toString());
         return true;
      }

      BaseUiFragment uiFragment = uiFragmentManager.getUIFragment();

      // The modal spinner, or a long press on a fragment that disallows long presses, consumes the
      // event with no other effect.
      if (modalSpinnerVisible || (event.isLongPress() && uiFragment != null && !uiFragment.allowKeyLongPress())) {
         // Do nothing but consume the event.
         return true;
      }

      // Each key down reschedules the UI autohide, so the UI stays up while the user is pressing
      // keys.
      if (KeyEvent.ACTION_DOWN == event.getAction()) {
         uiFragmentManager.scheduleAutohideIfEnabled();
      }

      // A long press of the center key opens search, but only when the check below returns false.
      // Otherwise the key continues to the UI fragment.
      if (KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction() && event.isLongPress()) {
         if (!f.b.a.a.a.b()) {
            uiFragmentManager.pushSearchFragment(null);
            return true;
         }
      }

      // The UI fragment only gets the key when it is attached and resumed. A detached or paused
      // fragment is skipped and the key goes on to the remote control.
      if (uiFragment != null && uiFragment.isAdded() && uiFragment.isResumed() && uiFragment.dispatchKeyEvent(
              event)) {
         return true;
      }

      // Send the remaining key events to the remote control.
      return isRemoteInputEnabled() && remoteControl.onDispatchKeyEvent(event);
   }

   @Override
   public boolean inLiveMode() {
      return userExperienceModel.getCurrentMode() == UserExperienceModel.Mode.LIVE_MODE;
   }

  @Override
  public void hideSpinner() {
    // Only changes visibility. Unlike hideModalSpinner, it leaves the key-blocking state as it is.
    loadingSpinner.setVisibility(View.INVISIBLE);
  }

   @Override
   public void hideModalSpinner() {
      // Undoes showModalSpinner in the same device-specific way: it clears the flag on the FIRE_TV
      // device type, or makes the window focusable again elsewhere, so keys reach the app again.
      loadingSpinner.setVisibility(View.INVISIBLE);

      if (AppManager.getDeviceType() == DeviceType.FIRE_TV) {
         modalSpinnerVisible = false;
      } else if (this.isAdded()) {
         getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
      }
   }

  @Override public boolean isSplashScreenVisible() {
    return backgroundPlaybackFragment.isSplashScreenVisible();
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
      AppLogger.getLog().d(TAG, "TV Controller Fragment - onActivityCreated()");

      // The UiFragmentManager controls the UI fragments shown over the background playback fragment.
    uiFragmentManager = new UiFragmentManager(getActivity(), getChildFragmentManager(), this);
    // findFragmentById can succeed here because onCreateView committed this child with commitNow
    // before returning.
    backgroundPlaybackFragment =
      (BackgroundPlaybackFragment)getChildFragmentManager().findFragmentById(AppResources.ViewIds.background_playback_fragment);

      // Connects the background fragment to the UI stack and to this fragment, which acts as its
      // UI action listener.
      backgroundPlaybackFragment.setUIFragmentInterface(uiFragmentManager);
      backgroundPlaybackFragment.setUIActionListener(this);

      // The spinner and snack bar are looked up in the activity's views, not this fragment's, so
      // the activity layout must contain them.
      loadingSpinner = (ProgressBar)getActivity().findViewById(AppResources.ViewIds.loading_spinner);
      snackBar = (TvSnackBar)getActivity().findViewById(AppResources.ViewIds.tv_snack_bar);

      setupOverlayContainers();

      // The nav menu is only installed when the activity has a UI frame. The stack is popped to
      // its first fragment and that fragment is then replaced with the menu.
      if (getActivity().findViewById(AppResources.ViewIds.ui_frame) != null) {
         uiFragmentManager.popToFirstFragment();
         uiFragmentManager.replaceUIFragment(new NavMenuFragment());
      }
      //Run Alexa when the feature flag or the debug override turns it on.
      if(FeatureFlags.getEnableAlexa() || PrefOverrides.AlexaOverrides.enableAlexa() == Boolean.TRUE){
         // Otherwise the handler stays null, and onStart and onStop skip it.
         alexaHandler = new VoiceCommandManager(getContext(), loginController);
      }
      uiFragmentManager.hideLoadingFragment();
      deepLinkHandler = new TVDeeplinkHandler(getActivity(), uiFragmentManager, this, loginController,
              AppManager.getDependencyProvider().provideClientConfig());
      sessionNotifier = new SessionNotifier();

      // The remote control's actions are routed through the UI manager created above, so this must
      // follow its construction.
      remoteControl.setActionHandler(new KeyActionHandler(this.uiFragmentManager, this));

      // Gives the playback guard a UI for parental PIN prompts. onDestroy clears it so the guard
      // drops its link to this fragment's UI manager.
      PlaybackGuard.setUiDelegate(new ParentalPinPrompter(uiFragmentManager));

      inputHandler = new CheatManager(getActivity());

      // Registered as a lifecycle observer, so actions queued with runOnResume, such as the login
      // callback's channel acquisition, run when the fragment resumes.
      lifecycleActionHandler = new ActivityLifeCycleActionHandler(getLifecycle());
      getLifecycle().addObserver(lifecycleActionHandler);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The ViewModel is scoped to this fragment, so the quota observation set up next survives
    // configuration changes along with it.
    this.quotaViewModel = ViewModelProviders.of(this).get(QuotaViewModel.class);
    observeLiveQuotaChanges();

  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    AppLogger.getLog().d(TAG, "Create TV Controller Fragment view");

    // commitNow adds both child fragments synchronously, so onActivityCreated can find them
    // immediately.
    View view = inflater.inflate(AppResources.LayoutRes.tv_main, container, false);
    replaceFragment(AppResources.ViewIds.background_playback_fragment, new BackgroundPlaybackFragment());
    replaceFragment(AppResources.ViewIds.loading_fragment, new LoadingFragment());
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears the PIN prompt delegate set in onActivityCreated, and cancels any blackout toast poll
    // still running.
    PlaybackGuard.setUiDelegate(null);
    if (blackoutToastSubscription != null) {
      blackoutToastSubscription.unsubscribe();
      blackoutToastSubscription = null;
    }
  }

  @Override
  public void onNetworkConnected(NetworkUtil.NetworkInfo network) {
    // Passes true when the home menu is not on screen. The background fragment can then react
    // differently when the network returns under the menu.
    backgroundPlaybackFragment.onNetworkConnected(!isHomeFragmentShown());
  }

  @Override
  public void onNetworkDisconnected() {
    AppLogger.getLog().d(TAG, "Network has been disconnected.");
    backgroundPlaybackFragment.onNetworkDisconnected();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pending resume loads and UI autohide are cancelled, and network updates stop while the
    // fragment is in the background.
    disasterRecoveryController.cancelPendingLoad();
    uiFragmentManager.cancelHideUI();
    NetworkManager.getInstance().removeListener(this);

    Fragment fragment = uiFragmentManager.getUIFragment();
    // A playback overlay is popped when pausing, so it is not left on screen when the fragment
    // returns.
    if (fragment instanceof PlaybackOverlayFragment) {
      uiFragmentManager.popUIFragment();
    }

    // notify manager that the fragment is losing focus
    uiFragmentManager.onActivityPaused();

    // unregister session notifications
    this.sessionNotifier.unregister();

  }

  @Override
  public void onResume() {
    super.onResume();
    AppLogger.getLog().d(TAG, "TV Controller Fragment - onResume()");
    // Paired with removeListener in onPause, so network callbacks only arrive while the fragment
    // is resumed.
    NetworkManager.getInstance().addListener(this);

    // register for session notifications while we're in the foreground
    this.sessionNotifier.register(this.getContext(), this.getChildFragmentManager(),
        MediaSessionManager.getInstance().getMobiMediaSession());
  }

  @Override
  public void onResumeFragments() {
    //Let the UI fragment manager resume its fragments, then process the intent's deep link.
    uiFragmentManager.onResumeFragments();
    // The result is ignored. The call is made for its side effect of handling and clearing the
    // activity intent's deep link.
    getIntentFlowAction();
  }

  @Override
  public boolean onSearchRequested() {
    BaseUiFragment uiFragment = uiFragmentManager.getUIFragment();
    // Search is delegated to the current UI fragment. With none, the request is refused.
    if (uiFragment != null) {
      return uiFragment.onSearchRequested();
    }
    return false;
  }

  @Override
  public void onStart() {
    super.onStart();

    BaseUiFragment uiFragment = uiFragmentManager.getUIFragment();
    // Any overlay fragment left from before the stop is popped on start.
    if (uiFragment != null && uiFragment.isOverlayFragment()) {
      uiFragmentManager.popUIFragment();
    }

    // Make sure we are registered to get media session events.
    MediaSessionController mediaSession = MediaSessionManager.getInstance().getMobiMediaSession();
    // Paired with removeSessionListener in onStop, so blackout callbacks only arrive while the
    // fragment is started.
    mediaSession.addSessionListener(mediaSessionListener);

    createDisasterRecoveryController();
    startStartOverMonitor();
    // Forwards each in-home status change to whichever UI fragment is current at that moment, on
    // the main thread.
    inHomeSubscription = AppManager.getDependencyProvider().provideProfileManager()
            .getInHomeStatusChangedPublisher()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Boolean>() {
               @Override
               public void call(Boolean inHomeStatus) {
                  if (getUiFragmentManager(TvControllerFragment.this).getUIFragment() != null) {
                     getUiFragmentManager(TvControllerFragment.this).getUIFragment().refreshOnInHomeStatusChanged(inHomeStatus);
                  }
               }
            });
    // The voice handler only starts when the user is logged in at start time. It is stopped in
    // every onStop, whether it was started or not.
    if (alexaHandler != null && loginController.getLoginStatus() == LoginStatus.LoggedIn) {
      alexaHandler.start(this);
    }
    // Runs last in onStart, after the resume controller exists, because its completion callback
    // can lead to resumePlayback.
    startLoginStatusMonitor();
    if (!watchNextInitialized) {
      watchNextInitialized = true;
      RestConnectorComponent dependencyProvider = AppManager.getDependencyProvider();
      new WatchNextController(
              this.getContext(),
              dependencyProvider
      ).initialize(dependencyProvider.provideLoginController(), AppManager.getAppLifecycle());
    }
   }

  @Override
  public void onStop() {
    super.onStop();

    MediaSessionController mediaSession = MediaSessionManager.getInstance().getMobiMediaSession();
    // The playback position is saved before the listener is removed, so resumePlayback can
    // continue from where playback stopped.
    if (mediaSession != null) {
       // Get timestamp so we can recover to playback position.
       MediaSessionManager.getInstance().saveLastMediaPosition();
       // Remove media session listener.
       mediaSession.removeSessionListener(mediaSessionListener);
    }

    // These two were created in onStart, so onStop relies on a matching onStart having run.
    loginStatusChangeController.stop();
    startOverController.release();

    if (inHomeSubscription != null) {
       inHomeSubscription.unsubscribe();
       inHomeSubscription = null;
    }
    if (secondarySubscription != null) {
      secondarySubscription.unsubscribe();
      secondarySubscription = null;
    }
    // Periodic vending refresh is stopped on every stop. Nothing in this class starts it.
    VendingManager.getInstance().stopPeriodicRefresh();
    if (alexaHandler != null) {
      alexaHandler.stop();
    }
  }

  @Override
  public void onUserInteraction() {
    FragmentManager fragmentManager = getChildFragmentManager();

    // The first interaction while the helper overlay is shown marks it as seen and removes it. The
    // flag is reset to false when resumePlayback starts a pending or default channel.
    if (HelperOverlayUtil.hasHelperOverlayFragment(fragmentManager)) {
      // the helper overlay has been seen: mark it as shown and remove it
      SessionManager.getInstance().setOption("quickChannelChangeInfoShown", true);
      HelperOverlayUtil.removeHelperOverlayFragment(fragmentManager);
    }
  }

  @Override
  public void onVisibleBehindCanceled() {
    AppLogger.getLog().d(TAG, "onVisibleBehindCanceled called.");
    // The system cancelled visible-behind playback, so playback is paused and the background
    // fragment is told it is no longer visible behind.
    pauseForVisibleBehind();
  }

  @Override
  public void setCurrentMode(UserExperienceModel.Mode currentMode) {
    userExperienceModel.setCurrentMode(currentMode);
  }

  @Override
  public void setLastPlayedContentData(ContentData contentData) {

    // Nothing is stored while an emergency alert forces the tuner, so the forced content never
    // becomes the resume target.
    if (!EasAlertListener.isEANForceTunerActivated()) {
      // If playback of live tv then ensure that channel item is mapped to content data.
      if(contentData.getType() == ContentData.Type.PROGRAM && contentData.representsLiveProgram()) {
        ChannelItem channelItem = AppManager.getModels().getEpgDataLoader().getChannel(contentData.getProgramData().channel_id);
        if (channelItem != null) {
          ContentData channelContentData = ContentDataMapper.fromChannel(channelItem);
          userExperienceModel.setLastPlayedContentData(channelContentData);
        }
      } else {
        userExperienceModel.setLastPlayedContentData(contentData);
      }
    }
  }

  @Override
  public void setShowSnackBar(boolean startOver) {
    // The boolean only marks whether start over is pending on the start-over controller. It does
    // not show or hide the snack bar directly.
    startOverController.setStartOverPending(startOver);
  }

  @Override
  public void showModalSpinner() {
    // On the FIRE_TV device type, keys are blocked through the modalSpinnerVisible flag. Elsewhere
    // the window is made unfocusable so it receives no key input.
    if (AppManager.getDeviceType() == DeviceType.FIRE_TV) {
      modalSpinnerVisible = true;
    } else if (this.isAdded()) {
      getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
          WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
    showSpinner();
  }

  @Override
  public void showSpinner() {
    loadingSpinner.setVisibility(View.VISIBLE);
  }

  @Override
  public void logScreenView() {
    // Only a visible UI fragment is logged, so screens hidden under the playback are not counted.
    BaseUiFragment uiFragment = uiFragmentManager.getUIFragment();
    if (uiFragment != null && uiFragment.isVisible()) {
      logScreenView(uiFragment.getScreenName());
    }
  }

  @Override
  public void loginAndSelectProfile(Action0 action0) {
    // If a profile is already selected, the action runs at once and is cleared. Otherwise login is
    // started, and the login controller's completion callback runs the action later.
    pendingLoginCallback = action0;
    if (loginStatusChangeController.hasSelectedProfile()) {
      pendingLoginCallback.call();
      pendingLoginCallback = null;
    } else {
      loginController.tryToLogin();
    }
  }

  @Override
  public void showSplashScreen() {
    backgroundPlaybackFragment.showSplashScreen();
  }

  @Override
  public void hideMarketingTiles() {
    backgroundPlaybackFragment.hideSplashScreen();
  }

   private void replaceFragment(int at, Fragment newFragment) {
      getChildFragmentManager().beginTransaction()
              .replace(at, newFragment)
              .commitNow();
   }

  /**
   * Observes changes to the user's LIVE quota. When the change is a downgrade that allows an alert,
   * and either the recordings screen is shown or the new quota type is zero, an alert dialog is shown.
   */
  private void onQuotaChanged(final QuotaChange liveQuotaChange) {
    // Example: an allowed downgrade while the recording options screen is shown, to a non-zero
    // type, shows the new-subscription message and pops the screen on dismiss. A downgrade to ZERO
    // on any other screen shows the no-subscription message without popping.
    QuotaType newQuotaType = liveQuotaChange.getNewQuotaType();
    QuotaChangeType quotaChangeType = liveQuotaChange.getQuotaChangeType();
    BaseUiFragment activeFragment = uiFragmentManager.getUIFragment();
    boolean isRecordingOptionsScreen = activeFragment instanceof ManageRecordingFragment;

    // Upgrades, or downgrades without alert permission, are ignored. So are downgrades to a
    // non-zero type while another screen is shown.
    if (liveQuotaChange.getAllowAlertOnQuotaDowngrade() &&
        quotaChangeType == QuotaChangeType.DOWNGRADE &&
        (isRecordingOptionsScreen || newQuotaType == QuotaType.ZERO)) {

      int messageId = newQuotaType == QuotaType.ZERO
          ? AppResources.Strings.no_ndvr_subscription_downgrade_detected
          : AppResources.Strings.new_ndvr_subscription_downgrade_detected;
      showAlertDialog(messageId, isRecordingOptionsScreen);
    }
  }

   @Override
   public void logScreenView(String screenName) {
      // Names that fail the StringUtils check go to the debug log instead, so screens without a
      // name are never sent to analytics.
      if(StringUtils.isValid(screenName)) {
         AnalyticsTracker.logScreenView(screenName);
         AppLogger.getLog().handleEvent(new ViewedScreenEvent(screenName));
      } else {
         AppLogger.getLog().d(TAG, "getScreenName() was not implemented for class");
      }
   }

  @Nullable
  public FlowAction handleDeeplink(Uri deeplink) {
    AppLogger.getLog().d(TAG, "Received deeplink: " + deeplink);
    // Without a selected profile, and with anonymous mode off, the intent is not cleared. The same
    // deep link is then tried again on the next resume.
    if (!loginStatusChangeController.hasSelectedProfile() && !FeatureFlags.getAllowAnonymousMode()) {
      return null;
    }
    // The intent is cleared before handling, so the deep link is handled once even if handling
    // starts a new flow that triggers another resume.
    clearActivityIntent();
    return deepLinkHandler.handleActionDeeplink(deeplink, this.getContext());
  }

  /**
   * Show alert dialog for provided message id.
   * @param messageId text identifier for the alert dialog
   * @param popOnDismiss whether to pop the screen upon dismissing the alert dialog
   */
  private void showAlertDialog(int messageId, final boolean popOnDismiss) {
    new AlertDialogFragment.AlertDialogBuilder()
        .message(clientDictionary.getString(messageId))
        .zoomableButton(true)
        .onDismissListener(dialog -> {
          // The screen is only popped for a downgrade seen on the recording options screen, which
          // no longer matches the reduced quota.
          if (popOnDismiss) {
            uiFragmentManager.popAndShowUIFragment();
          }
        })
        .show();
  }
}
