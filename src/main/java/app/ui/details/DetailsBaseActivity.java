/*
 * Hosts a details screen whose content is chosen by a deep-link URI: handleDeepLink pulls the
 * content id, reference type, autoplay flag and seek position out of each incoming intent, and
 * onResume hands startSequenceIfReady to the startup sequence so the abstract loadContent runs
 * once for changed content. It also keeps two profile-manager subscriptions for the activity's
 * lifetime, one refreshing the UI when in-home status changes and one running a stored login
 * callback after profile selection. Error dialogs either close the screen or, for deep links, send
 * the user home first.
 */
package app.ui.details;

import static app.navigation.deeplink.Navigator2.goTo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.windstream.tv.platform.R;

import androidx.annotation.MainThread;

import app.alert.ErrorAlert;
import app.logging.AppLogger;
import app.navigation.deeplink.DeepLinkParams;
import app.navigation.deeplink.DeepLinks;
import app.recording.loader.LoginView;
import app.recording.ui.RecordingScreenFactory;
import app.ui.base.BaseActivity;
import app.util.StringUtils;

import java.util.List;

import kotlin.Unit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * This class is a base class for displaying details of content.
 */
public abstract class DetailsBaseActivity extends BaseActivity implements LoginView {


    /**
     * Filled from the last two parsed URI arguments in handleDeepLink: contentId is the last and
     * refType the one before it.
     */
    public String contentId, refType;
    public boolean sequenceStarted = false;
    public boolean autoPlay = false;
    /**
     * contentChanged is set by handleDeepLink when the URI's id differs from the current one;
     * configChanged marks an activity rebuilt from saved state so autoplay is not repeated.
     */
    public boolean contentChanged, configChanged = false;
    public Subscription profileStatusSubscription, profileSelectionSubscription;
    public long seekPosition = 0;
    /**
     * Callback stored by loginAndSelectProfile and run at most once, either at once, after login,
     * or when the profile selection status reports it was shown.
     */
    public Action0 pendingProfileAction;
    public RecordingScreenFactory lifecycleHelper;
    public ProgressBar spinner;
    public RecyclerView recyclerView;

    /**
     * One-shot flag: when true, the next error dismissal only clears it instead of closing the
     * screen.
     */
    public boolean suppressErrorNav ;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Read before handleDeepLink below, because handleDeepLink uses configChanged to block
        // autoplay on a recreated activity and then resets it.
        if (savedInstanceState != null) {
            configChanged = savedInstanceState.getBoolean("hasConfigChanged", false);
        }
        handleDeepLink(getIntent());
        //Disable search in details Screen
        searchEnabled = false;
        // Cleaned in onDestroy.
        lifecycleHelper = new RecordingScreenFactory(this, this);

        //Subscribe Profile Selection Status
        subscribeProfileSelection();
        subscribeInHomeStatus();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Always true, so any activity restored from this bundle sees configChanged and does not
        // start playback again from the same intent extra.
        outState.putBoolean("hasConfigChanged", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        if (lifecycleHelper != null) lifecycleHelper.clean();
        unsubscribeProfileSelection();
        unsubscribeInHome();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new intent rather than the one that first
        // started the activity.
        setIntent(intent);
        handleDeepLink(intent);
    }

    @Override
    @androidx.annotation.ColorRes
    public int getSearchIconColor() {
        return R.color.search_details_icon_color;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == R.id.action_search) {
            // Both toolbar actions clear the task above the target instead of stacking another
            // screen; any other item returns false so it is left unhandled here.
            goTo(this, DeepLinks.getSearch(), new int[]{Intent.FLAG_ACTIVITY_CLEAR_TOP});
            return true;
        } else if (id == android.R.id.home) {
            goTo(this, DeepLinks.getHome(), new int[]{Intent.FLAG_ACTIVITY_CLEAR_TOP});
            return true;
        }
        return false;
    }

    /**
     * Start playback sequence, when activity is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Passes startSequenceIfReady as the callback, so loadContent is tried on each resume but
        // runs only under the conditions checked there.
        subscribeToStartupSequence(this::startSequenceIfReady);
    }

    @Override
    @MainThread
    public void pushDialogFragment(androidx.fragment.app.DialogFragment dialogFragment) {
        dialogFragment.show(getSupportFragmentManager(), "dialog_fragment");
    }

    @Override
    public void showModalSpinner() {
         // FLAG_NOT_FOCUSABLE keeps the window from taking key input focus while the spinner
         // shows; hideModalSpinner clears the same flag.
         getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            showSpinner();

    }

    /**
     * Hide modal spinner.
     */
    @Override
    public void hideModalSpinner() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        hideSpinner();
    }

    @Override
    public void showSpinner() {
        setSpinnerVisible(true);
    }

    @Override
    public void hideSpinner() {
        setSpinnerVisible(false);
    }

    public abstract void loadContent();

    /**
     * If the content has changed from the current one, starts the sequence for the new content once.
     */
    private void startSequenceIfReady() {
        // Within this class sequenceStarted is only ever set to true, so loadContent runs here at
        // most once per activity instance; content changes after that must be loaded by other
        // paths, such as the subclass's reloadIfContentChanged.
        if (!sequenceStarted && contentChanged) {
            sequenceStarted = true;
            contentChanged = false;
            loadContent();
        }
    }

    public void bindViews() {
        setupToolbar("");
        recyclerView = findViewById(R.id.details_recycler_view);
        spinner = findViewById(R.id.details_spinner);
    }

    public void scrollToTop() {
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true);
        }
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }


    /**
     * spinner is only assigned in bindViews, so this requires bindViews to have run first.
     */
    public void setSpinnerVisible(final boolean visible) {
        spinner.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    public void setupToolbar(String title) {
        super.setupToolbar();

        final ActionBar toolbar = getSupportActionBar();
        if ( toolbar != null) {
            // The transparent logo and up arrow replace the default branding; the up button is
            // routed home in onOptionsItemSelected.
            toolbar.setLogo(R.color.transparent);
            toolbar.setDisplayShowHomeEnabled(true);
            toolbar.setDisplayHomeAsUpEnabled(true);
            toolbar.setTitle(title);
        }
    }

    /**
     * Unless suppressed once, closes the screen on error; for deeplinks it goes home first.
     */
    @Override
    public ErrorAlert.DismissListener getOnErrorListener() {
        // Closing with finish happens on every dismissal that is not suppressed; the deep-link
        // branch only adds a home navigation before it and turns deep-link mode off so it happens
        // once.
        return (errorType) -> {
            if (suppressErrorNav) {
                suppressErrorNav = false;
            } else {
                if (deepLinkEnabled) {
                    setDeepLinkEnabled(false);
                    Intent intent = new Intent()
                            .putExtra("goto_featured", true)
                            .putExtra("allow_app_launch", true);

                    goTo(this, DeepLinks.getHome(),
                            new int[]{Intent.FLAG_ACTIVITY_CLEAR_TOP, Intent.FLAG_ACTIVITY_NEW_TASK}, -1, intent);
                }
                finish();
            }
        };
    }

    /**
     * Subscribes to in home status changes from the {@link ProfileManager} and
     * refreshes the UI when it changes.
     */
    private void subscribeInHomeStatus() {
        // Unsubscribing first means repeated calls never leave two subscriptions delivering
        // duplicate refreshes.
        unsubscribeInHome();
        profileStatusSubscription = AppManager.getDependencyProvider().provideProfileManager()
                .getInHomeStatusChangedPublisher()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean inHomeStatus) {
                        // The emitted status value is ignored; every change triggers a full
                        // refreshUI with a null ref type, on the main thread because of observeOn.
                        notifyRefreshOf(DetailsBaseActivity.this, null);
                    }
                });
    }

    /**
     * Unsubscribe from notifications about in home status changes.
     */
    private void unsubscribeInHome() {
        if (profileStatusSubscription != null) {
            profileStatusSubscription.unsubscribe();
            profileStatusSubscription = null;
        }
    }

    /**
     * Subscribes to the profile selection status. If the callback is set
     * (via {@link #loginAndSelectProfile(Action0)}), the callback is invoked and
     * the callback is unset (set to null).
     */
    private void subscribeProfileSelection() {
        unsubscribeProfileSelection();
        // With the feature flag off no subscription exists, so a pending action waiting on profile
        // selection is not run from here.
        if (FeatureFlags.getEnableProfileSelection()) {
            profileSelectionSubscription = AppManager.getDependencyProvider().provideProfileManager()
                    .getProfileSelectionStatusObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Boolean shown) -> {
                        // The action runs only for a true emission and is cleared right after, so
                        // a second emission cannot run it twice.
                        if (shown && pendingProfileAction != null) {
                            pendingProfileAction.call();
                            pendingProfileAction = null;
                        }
                    });
        }
    }

    /**
     * Unsubscribes from profile selection status events.
     */
    private void unsubscribeProfileSelection() {
        if (profileSelectionSubscription != null) {
            profileSelectionSubscription.unsubscribe();
            profileSelectionSubscription = null;
        }
    }

    /**
     * Ensure there is a logged-in account and a profile. This will start the sign in process and
     * show the profile selector UI if necessary. It will immediately invoke the callback if they
     * are all ready to be used.
     *
     * @param callback Callback to call after logged in
     */
    @Override
    public void loginAndSelectProfile(final Action0 callback) {
        final LoginController loginController = AppManager.getDependencyProvider().provideLoginController();
        // Stored before any check so both the immediate path and the asynchronous login path read
        // the same field.
        pendingProfileAction = callback;

        boolean loggedIn = loginController.getLoginStatus() == LoginStatus.LoggedIn;
        ProfileManager profileManager = AppManager.getDependencyProvider().provideProfileManager();
        if (loggedIn && !profileManager.isProfileSelectionNeeded()) {
            // already logged in and have a profile
            pendingProfileAction.call();
            pendingProfileAction = null;
        } else {
            // attempt login
            loginController.tryToLogin((loggedInStatus) -> {
                if (loggedInStatus == LoginStatus.LoggedIn) {
                    if (profileManager.isProfileSelectionNeeded()) {
                        // When a profile still has to be picked, the action is not run here; it
                        // waits for the profile selection subscription to report the selector as
                        // shown.
                        goTo(this, DeepLinks.getProfileSelection());
                    } else {
                        pendingProfileAction.call();
                        pendingProfileAction = null;
                    }
                }
                return Unit.INSTANCE;
            });
        }
    }

    public void handleDeepLink(Intent intent) {

        if (intent == null) return;

        AppLogger.getLog().d(AppManager.TAG, "DetailsBaseActivity, parseUri(). Intent=[{}]", intent);

        // Autoplay comes from the intent extra only on a fresh start; after a rebuild from saved
        // state configChanged suppresses it once and is cleared immediately.
        autoPlay = !configChanged && intent.getBooleanExtra("should_start_playback", false);
        configChanged = false;
        seekPosition = intent.getIntExtra("media_last_seek_position", 0);

        Uri uri = intent.getData();
        if (uri != null) {
            // With parsed arguments [a, b, c], refType becomes b and contentId c; fewer than two
            // arguments logs an error and leaves the previous id, ref type and contentChanged
            // untouched.
            List<String> arguments = StringUtils.parsePathSegments(uri.getPathSegments());
            if (StringUtils.isEmpty(arguments)) return;

            boolean isRefTypeAndContentIdPresent = arguments.size() >= 2;

            if (!isRefTypeAndContentIdPresent) {
                AppLogger.getLog().e(AppManager.TAG, "Expected refType in path, but deeplink has only " + arguments.size() + "arguments.");
                return;
            }

            // Computed before contentId is overwritten; the comparison ignores case, so the same
            // id differing only in case does not count as a change.
            contentChanged = contentId == null || !contentId.equalsIgnoreCase(arguments.get(arguments.size() - 1));
            contentId = arguments.get(arguments.size() - 1);
            refType = arguments.get(arguments.size() - 2);
            // An intent replayed from the recents list keeps its parsed id but skips the play
            // segment and seek query below, so autoplay then rests only on the extra checked
            // above.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                AppLogger.getLog().d(AppManager.TAG,"Details activity is launched from recents so not looking for playback options ");
                return;
            }

            // The argument at the play-position index decides autoplay; when it matches the play
            // marker, the URI's seek query overrides the seek position taken from the intent
            // extra.
            String playbackPositionPath = arguments.get(DeepLinkParams.DEEPLINK_PATH_PLAY_POSITION);
            if (DeepLinkParams.DEEPLINK_PATH_PLAY.equals(playbackPositionPath)) {
                autoPlay = true;
                String initialPosition = uri.getQueryParameter(DeepLinkParams.SEEK_POSITION);

                if (initialPosition != null) {
                    try {
                        seekPosition = Long.parseLong(initialPosition);
                    } catch (NumberFormatException e) {
                        // An unparsable seek value is only logged, leaving seekPosition as read
                        // from the intent extra.
                        AppLogger.getLog().e(AppManager.TAG, e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Shows appropriate error message.
     */
    public final void showError2(Throwable data_error) {
        // In deep-link mode every error becomes the generic deep-link error and dismissing it goes
        // home; the flag is cleared first so later errors use the normal branch.
        if (deepLinkEnabled){
            setDeepLinkEnabled(false);
            new ErrorAlert.Builder(ErrorType.DEEPLINK_ERROR)
                    .onErrorDismissed(goHomeOnDismiss())
                    .show();
        }else{
            if (data_error != null) {
                new ErrorAlert.Builder(data_error).show();
            } else {
                new ErrorAlert.Builder(ErrorType.DATA_ERROR).show();
            }
        }
    }

    public ErrorAlert.DismissListener goHomeOnDismiss() {

        return (errorType) -> {
            // Skips navigation if the activity was already destroyed when the dialog was
            // dismissed.
            if (!isDestroyed()){
                Intent intent = new Intent()
                        .putExtra("goto_featured", true)
                        .putExtra("allow_app_launch", true);

                goTo(this, DeepLinks.getHome(),
                        new int[]{Intent.FLAG_ACTIVITY_CLEAR_TOP, Intent.FLAG_ACTIVITY_NEW_TASK}, -1, intent);
                finish();

            }
        };
    }

    /**
     * Refreshes the UI of the given activity.
     */
    public static void notifyRefreshOf(DetailsBaseActivity activity, String refType) {
        // Static entry used by the in-home subscription; it simply calls the activity's refreshUI,
        // which subclasses may override.
        activity.refreshUI(refType);
    }
}
