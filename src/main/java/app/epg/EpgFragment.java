/*
 * Hosts the EPG screen and coordinates a time-area view, a content view and the loaders. All of
 * these share one EpgConfig timeline that holds the current time and window. onCreateView builds
 * the models while initialLoad is set, initialises both views, then loads channels through a
 * FilterableEpgModel that wraps the shared EpgChannelManager. On success it hands the channels to
 * the content view, sets the first focus and subscribes to program diffs and recording updates.
 * While the fragment is resumed, a Handler on the main looper reruns a refresh task every two
 * seconds. onPause stops that task, and foreground returns or filter changes reset or reload the
 * grid. Teardown is split across two callbacks: onDestroyView detaches the filter listener and
 * program callbacks, and onDestroy removes the lifecycle listener and the recording subscription.
 */
package app.epg;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.epg.EpgContentView;
import com.symerex.client.connect.core.lifecycle.AppLifecycle;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.ui.ToastHelper;
import com.symerex.client.connect.core.util.DeviceType;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import shared.helpers.MessageBuilder;
import app.inline.InlineViewHost;
import app.content.catalog.AppUtils;
import app.content.catalog.SharedPrefsManager;
import app.core.AppResources;
import app.dictionary.ClientDictionary;
import app.launch.LifecycleListener;
import app.logging.AppLogger;
import app.util.StringUtils;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EpgFragment extends Fragment
        implements EpgContracts.EpgViewListener,
        LiveFilterManager.FilterChangeListener {

    public static final String TAG = EpgFragment.class.getSimpleName();
    /**
     * Interval between runs of the periodic refresh, in milliseconds.
     */
    public static final int UPDATE_DELAY_MS = 2000;

    // Contracts
    private EpgContracts.TimeAreaView timeArea;
    private EpgContracts.ContentView contentView;
    private EpgChannelManager dataLoader;
    private EpgDataLoader channelLoader;
    private EpgEventListener eventListener;

    // Misc views
    private View separatorView;
    private View arrowLeftView;

    // Config
    private EpgConfig timeline;
    /**
     * Stays true until the first successful channel load, so a view recreated before that rebuilds
     * the models and later gets the initial focus logic.
     */
    private boolean initialLoad = true;

    // Focused program
    private ProgramItem selectedProgram;

    // Lifecycle
    private AppLifecycle appLifecycle;
    /**
     * Used only to turn dictionary keys into toast text.
     */
    private ClientDictionary clientDictionary = AppManager.getDependencyProvider().provideClientDictionary();
    /**
     * Registered in onCreate and removed in onDestroy; returning to the foreground resets the
     * timeline and refresh chain through userNavigatedToEPG.
     */
    private LifecycleListener foregroundListener = new LifecycleListener() {
        @Override public void onForeground(boolean isReturnFromScreenLock, boolean isDoublePerimeterEntry) {
            userNavigatedToEPG();
        }

        @Override public void onBackground(boolean isVisibleBackground) {
        }
    };

    // Refresh
    private Handler handler;
    /**
     * Reposts itself at the end of each run, forming a chain every UPDATE_DELAY_MS until
     * cancelRefresh removes the pending run. The content view is redrawn only when it reports that
     * it needs it, while the time area is refreshed every time.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            timeArea.updateLiveIndicator();
            timeArea.refreshView();
            if (contentView.isViewRefreshRequired()) {
                contentView.refreshView();
            }
            scheduleRefresh(UPDATE_DELAY_MS);
        }
    };

    // Subscriptions
    private Subscription programsSubscription;

    // Filter
    private LiveFilterManager stateManager;

    // Custom Modules
    private InlineViewHost inlineViewInjector;

    ///////////////////////////////////////////////////////////////////////////
    // Fragment
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appLifecycle = AppManager.getAppLifecycle();
        appLifecycle.addListener(foregroundListener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate view
        ViewGroup rootView = (ViewGroup) inflater.inflate(AppResources.LayoutRes.epg_view, container, false);

        // Create models
        if (initialLoad) {
            // These models are created only on the first creation. Later view recreations reuse
            // the same timeline, loaders and handler.
            handler = new Handler(Looper.getMainLooper());
            stateManager = LiveFilterManager.getInstance();
            Resources res = getContext().getResources();
            int viewportMinutes;
            // The viewport span depends on the device class: TV first, then mobile, with tablet as
            // the fallback.
            if (AppManager.isTVDevice()) {
                viewportMinutes = EpgConfig.TV_EPG_VIEWPORT_IN_MINUTES;
            }
            else if (AppManager.isMobile()) {
                viewportMinutes = EpgConfig.MOBILE_EPG_VIEWPORT_TIME_SPAN_MINUTES;
            }
            else {
                viewportMinutes = EpgConfig.TABLET_EPG_VIEWPORT_TIME_SPAN_MINUTES;
            }
            timeline = new EpgConfig(viewportMinutes, res);
            // Runs before initViews, so the views are initialised with a timeline that already
            // knows its pixel width.
            updateTimelineWidth(rootView);
            dataLoader = AppManager.getModels().getEpgDataLoader();
            dataLoader.resetDataUsage();
            channelLoader = new FilterableEpgModel(timeline, dataLoader, stateManager);
        }
        // Added on every view creation and removed in onDestroyView, so each view instance
        // registers this fragment exactly once.
        stateManager.addListener(this);

        // Find and init views
        timeArea = rootView.findViewById(AppResources.Ids.time_area);
        contentView = (EpgContentView) rootView.findViewById(AppResources.Ids.epg_content_view);
        separatorView = rootView.findViewById(AppResources.Ids.separator);
        arrowLeftView = rootView.findViewById(AppResources.Ids.tv_epg_directional_arrow_left);

        if (!AppManager.isTVDevice()) {
            arrowLeftView.setVisibility(View.GONE);
        }
        // The views must be initialised before reloadChannels, because the success path calls
        // setChannels and focus methods on them.
        initViews(inflater);

        // Fetch channels
        reloadChannels();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancel refresh task
        cancelRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refresh everything on resume
        scheduleRefresh(0);
    }

    @Override
    public void onDestroyView() {
        // After the arguments are cleared, readArguments yields an empty channel id, so
        // applyDeepLink does not act on the same deep link again.
        if (getArguments() != null) {
            getArguments().clear();
        }
        stateManager.removeListener(this);
        // Clears the program listener, so diffs that arrive after the view is gone are not pushed
        // to the destroyed content view.
        channelLoader.unsubscribeFromPrograms();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        appLifecycle.removeListener(foregroundListener);
        if (programsSubscription != null) programsSubscription.unsubscribe();
        AppUtils.watchLeaks(getContext(), this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding closes the inline module. Showing restores focus only when the fragment is also
        // marked visible to the user.
        if (hidden) {
            contentView.hideInlineModule();
        }
        else if (getUserVisibleHint()) {
            contentView.restoreFocus();
        }
        super.onHiddenChanged(hidden);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Public interface methods
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public boolean focusIsInsideEpg() {
        // With no parent listener, focus is treated as inside the EPG.
        return eventListener == null || eventListener.focusIsInsideEpg();
    }

    public boolean onKeyEvent(KeyEvent event) {
        // Back is consumed only to close a visible inline module; otherwise it falls through to
        // the caller.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && contentView.isInlineModuleVisible()) {
            contentView.hideInlineModule();
            return true;
        }
        // Page up and channel down both scroll up a page, and the inline module is closed first.
        if (event.getKeyCode() == KeyEvent.KEYCODE_PAGE_UP || event.getKeyCode() == KeyEvent.KEYCODE_CHANNEL_DOWN) {
            contentView.hideInlineModule();
            contentView.scrollPageUp();
            return true;
        }
        // Page down and channel up both scroll down a page.
        if (event.getKeyCode() == KeyEvent.KEYCODE_PAGE_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_CHANNEL_UP) {
            contentView.hideInlineModule();
            contentView.scrollPageDown();
            return true;
        }
        return false;
    }

    public void dispatchCurrentViewport() {
        onViewportChanged(contentView.getViewport());
    }

    public void enableAccessibilityFocus() {
        // Skipped on Fire TV. Elsewhere the root is set to IMPORTANT_FOR_ACCESSIBILITY_NO, which
        // leaves its children reachable, unlike hideFromAccessibility.
        if (AppManager.getDeviceType() == DeviceType.FIRE_TV) return;
        enableArrowFocus();
        View decor = getView();
        if (decor != null) {
            decor.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    public void refreshChannels() {
        reloadChannels();
    }

    public void restoreFocus() {
        contentView.restoreFocus();
    }
    public void scrollToTop() { contentView.scrollToTop(); }

    // Public interface - to be invoked by parent fragment
    ///////////////////////////////////////////////////////////////////////////

    // Listener for notification of channel list data updates.
    public void setEventListener(EpgEventListener eventListener) {
        this.eventListener = eventListener;
    }

    // Enable InlineViewHost
    public void setInlineViewInjector(InlineViewHost injector) {
        inlineViewInjector = injector;
    }

    public void updateInlineModule() {
        if (contentView != null) {
            contentView.updateInlineModule();
        }
    }

    public void userNavigatedAwayFromEPG() {
        // Removes the pending refresh the same way cancelRefresh does, which stops the chain until
        // something posts it again.
        handler.removeCallbacks(refreshTask);
    }

    public void userNavigatedToEPG() {
        // The timeline exists only after the first onCreateView, so a foreground callback before
        // that does nothing.
        if (timeline == null) {
            return;
        }
        // Reset timeline
        timeline.resetTimeline();
        timeArea.updateLiveIndicator();

        // Reposition content view
        scrollToTime(timeline.getCurrentTime());

        // Refresh view components
        timeArea.refreshView();
        contentView.refreshView();

        // Set focus back to last-selected program on TV devices only
        if (AppManager.isTVDevice() && selectedProgram != null) {
            // selectedProgram is kept from onProgramSelected, so focus returns to that program's
            // channel.
            setInitialFocusedChannel(selectedProgram.getChannelId());
        }
        // Drops any pending run so the post below does not start a second refresh chain. While
        // paused (a foreground callback comes before onResume) the chain is left to onResume.
        cancelRefresh();
        if (isResumed()) scheduleRefresh(0);
    }

    public void setFocusOnChannelChanged(ChannelItem channel) {
        // Scrolls to the start of the window first, then focuses the channel with recentring
        // enabled.
        scrollToTime(timeline.getStartTime());
        contentView.setInitialFocusedChannel(channel.getId(), true);
    }

    public void setInitialFocusedChannel(String channelId) {
        contentView.setInitialFocusedChannel(channelId, false);
    }

    // Underlying content view methods & callbacks
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onSubscribedFilterChanged() {
        reloadChannels();
    }

    @Override
    public void onProgramSelected(ProgramItem program) {
        // A null selection is ignored and does not clear the stored program.
        if (program != null) {
            selectedProgram = program;
            if (eventListener != null) {
                eventListener.onProgramSelected(program);
            }
            timeArea.onProgramSelected(program);
        }
    }

    @Override
    public void onUserMoveLeft(ChannelItem channel) {
        hideFromAccessibility();
        if (eventListener != null) {
            eventListener.onUserMoveLeft(channel);
        }
    }

    @Override
    public void scrollByTime(long seconds) {
        // The shifted time goes through scrollToTime, so it is clamped to the window like any
        // other target.
        timeline.shiftCurrentTime(seconds);
        scrollToTime(timeline.getCurrentTime());
    }

    @Override
    public InlineViewHost getInlineViewInjector() {
        return inlineViewInjector;
    }

    @Override
    public void scrollToTime(long seconds) {
        // The time is clamped to the window and stored before both views scroll. The viewport is
        // dispatched afterwards, so the loader sees the new position.
        long epgTime = timeline.clampToWindow(seconds);
        timeline.setCurrentTime(epgTime);
        timeArea.scrollToTime(epgTime);
        contentView.scrollToTime(epgTime);
        dispatchCurrentViewport();
    }

    @Override
    public void onViewportChanged(ViewportInfo viewport) { // Content scrolled
        // The loader drops viewports without valid channel ids and debounces the rest.
        channelLoader.onViewportChanged(viewport);
        if (StringUtils.hasFirstItem(viewport.getChannelIds())) {
            // Saves the first visible channel; on non-TV devices restoreInitialFocus uses it on
            // the next first load.
            SharedPrefsManager.getInstance().setFirstVisibleChannelId(viewport.getChannelIds().get(0));
        }
        if (MessageBuilder.isAccessibilityEnabled()) {
            long currentEpgTime = timeline.getCurrentTime();
            long viewportStartTime = timeline.getStartTime();
            // The left arrow is focusable only while the current time equals the window start; any
            // other position makes it unfocusable.
            if (currentEpgTime != viewportStartTime) {
                disableArrowFocus();
            }
            else {
                enableArrowFocus();
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Private methods
    ///////////////////////////////////////////////////////////////////////////

    private void reloadChannels() {
        // Before the first onCreateView there is no loader, so a filter change that early is
        // ignored.
        if (channelLoader == null) {
            return;
        }
        if (eventListener != null) {
            eventListener.onStartedLoadingChannels();
        }
        // The result is observed on the main thread because the success path touches views. Errors
        // are only logged, so the grid keeps whatever it showed.
        channelLoader.loadChannels()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        channelsWithPrograms -> { // Success
                            // Notify parent
                            if (eventListener != null) {
                                // The parent receives plain ChannelItem values in the same order
                                // as the grid.
                                List<ChannelItem> channels = new ArrayList<>(channelsWithPrograms.size());
                                for (ChannelWithPrograms item : channelsWithPrograms) {
                                    channels.add(item.getChannel());
                                }
                                eventListener.onChannelsLoaded(channels);
                            }

                            contentView.setChannels(channelsWithPrograms);
                            separatorView.setVisibility(View.VISIBLE);

                            // Set initial focus on first load
                            if (initialLoad) {
                                initialLoad = false;
                                restoreInitialFocus(channelsWithPrograms);
                            }
                            else {
                                contentView.scrollToFocusedChannel();
                            }
                            // Subscribe and fetch programs
                            channelLoader.subscribePrograms(this::onProgramsUpdated);

                            // Subscribe to recording updates and
                            // update program badges when any changes have occurred
                            subscribeRecordingUpdates();
                        },
                        error -> AppLogger.getLog().e("epg", "Error during fetching channels: " + error.toString())
                );
    }

    private void onProgramsUpdated(Map<String, EpgPrograms.ProgramBlockDiff> diffMap) {
        contentView.onProgramsUpdated(diffMap);
    }

    private DeepLinkArgs readArguments() {
        Bundle args = getArguments();
        return args != null ? new DeepLinkArgs(args) : null;
    }

    private void restoreInitialFocus(List<ChannelWithPrograms> channels) {
        String channelId = null;
        // On TV a deep link wins. If it is absent or names an unknown channel, the last viewed
        // channel is used instead. Other devices use the saved first visible channel.
        if (AppManager.isTVDevice()) {
            if (applyDeepLink()) {
                return;
            }
            // Focus on the last viewed channel
            channelId = AppUtils.getLastViewedChannelID();
        }
        else if (StringUtils.isValid(SharedPrefsManager.getInstance().getFirstVisibleChannelId())) {
            channelId = SharedPrefsManager.getInstance().getFirstVisibleChannelId();
        }

        // No last viewed channel ID? Take first channel focus
        if (StringUtils.isEmpty(channelId) && StringUtils.hasFirstItem(channels)) {
            channelId = channels.get(0).getChannelId();
        }

        // Focus on channel
        contentView.setInitialFocusedChannel(channelId, false);
    }

    private boolean applyDeepLink() {
        DeepLinkArgs args = readArguments();
        // Returns true once the channel exists, even when the requested time is rejected. The
        // toast then explains the time, and focus stays on the channel.
        if (args != null && !args.isChannelIdEmpty()) {
            ChannelItem channelItem = dataLoader.getChannel(args.channelId);
            if (channelItem == null) {
                showToast(AppResources.Strings.alert_google_channel_message);
                return false;
            }
            contentView.setInitialFocusedChannel(args.channelId, false);
            // A focusTime of -1, which is the default or the result of a parse failure, or 0 skips
            // scrolling. A time earlier than now shows a toast instead of scrolling. A valid time
            // is rounded by TimeUtils before the scroll.
            if (args.focusTime > 0) {
                long currentTimeSeconds = TimeUtils.getCurrentTimeSeconds();
                if (args.focusTime >= currentTimeSeconds) {
                    long seconds = TimeUtils.roundDownToHourOrHalfHourMinutes(args.focusTime);
                    scrollToTime(seconds);
                }
                else {
                    showToast(AppResources.Strings.alert_google_time_message);
                }
            }
            return true;
        }
        return false;
    }

    private void updateTimelineWidth(ViewGroup rootView) {
        Resources res = getResources();
        int screenWidth = res.getDisplayMetrics().widthPixels;
        int channelImageWidth = res.getDimensionPixelSize(AppResources.Dimens.epg_channel_view_width);
        int horizontalPadding = rootView.getPaddingLeft() + rootView.getPaddingRight();
        int leftPadding = res.getDimensionPixelSize(AppResources.Dimens.epg_channel_view_left_margin);
        // The timeline width is the screen width minus the root padding, the channel column margin
        // and the channel column width. Example: 1920 - 0 - 40 - 300 gives 1580 px.
        timeline.setViewportWidthPixels(screenWidth - horizontalPadding - leftPadding - channelImageWidth);
    }

    private void initViews(LayoutInflater inflater) {
        timeArea.init(this, timeline);
        contentView.init(this, timeline);
        timeArea.initLayout(inflater);
        contentView.initLayout(inflater);
        // Only has an effect while spoken feedback is on.
        if (AppManager.getDeviceType() == DeviceType.FIRE_TV) {
            disableArrowFocus();
        }
    }

    private void disableArrowFocus() {
        if (MessageBuilder.isAccessibilityEnabled()) {
            arrowLeftView.setFocusable(false);
        }
    }

    private void enableArrowFocus() {
        if (MessageBuilder.isAccessibilityEnabled()) {
            arrowLeftView.setFocusable(true);
        }
    }

    private void hideFromAccessibility() {
        // Moving left to the parent hides the whole EPG subtree from accessibility, except on Fire
        // TV.
        if (AppManager.getDeviceType() == DeviceType.FIRE_TV) return;
        disableArrowFocus();
        View decor = getView();
        if (decor != null) {
            decor.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    private void log(String message) {
        AppLogger.getLog().d("EpgView", message);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Subscriptions
    ///////////////////////////////////////////////////////////////////////////

    private void subscribeRecordingUpdates() {
        // The previous subscription is dropped first, so repeated channel reloads do not stack
        // badge updates.
        if (programsSubscription != null) {
            programsSubscription.unsubscribe();
        }
        programsSubscription = RecordingManager.INSTANCE.getRecordingActionObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        data -> contentView.updateProgramBadges(),
                        error -> {
                            // On error the message is logged and a new subscription is made, so
                            // badge updates continue.
                            AppLogger.getLog().e(TAG, error.getMessage());
                            subscribeRecordingUpdates();
                        }
                );
    }

    ///////////////////////////////////////////////////////////////////////////
    // Refresh timer scheduling
    ///////////////////////////////////////////////////////////////////////////

    private void cancelRefresh() {
        handler.removeCallbacks(refreshTask);
    }

    private void scheduleRefresh(long delayMS) {
        // A zero delay posts the task to run at once rather than using postDelayed.
        if (delayMS == 0) {
            handler.post(refreshTask);
        }
        else {
            handler.postDelayed(refreshTask, delayMS);
        }
    }

    private void showToast(int key) {
        ToastHelper.show(requireContext(),
                clientDictionary.getString(key),
                ToastHelper.Duration.LONG);
    }

    // Inner classes
    /**
     * Data holder for EPG deep link arguments
     */
    private static class DeepLinkArgs {
        private static final String KEY_CHANNEL_ID = "channel_id";
        private static final String KEY_TIME = "time";

        /**
         * The defaults stand for no deep link: an empty channel id and a focus time of -1.
         */
        String channelId = "";
        long focusTime = -1;

        DeepLinkArgs(@Nullable Bundle args) {
            if (args != null) {
                channelId = args.getString(KEY_CHANNEL_ID, "");
                String timeString = args.getString(KEY_TIME);
                // A missing time leaves -1. A time that is not a valid long is logged and also
                // leaves -1, so no scroll happens.
                if (timeString != null) {
                    try {
                        focusTime = Long.parseLong(timeString);
                    }
                    catch (NumberFormatException e) {
                        AppLogger.getLog().d(TAG, "Invalid long for focus time for epg deeplink: " + timeString);
                    }
                }
            }
        }

        boolean isChannelIdEmpty() {
            return StringUtils.isEmpty(channelId);
        }
    }

    /**
     * Implemented by the parent to receive channel loads, selection, left moves and focus queries.
     */
    public interface EpgEventListener {
        void onChannelsLoaded(List<ChannelItem> channels);
        void onProgramSelected(ProgramItem program);
        void onUserMoveLeft(ChannelItem channel);
        void onStartedLoadingChannels();
        boolean focusIsInsideEpg();
    }
}
