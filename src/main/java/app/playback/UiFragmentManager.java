/*
 * Keeps the playback screen's stack of UI fragments in one container frame, plus a separate
 * loading fragment, and hides the UI automatically after a delay. Pushes tag each fragment with
 * the back-stack count plus one, and the base fragment with "0". Pops rely on this scheme to find
 * the fragment that will be on top. currentFragment is tracked by hand alongside the
 * FragmentManager, so every push, replace and pop updates it. Every show, hide, push and add goes
 * through commitTransaction, which queues the transaction while the activity is paused and commits
 * the queue in onResumeFragments. Autohide first passes through a Debouncer and then an Rx timer,
 * and any later user activity cancels and restarts the pending timer.
 */
package app.playback;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.AnimRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.flow.FlowAction;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.connect.core.util.DeviceType;

import app.navigation.deeplink.DeepLinks;
import app.logging.AppLogger;
import core.rx.Debouncer;
import app.tv.playback.LoadingFragment;
import app.menu.BaseUiFragment;
import app.menu.NavMenuFragment;
import app.menu.UIActionFragment;
import app.menu.UIFragmentInterface;
import app.movie.details.MovieDetailsFragment;
import app.movie.details.MovieRecordingDetailsFragment;
import app.resume.search.BaseSearchFragment;
import app.resume.search.SearchFragment;
import app.resume.search.VoiceSearchFragment2;
import app.details.series.SeriesDetailsFragment;
import f.f.a.c.d.recording.detail.RecordedEpisodeDetailsFragment;
import f.f.a.c.d.recording.detail.RecordingDetailsFragment;
import f.f.a.c.d.recording.detail.ScheduledEpisodeDetailsFragment;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UiFragmentManager implements UIFragmentInterface {
    public static final String TAG = "f0";
    /**
     * Also subtracted from each fragment's autohide delay in startAutohideTimer, so the debounce
     * wait counts toward the total delay.
     */
    public static final int DEBOUNCER_DELAY_SECONDS = 3;

    public FragmentActivity activity;
    public FragmentManager fragmentManager;
    public PlaybackScreen uiActionListener;
    public boolean autohideEnabled;

    /**
     * The fragment this class treats as on top, kept in step by hand rather than read back from
     * the FragmentManager; showUI, hideUI, the pops and the autohide delay all read it.
     */
    public BaseUiFragment currentFragment;
    public LoadingFragment loadingFragment;

    /**
     * Pending Rx hide timer, or null when none is scheduled; cancelHideUI unsubscribes it and
     * clears it.
     */
    public Subscription autohideSubscription;
    public Debouncer autohideDebouncer;
    /**
     * False between onActivityPaused and onResumeFragments; while false, commits are queued and
     * pops and replaces are refused.
     */
    public boolean resumed;
    /**
     * Transactions built while paused, committed in insertion order on resume.
     */
    public List<FragmentTransaction> queuedTransactions;

    /**
     * When true, showUI and hideUI skip custom animations.
     */
    public boolean isFireTv;

    @Override
    public BaseUiFragment getUIFragment() {
        return this.currentFragment;
    }

    public UiFragmentManager(FragmentActivity activity, FragmentManager fragmentManager,
                             PlaybackScreen uiActionListener) {

        // Set before the Debouncer and timers exist, so the first scheduled hide is allowed.
        this.autohideEnabled = true;
        this.autohideDebouncer = new Debouncer(this::startAutohideTimer, null,
                DEBOUNCER_DELAY_SECONDS);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.uiActionListener = uiActionListener;

        // The layout must contain this fragment; a null result would fail on the next line.
        this.loadingFragment = (LoadingFragment) this.fragmentManager.findFragmentById(
                R.id.loading_fragment);
        this.loadingFragment.setUIFragmentInterface(this);
        this.loadingFragment.setUIActionListener(uiActionListener);

        this.queuedTransactions = new ArrayList<>();
        // Starts true, so commits made before the first pause go through at once.
        this.resumed = true;

        this.isFireTv = "AFTT".equalsIgnoreCase(Build.MODEL);

        // Started last, after every field its callback reads has been set.
        this.autohideDebouncer.start();
    }

    @Override
    public void addOnTopOfExistingFragment(BaseUiFragment uiFragment) {
        if (uiFragment == null) {
            AppLogger.getLog().w(TAG, "UI Fragment is null");
            return;
        }

        // Pushing another fragment of the same class as the current one is ignored, so repeated
        // requests do not stack duplicates.
        if (currentFragment != null && currentFragment.getClass() == uiFragment.getClass()) {
            return;
        }

        Fragment prevFragment = currentFragment;

        currentFragment = uiFragment;
        currentFragment.setUIFragmentInterface(this);
        currentFragment.setUIActionListener(uiActionListener);

        // The tag is the back-stack count before this push plus one, matching the back-stack entry
        // this transaction adds; pops use it to find fragments by tag.
        String tag = String.valueOf(fragmentManager.getBackStackEntryCount() + 1);
        // add rather than replace, so the previous fragment's view stays in the frame under the
        // new one.
        FragmentTransaction transaction =
                fragmentManager.beginTransaction().setCustomAnimations(fadeInAnimation(),
                        fadeOutAnimation()).add(R.id.ui_frame, uiFragment, tag);

        // While paused this only queues the transaction, so the logged back-stack size may not
        // include this push yet.
        commitTransaction(transaction.addToBackStack(null));
        AppLogger.getLog()
                .d(TAG, "Push UI fragment {} with tag {} previous fragment {} with tag {} back stack size {}",
                        currentFragment,
                        tag,
                        prevFragment,
                        prevFragment != null ? prevFragment.getTag() : "NA",
                        fragmentManager.getBackStackEntryCount());
    }

    /*Cancels UI hide*/
    @Override
    public void cancelHideUI() {
        // Unsubscribing stops the timer before it can call hideUI; nulling the field marks that no
        // hide is pending.
        if (this.autohideSubscription != null) {
            this.autohideSubscription.unsubscribe();
        }
        this.autohideSubscription = null;
    }

    @Override
    public BaseUiFragment createDetailsFragment(ContentData data, Bundle bundle) {
        // A null result means nothing is pushed; pushDetails checks for it.
        if (data == null) {
            return null;
        }

        BaseUiFragment uiSwitchFragment = null;
        Bundle arguments;
        boolean navigateToRecordDetail = false;

        String network;
        if (bundle == null) {
            arguments = new Bundle();
            network = null;
        } else {
            // Copying the caller's bundle keeps the puts below from changing it.
            arguments = new Bundle(bundle);
            navigateToRecordDetail = arguments.getBoolean("NavigateToRecordingDetails");
            network = arguments.getString("network");
        }
        // Resolved before the switch and stored under "network" for every fragment built below.
        String preferredNetwork = DeepLinks.getPreferredNetworkForDetailScreen(data,
                network);

        String refId = data.getId();
        ContentData.Type refType = data.getType();
        String network_title = data.getSharedId();
        String refReftype = data.getRefType();

        switch (data.getType()) {
            case NETWORK:
                // Network items use a category fragment and get their arguments here; the common
                // keys below are added to this same bundle and set again.
                uiSwitchFragment = BaseUiFragment.getFragmentFromCategory("network");
                arguments.putString("network_title", data.getTitle());
                uiSwitchFragment.setArguments(arguments);
                break;
            case OFFER:
            // These types have no details screen, so uiSwitchFragment stays null and the method
            // returns null.
            case CHANNEL:
            case EXTERNAL:
                break;
            case SERIES:
            case SERIES_RECORDING:
                // With the NavigateToRecordingDetails flag, RecordingDetailsType picks the
                // fragment: 1, also the default when the key is absent, gives a recorded-episode
                // screen, and any other value gives a scheduled-episode screen.
                uiSwitchFragment =
                        (navigateToRecordDetail) ? createRecordingFragment(data,
                                arguments.getInt("RecordingDetailsType", 1)) :
                                new SeriesDetailsFragment();
                break;

            case INDIVIDUAL_RECORDING:
                // Movie recordings get a movie screen and all other content types get series or
                // episode screens, using the same recording flag rule as above.
                if (ContentData.ContentType.MOVIE == data.getContentType()) {
                    uiSwitchFragment = (navigateToRecordDetail) ? createMovieRecordingFragment(data) :
                            new MovieDetailsFragment();
                } else {
                    uiSwitchFragment = (navigateToRecordDetail) ? createRecordingFragment(data,
                            arguments.getInt("RecordingDetailsType", 1)) :
                            new SeriesDetailsFragment();
                }
                // When series data is present, the reference points at the series rather than the
                // single recording, and it becomes SERIES_RECORDING only if a series recording is
                // set for that series.
                if (data.getSeriesData() != null) {
                    refId = data.getSeriesData().id;
                    refReftype = data.getSeriesData().type;
                    if (RecordingUtils.INSTANCE.isSeriesRecordingSet(
                            data.getSeriesId())) {
                        refType = ContentData.Type.SERIES_RECORDING;
                    }
                } else {
                    // Without series data, the recording and its program id are passed so the
                    // screen can load the single recording.
                    arguments.putString("recordingid",
                            data.getRecordingData().id);
                    arguments.putString("refprogramid",
                            data.getRecordingData().program_id);
                }
                break;

            default:
                // For non-recording content, a valid shared id replaces the item's own id, type
                // and ref type with the shared reference; this holds in both branches.
                switch (data.getContentType()) {
                    case EPISODE:
                        uiSwitchFragment = new SeriesDetailsFragment();
                        if (StringUtils.isValid(data.getSharedId())) {
                            refId = data.getSharedId();
                            refType = ContentData.Type.SHARED_REF;
                            refReftype = "shared_ref";
                        }
                        break;
                    default:
                        uiSwitchFragment = new MovieDetailsFragment();
                        if (StringUtils.isValid(data.getSharedId())) {
                            refId = data.getSharedId();
                            refReftype = "shared_ref";
                            refType = ContentData.Type.SHARED_REF;
                        }
                        break;
                }
                break;
        }

        // Shared keys for every details fragment; refType is stored as its enum ordinal, so any
        // reader must decode it with the same ContentData.Type order.
        if (uiSwitchFragment != null) {
            arguments.putString("refid", refId);
            arguments.putInt("contenttype", refType.ordinal());
            arguments.putString("reftype", refReftype);
            arguments.putString("sharedid", network_title);
            arguments.putString("network", preferredNetwork);
            uiSwitchFragment.setArguments(arguments);
        }
        return uiSwitchFragment;
    }

    @Override
    public void disableAutohide() {
        this.autohideEnabled = false;
        // Cancels any timer already running, so the UI stays up until enableAutohide is called.
        cancelHideUI();
    }

    @Override
    public void enableAutohide() {
        this.autohideEnabled = true;
        // Enabling restarts the hide countdown at once rather than waiting for the next
        // interaction.
        scheduleAutohideIfEnabled();
    }

    @Override
    public Activity getActivity() {
        return this.activity;
    }

    @Override
    public int getBackStackCount() {
        return this.fragmentManager.getBackStackEntryCount();
    }

    @Override
    public void hideLoadingFragment() {
        AppLogger.getLog().d(TAG, "hideLoadingFragment");

        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();

        // Goes through the same pause-aware commit path as the UI fragment, so a hide made while
        // paused takes effect on resume.
        commitTransaction(mFragmentTransaction.hide(loadingFragment));
    }

    @Override
    public void hideUIFragment() {
        this.hideUI();
    }

    @Override
    public boolean isLoadingFragmentHidden() {
        return loadingFragment.isHidden();
    }

    @Override
    public void onActivityPaused() {
        this.resumed = false;
    }

    @Override
    public void onResumeFragments() {
        this.resumed = true;

        // The queue is committed with plain commit, which is valid here because the fragments have
        // resumed; clearing it afterwards stops any transaction from being committed twice.
        if (StringUtils.isValid(queuedTransactions)) {
            AppLogger.getLog().d(TAG, "onResumeFragments: queued Fragment Transactions" +
                    " : {}", queuedTransactions.size());
            for (FragmentTransaction transaction : queuedTransactions) {
                AppLogger.getLog().d(TAG, "onResumeFragments: commit the" +
                        " queued FragmentTransaction : {}", transaction);
                transaction.commit();
            }
            queuedTransactions.clear();
        }
    }

    @Override
    public void popAndShowUIFragment() {
        // The UI is shown only if a pop happened, so a refused pop, for example while the menu is
        // on top, leaves visibility unchanged.
        if (this.popFragment(true)) {
            showUI();
        }
    }

    @Override
    public void popTillInstanceOf(Class pageInstanceClass) {
        // If the current top fragment matches, only that single fragment is popped.
        if (pageInstanceClass.isInstance(this.currentFragment)) {
            this.popUIFragment();
            return;
        }
        FragmentManager fragmentManager = this.fragmentManager;
        // Scans tags from "0" up to count minus one, from the base to just below the top; the top
        // fragment, tagged with the count, was already checked through currentFragment.
        for (int i = 0; i < this.getBackStackCount(); ++i) {
            BaseUiFragment fragment = (BaseUiFragment) fragmentManager.findFragmentByTag(String
                    .valueOf(i));
            if (pageInstanceClass.isInstance(fragment)) {
                if (i == 0) {
                    this.popToFirstFragmentInternal(true);
                    return;
                }
                // Back-stack entry k added the fragment tagged k+1, so popping entry i-1 inclusive
                // removes the match and everything above it. Example: tags 0 to 3 with a match at
                // tag 2 pops entries 1 and 2, which leaves tag "1" on top.
                FragmentManager.BackStackEntry entryAt = fragmentManager.getBackStackEntryAt(i - 1);
                fragmentManager.popBackStackImmediate(entryAt.getId(), FragmentManager
                        .POP_BACK_STACK_INCLUSIVE);
                this.currentFragment = (BaseUiFragment) fragmentManager.findFragmentByTag(String
                        .valueOf(i - 1));
                return;
            }
        }
    }

    @Override
    public void popToFirstFragment() {
        this.popToFirstFragmentInternal(true);
    }

    @Override
    public void popToFirstFragmentAndHideUI() {
        // The pop here is not immediate, so hideUI runs before it completes.
        this.popToFirstFragmentInternal(false);
        this.hideUI();
    }

    @Override
    public void popToFirstFragmentAndShowUI() {
        // Uses the same non-immediate pop as above, then shows whatever currentFragment now holds.
        this.popToFirstFragmentInternal(false);
        this.showUI();
    }

    @Override
    public void popUIFragment() {
        this.popFragment(true);
    }

    @Override
    public void popUIFragment(boolean commitImmediately) {
        this.popFragment(commitImmediately);
    }

    @Override
    public void pushDetails(ContentData data) {
        this.pushDetails(data, null);
    }

    @Override
    public void pushDetails(ContentData data, Bundle bundle) {
        // No fragment is pushed for content types that have no details screen.
        BaseUiFragment fragment = this.createDetailsFragment(data, bundle);
        if (fragment != null) {
            this.pushUIFragment(fragment);
        }
    }

    @Override
    public void pushSearchFragment(FlowAction flowAction) {
        // A search screen already on top is not pushed again.
        if (getUIFragment() instanceof BaseSearchFragment)
            return;

        BaseUiFragment searchFragment;

        switch (AppManager.getDeviceType()) {
            case FIRE_TV:
                searchFragment = new SearchFragment();
                break;
            default:
                searchFragment = new VoiceSearchFragment2();
                break;
        }

        if (flowAction != null) {
            searchFragment.setFlowAction(flowAction);
        }

        pushUIFragment(searchFragment);
    }

    @Override
    public void pushUIFragment(BaseUiFragment fragment) {
        this.pushUIFragment(fragment, true);
    }

    @Override
    public void pushUIFragmentImmediate(BaseUiFragment fragment) {
        this.pushUIFragment(fragment, false);
        // Runs the commit synchronously, so the new fragment is attached when this returns; while
        // paused, the transaction is only queued and nothing runs.
        this.fragmentManager.executePendingTransactions();
    }

    @Override
    public void replaceUIFragment(BaseUiFragment fragment) {
        if (fragment == null) {
            AppLogger.getLog().w(TAG, "UI Fragment is null");
            return;
        }

        // Unlike pushes, a replace made while paused is dropped rather than queued.
        if (!this.resumed) {
            AppLogger.getLog()
                    .w(TAG, "Can't call replaceUIFragment while app is onSaveInstanceState");
            return;
        }

        fragment.setUIFragmentInterface(this);
        fragment.setUIActionListener(uiActionListener);

        FragmentManager mgr = this.fragmentManager;
        Fragment prevFragment = this.currentFragment;

        this.currentFragment = fragment;

        FragmentTransaction fragmentTransaction = mgr.beginTransaction();

        fragmentTransaction.setCustomAnimations(fadeInAnimation(),
                fadeOutAnimation());

        // The new fragment takes over the old one's tag, so the tag-per-depth scheme still matches
        // the back-stack count after the swap.
        String tag = "0";

        // With a back stack, the top entry is popped and a new entry is added, so the count is
        // unchanged and the new fragment sits at the same depth. When prevFragment is null, this
        // transaction carries no operation.
        if (mgr.getBackStackEntryCount() > 0) {
            mgr.popBackStack();
            if (prevFragment != null) {
                tag = prevFragment.getTag();

                fragmentTransaction.replace(R.id.ui_frame, fragment, tag)
                        .addToBackStack(null);
            }
        } else {
            // Without a back stack, the base fragment is swapped in place and no entry is
            // recorded, so Back cannot return to the old base.
            if (prevFragment != null) {
                tag = prevFragment.getTag();
                fragmentTransaction.replace(R.id.ui_frame, fragment, tag);
            } else {
                tag = String.valueOf(0);
                fragmentTransaction.replace(R.id.ui_frame, fragment, tag);
            }
        }

        commitTransaction(fragmentTransaction);

        AppLogger.getLog()
                .d(TAG, "Replace UI fragment {} with fragment {} tag {} back stack size {}",
                        prevFragment,
                        currentFragment,
                        tag,
                        mgr.getBackStackEntryCount());
    }

    @Override
    public void scheduleAutohideIfEnabled() {
        // Each call cancels the running timer first, so repeated interactions keep pushing the
        // hide further out.
        this.cancelHideUI();
        if (this.isAutohideEnabled()) {
            this.autohideDebouncer.next();
        }
    }

    @Override
    public void showDialogFragment(UIActionFragment dialog) {
        FragmentManager mgr = this.fragmentManager;
        // The dialog is tagged with the same count-plus-one scheme as pushed fragments.
        dialog.show(mgr, String.valueOf(mgr.getBackStackEntryCount() + 1));
    }

    @Override
    public void showLoadingFragment(ContentData data) {
        AppLogger.getLog().d(TAG, "showLoadingFragment");
        loadingFragment.setUIFragmentInterface(this);
        loadingFragment.setUIActionListener(uiActionListener);
        loadingFragment.updateContentMetadata(data);
        // The loading fragment's start time and metadata are reset on every show, not only the
        // first.
        loadingFragment.resetLoadFragStartTime();

        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();

        commitTransaction(mFragmentTransaction.show(loadingFragment));
    }

    @Override
    public void showUIFragment() {
        this.showUI();
    }

    /*Transactions that happen after onSaveInstanceState eg. after activity.onPause is called
     * may throw an IllegalStateException. In such a case, a safe way of processing that
     * transaction is to add the transaction to a queue and process it on resume of the fragment/activity.*/
    private boolean commitTransaction(FragmentTransaction tx) {
        // Returns true only when the transaction was committed at once; a queued or null
        // transaction returns false.
        if (tx != null) {
            if (this.resumed) {
                tx.commitAllowingStateLoss();
                return true;
            } else {
                queuedTransactions.add(tx);
            }
        }
        return false;
    }

    /**
     * Pops back-stack entry 0 inclusive, which removes every pushed entry and leaves the base
     * fragment tagged "0". isImmediate chooses a synchronous pop or a scheduled one.
     */
    private void popToFirstFragmentInternal(boolean isImmediate) {
        FragmentManager mgr = this.fragmentManager;

        int backStackEntryCount = mgr.getBackStackEntryCount();

        // popBackStackImmediate throws IllegalStateException once state has been saved; it is
        // logged and currentFragment keeps its old value.
        try {
            if (backStackEntryCount > 0) {
                FragmentManager.BackStackEntry entry = mgr.getBackStackEntryAt(0);
                int entryId = entry.getId();

                if (isImmediate) {
                    this.fragmentManager
                            .popBackStackImmediate(entryId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else {
                    this.fragmentManager
                            .popBackStack(entryId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
            // Set even when the back stack was already empty, so currentFragment is set to
            // whatever fragment carries tag "0".
            this.currentFragment = (BaseUiFragment) mgr.findFragmentByTag(String.valueOf(0));
        } catch (IllegalStateException e) {
            AppLogger.getLog()
                    .e(TAG, "popToFirstFragment failed: " + e.getMessage());
        }
    }

    /*Replaces the shown UI fragment with the new one and adds the change
     * to the back stack.*/
    @Override
    public void pushUIFragment(BaseUiFragment fragment, boolean isAnimateRequired) {
        if (fragment == null) {
            AppLogger.getLog().w(TAG, "UI Fragment is null");
            return;
        }

        // Any network error message is cleared before the screen changes.
        uiActionListener.hideNetworkErrorMessage();

        Fragment prevFragment = currentFragment;
        currentFragment = fragment;

        currentFragment.setUIFragmentInterface(this);
        currentFragment.setUIActionListener(uiActionListener);

        // The tag is the count before the push plus one, which equals the count after it;
        // popFragment relies on this to find the fragment below.
        String tag = String.valueOf(fragmentManager.getBackStackEntryCount() + 1);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (isAnimateRequired) {
            fragmentTransaction.setCustomAnimations(fadeInAnimation(),
                    fadeOutAnimation());
        } else {
            // Without animation, no transition is run, for callers such as
            // pushUIFragmentImmediate.
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        }
        // replace removes the previous fragment from the frame, and addToBackStack lets a pop
        // restore it.
        commitTransaction(fragmentTransaction.replace(R.id.ui_frame, fragment, tag)
                .addToBackStack(null));

        AppLogger.getLog()
                .d(TAG, "Push UI fragment {} with tag {} previous fragment {} with tag {} back stack size {}",
                        currentFragment,
                        tag,
                        prevFragment,
                        prevFragment != null ? prevFragment.getTag() : "NA",
                        fragmentManager.getBackStackEntryCount());
    }

    /*Will pop the UI fragment from the back stack and remove the top
     * fragment with respect to replace.*/
    private boolean popFragment(boolean commitImmediately) {
        // The menu fragment is never popped from here; callers get false.
        if (this.isMenuFragmentShowing()) {
            return false;
        }

        // Pops are refused while paused rather than queued.
        if (!this.resumed) {
            AppLogger.getLog().w(TAG, "Can't call doPop while app is onSaveInstanceState");
            return false;
        }

        boolean popped = false;
        Fragment backupFragment = currentFragment;
        FragmentManager supportFragmentManager = this.fragmentManager;

        int count = supportFragmentManager.getBackStackEntryCount();
        AppLogger.getLog().d(TAG, "Pop: stack size before pop: {}", count);

        if (count > 0) {
            // The fragment below the top carries tag count-1, so it is looked up before popping.
            // Example: with count 1, the top is tagged "1" and tag "0", the base, becomes current.
            currentFragment =
                    (BaseUiFragment) supportFragmentManager.findFragmentByTag(String.valueOf(count - 1));

            // A scheduled pop is counted as done even though it has not run yet; the immediate
            // form reports whether anything was popped.
            if (!commitImmediately) {
                supportFragmentManager.popBackStack();
                popped = true;
            } else {
                popped = supportFragmentManager.popBackStackImmediate();
            }

            if (popped) {
                String t = String.valueOf(supportFragmentManager.getBackStackEntryCount());

                AppLogger.getLog().d(TAG, "Pop: look up fragment with tag {}", t);

                AppLogger.getLog()
                        .d(TAG, "Pop ({}) to UI fragment {} with tag {} from fragment " +
                                        "{} back stack size {}",
                                popped, currentFragment, currentFragment != null ?
                                        currentFragment.getTag() : "", backupFragment,
                                supportFragmentManager.getBackStackEntryCount());
            }
        }
        return popped;
    }

    /*Checks if the autohide feature is enabled*/
    private boolean isAutohideEnabled() {
        return this.autohideEnabled;
    }

    /*Returns whether the Menu is showing or not*/
    private boolean isMenuFragmentShowing() {
        return (currentFragment instanceof NavMenuFragment);
    }

    /*Shows UI*/
    private void showUI() {
        // No current fragment means there is nothing to show and no autohide is scheduled.
        if (currentFragment == null) {
            return;
        }

        // Already visible: returns without restarting the autohide timer.
        if (!currentFragment.isHidden()) {
            return;
        }

        AppLogger.getLog().d(TAG, "showUI");

        // When the menu is the fragment being shown, the loading overlay is hidden first.
        if (isMenuFragmentShowing()) {
            AppLogger.getLog().d(TAG, "MenuFragment showing. Hide Loading Fragment");
            hideLoadingFragment();
        }

        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();

        // The exit animation here is the menu hide animation, not the fade-out used by pushes.
        if (!isFireTv) {
            mFragmentTransaction.setCustomAnimations(fadeInAnimation(),
                    R.anim.tv_menu_hide);
        }

        commitTransaction(mFragmentTransaction.show(currentFragment));

        /*
         UI is set to visible, when it's shown from the hide state
         using FragmentTransaction.show(). Set the userVisibleHint for the
         fragment immediately.
         */
        currentFragment.setUserVisibleHint(true);

        // Each show starts a fresh autohide countdown if autohide is enabled.
        scheduleAutohideIfEnabled();
    }

    private BaseUiFragment createMovieRecordingFragment(ContentData data) {
        MovieRecordingDetailsFragment uiSwitchFragment = new MovieRecordingDetailsFragment();
        uiSwitchFragment.setData(data);
        return uiSwitchFragment;
    }

    private BaseUiFragment createRecordingFragment(ContentData data,
                                                   int scheduledRecordFilter) {
        RecordingDetailsFragment uiSwitchFragment;
        // 1 selects the recorded-episode screen; any other value, including 0, selects the
        // scheduled one.
        if (scheduledRecordFilter == 1) {
            uiSwitchFragment = new RecordedEpisodeDetailsFragment();
        } else {
            uiSwitchFragment = new ScheduledEpisodeDetailsFragment();
        }
        uiSwitchFragment.setContentData(data);
        return uiSwitchFragment;
    }

    @AnimRes
    private int fadeInAnimation() {
        return R.anim.tv_fade_in;
    }

    @AnimRes
    private int fadeOutAnimation() {
        return R.anim.tv_fade_out;
    }

    /**
     * Each fragment sets its own delay; 5 seconds applies only when no fragment is current.
     */
    private int getAutohideDelaySeconds() {
        if (currentFragment != null) {
            return currentFragment.getAutoHideDelaySeconds();
        }
        return 5;
    }

    /*hide UI, also called from the timer*/
    private void hideUI() {

        // A fragment that is null, already hidden or detached, with no context, is left alone.
        if (null != currentFragment && !currentFragment.isHidden() && currentFragment.getContext() != null) {
            AppLogger.getLog().d(TAG, "hideUI");
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            if (!isFireTv) {
                transaction.setCustomAnimations(fadeInAnimation(), fadeOutAnimation());
            }

            // Hidden through the pause-aware commit; the visible hint is cleared at once even if
            // the commit was queued.
            commitTransaction(transaction.hide(currentFragment));
            currentFragment.setUserVisibleHint(false);
        }
        // Runs even when nothing was hidden, so no stale timer is left after a hide request.
        this.cancelHideUI();
    }

    /*timer to hide the UI; the debouncer delay is taken off the fragment's autohide delay*/
    private void startAutohideTimer() {
        // Clears any earlier timer so only one hide is ever pending.
        cancelHideUI();

        if (!this.isAutohideEnabled()) {
            return;
        }

        // The timer waits the fragment's delay minus the debouncer delay, floored at zero.
        // Examples: a delay of 8 gives 5 seconds, and a delay of 2 gives max(-1, 0), which is 0.
        // The timer runs on the io scheduler and its result is delivered on the main thread, where
        // fragment transactions must run.
        this.autohideSubscription = Observable.timer(Math.max(this.getAutohideDelaySeconds() - DEBOUNCER_DELAY_SECONDS, 0), TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toSingle()
                .subscribe(new SingleSubscriber<Long>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // A failed timer only ends the subscription; the UI stays visible.
                        unsubscribe();
                    }

                    @Override
                    public void onSuccess(Long aLong) {
                        // Runs on the main thread; hideUI also clears autohideSubscription through
                        // cancelHideUI.
                        hideUI();
                        unsubscribe();
                    }
                });
    }
}
