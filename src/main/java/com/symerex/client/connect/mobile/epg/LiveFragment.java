/*
 * Shows the live program guide as one row per channel, fed by a LiveProgramLoader through the base
 * class's presenter, with a header row of ExternalChannelsButtonRow always placed first. Each load
 * goes through displayItems, which sorts the channels, rebuilds the shared items list,
 * re-subscribes to recording actions and restores the scroll position. A reload comes from login
 * and logout, in-home status changes, recording actions, deep links, a timer tied to the half hour
 * while started, and onStart after at least 30 seconds stopped. Scroll position is kept as
 * pendingScrollPosition, saved on stop and before each timer refresh; otherwise a channel id is
 * used, which the scroll listener also stores once scrolling stops. Listeners are set up in
 * onCreateView and released in onDestroyView.
 */
package com.symerex.client.connect.mobile.epg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginListener;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.mobile.home.RecyclerTabFragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.logging.AppLogger;
import app.content.catalog.SharedPrefsManager;
import app.epg.ChannelComparator;
import app.aggregator.sections.Model;
import app.ui.guide.ChannelProgramItem;
import app.ui.guide.ChannelProgramRow;
import app.ui.guide.ExternalChannelsButtonRow;
import app.ui.guide.LiveProgramLoader;
import app.ui.module.ModulePresenterPair;
import app.util.TimeUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

/**
 * A {@link RecyclerTabFragment} showing a program guide row for each channel.
 */

public class LiveFragment extends RecyclerTabFragment<List<ChannelProgramItem>> {
    public static final String TAG = LiveFragment.class.getSimpleName();
    /**
     * On tablets the header row spans all three columns, so the channel rows below it fill three
     * per line.
     */
    public static final int TABLET_SPAN_COUNT = 3;
    public static final int MOBILE_SPAN_COUNT = 1;

    /**
     * 30 seconds in milliseconds: the shortest time stopped after which onStart reloads the guide.
     */
    private static final long DEFAULT_LIVE_TIMEOUT = 30 * 1000;

    /**
     * Exists only between onStart and onStop; onStop unsubscribes it and sets it to null.
     */
    public Subscription refreshTimer;

    public Subscription inHomeSubscription;

    /**
     * One ChannelProgramRow shared by every channel row of the latest display; displayItems
     * replaces it on each load.
     */
    public ChannelProgramRow cardPresenter;

    public Subscription recordingSubscription;

    /**
     * -1 means no saved position, and restoreScrollPosition then falls back to looking up a
     * channel id.
     */
    public int pendingScrollPosition = -1;

    /**
     * Stays -1 until the first onStop, so a freshly created fragment skips the timeout check in
     * checkAndRefreshLiveContents.
     */
    public long lastStopTime = -1;

    public final LoginController loginController = AppManager.getDependencyProvider().provideLoginController();

    /**
     * Both login and logout reload the guide through the presenter.
     */
    public final LoginListener loginListener = new LoginListener() {
        @Override
        public void onLoggedIn() {
            refreshData();
        }

        @Override
        public void onLoggedOut() {
            refreshData();
        }
    };

    private void registerListeners() {
        // Unregistering first keeps the listener from being added twice when onCreateView runs
        // again for a recreated view.
        unregisterListeners();
        loginController.registerListener(loginListener);
    }

    private void unregisterListeners() {
        loginController.unregisterListener(loginListener);
    }

    @Override
    public Model<List<ChannelProgramItem>> createLoader() {
        return new LiveProgramLoader();
    }

    public void checkAndRefreshLiveContents() {
        //No need to refresh the homescreen contents if the app is brand new.
        if (isVisible() && lastStopTime >= 0) {
            // Stopped at 10:00:00 and started at 10:00:45 gives 45000 >= 30000, so the guide
            // reloads; starting at 10:00:20 gives 20000 and nothing reloads.
            if ((System.currentTimeMillis() - lastStopTime) >= DEFAULT_LIVE_TIMEOUT) {
                refreshData();
                lastStopTime = 0;
            }
        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // GridLayoutManager is a LinearLayoutManager, which the base class's
        // getFirstVisibleItemPosition and scrollToPositionWithOffset depend on.
        GridLayoutManager manager = new GridLayoutManager(getContext(), AppManager.isMobile() ? MOBILE_SPAN_COUNT : TABLET_SPAN_COUNT, RecyclerView.VERTICAL, false);
        // A span size of 1 on mobile makes every row take the single column; on tablets only
        // position 0 widens.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 is the header row that displayItems and onViewCreated always put
                // first.
                return (position == 0 && !AppManager.isMobile()) ? TABLET_SPAN_COUNT : MOBILE_SPAN_COUNT;
            }

        });
        return manager;
    }

    @Override
    public void handleDeepLink(String path) {
        getLogger().d(TAG, "LiveFragment:navigateToDeepLink Path {} ", path);
        refreshData();
    }

    @Override
    public boolean hasItems() {
        // the header row is always present
        return adapter.getItemCount() > 1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates the layout, binds recyclerView and may start the first load, so
        // recyclerView exists only after this call.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        recyclerView.addOnScrollListener(scrollListener);
        registerListeners();
        subscribeInHomeStatus();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unsubscribeRecordingActions();
        unregisterListeners();
        unsubscribeInHomeStatus();
    }

    @Override
    public void onStart() {
        super.onStart();
        checkAndRefreshLiveContents();
        startPeriodicRefresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The stop time and the first visible position taken here are read by the next onStart and
        // by restoreScrollPosition after the next load.
        lastStopTime = System.currentTimeMillis();
        pendingScrollPosition = getFirstVisibleItemPosition();
        // Ending the timer here stops refreshes while the fragment is stopped; onStart creates a
        // new one.
        if (refreshTimer != null) {
            refreshTimer.unsubscribe();
            refreshTimer = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Header row above the channel rows
        if (items.isEmpty()) {
            // items outlives the view, so the header is added only when the list is empty, and a
            // recreated view does not get a second one.
            items.add(new ModulePresenterPair(null, new ExternalChannelsButtonRow(getActivity())));
        }
    }

    /**
     * Rebinds every visible row, header included, from the current items without loading new data.
     */
    public void refreshBadges() {
        if ((adapter != null) && (adapter.getItemCount() > 0)){
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    }

    @Override
    public void displayItems(List<ChannelProgramItem> channelProgramItems) {
        // Sort the channels before they are fed into the adapter on each update
        ChannelComparator comparator = new ChannelComparator();
        // Sorts the list passed in, in place, comparing the items by their channels.
        Collections.sort(channelProgramItems, (a, b) -> comparator.compare(a.getChannel(), b.getChannel()));
        //replace all programs
        items.clear();
        // Header row above the channel rows
        items.add(new ModulePresenterPair(null, new ExternalChannelsButtonRow(getActivity())));
        //Program Channel
        cardPresenter = new ChannelProgramRow();
        for(ChannelProgramItem item : channelProgramItems){
            items.add(new ModulePresenterPair(item, cardPresenter));
        }
        //Subscribe to Recording Action events
        subscribeRecordingActions();
        // Notifying before restoring the scroll makes the positions refer to the rebuilt list.
        adapter.notifyDataSetChanged();
        restoreScrollPosition();
    }

    @Override
    public String getScreenName() {
        return "Home/Live";
    }

    private void subscribeInHomeStatus() {
        unsubscribeInHomeStatus();
        // Any emitted status value reloads the guide; the value itself is not used.
        inHomeSubscription = AppManager.getDependencyProvider().provideProfileManager()
                .getInHomeStatusChangedPublisher()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(inHome -> {
                    refreshData();
                });
    }

    private void unsubscribeInHomeStatus() {
        if (inHomeSubscription != null) {
            inHomeSubscription.unsubscribe();
            inHomeSubscription = null;
        }
    }

    private void startPeriodicRefresh() {
        // The first tick comes after TimeUtils.getDelayToNextHalfHour(), read as seconds, and then
        // every 1800 seconds (30 minutes).
        refreshTimer = Observable.interval(TimeUtils.getDelayToNextHalfHour(), 1800L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( tick -> {
                    // Saved before reloading so that displayItems puts the list back at the same
                    // row.
                    pendingScrollPosition = getFirstVisibleItemPosition();
                    refreshData();
                });
    }

    private void subscribeRecordingActions() {
        // Each displayItems call ends the previous subscription first, so only one is active at a
        // time.
        if (recordingSubscription != null) {
            recordingSubscription.unsubscribe();
        }
        recordingSubscription = RecordingManager.INSTANCE
                .getRecordingActionObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        data -> {
                            refreshData();
                        },
                        error -> {
                            // An error ends this Rx stream; recording actions are not seen again
                            // until the next displayItems subscribes anew.
                            AppLogger.getLog().e(TAG, error.getMessage());
                            adapter.notifyDataSetChanged();
                        });
    }

    private void unsubscribeRecordingActions() {
        if (recordingSubscription != null) {
            recordingSubscription.unsubscribe();
        }
    }

    /**
     * A saved position wins; otherwise the channel id from deviceManager is looked up in the new
     * list and placed at the top with offset 0, and nothing scrolls when it is absent.
     */
    private void restoreScrollPosition() {
        if (pendingScrollPosition > -1) {
            scrollToPosition(pendingScrollPosition);
            pendingScrollPosition = -1;
        } else {
            int firstVisibleChannelIdx = indexOfChannel(deviceManager.getFirstVisibleChannelId());
            if (firstVisibleChannelIdx != -1) {
                scrollToPositionWithOffset(firstVisibleChannelIdx, 0);
            }
        }
    }

    /**
     * Scans items in order and returns the first index whose channel id matches; the header has no
     * ChannelProgramItem and is skipped. id must not be null, as equals is called on it.
     */
    private int indexOfChannel(String id) {
        ModulePresenterPair moduleData;
        ChannelProgramItem item;
        for (int i = 0; i < items.size(); i++) {
            moduleData = items.get(i);
            if (moduleData.getData() instanceof ChannelProgramItem) {
                item = (ChannelProgramItem) moduleData.getData();
                if (id.equals(item.getChannel().getId())) {
                    // we matched the id on item with position i
                    return i;
                }
            }
        }
        // no match found
        return -1;
    }

    // Remembers the first visible channel once scrolling stops
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Saving only on idle writes once per scroll gesture instead of on every frame.
            if(newState == RecyclerView.SCROLL_STATE_IDLE){
                int visibleIdx = getFirstVisibleItemPosition();
                if (visibleIdx != RecyclerView.NO_POSITION) {
                    ModulePresenterPair modulePresenter = items.get(visibleIdx);
                    // When the header is the first visible item, nothing is saved.
                    if (modulePresenter.getData() instanceof ChannelProgramItem) {
                        ChannelProgramItem firstVisibleItem = (ChannelProgramItem) modulePresenter.getData();
                        SharedPrefsManager.getInstance().setFirstVisibleChannelId(firstVisibleItem.getChannel().getId());
                    }
                }
            }
        }
    };
}
