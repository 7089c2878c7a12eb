/*
 * Coordinates the inline live preview and playback launch for the recently watched row. A card
 * selection is stored with setSelection, and scheduleLivePlayer then debounces a main-thread
 * Runnable that starts the inline player 500 ms later, but only if a view holder and channel are
 * still set at that moment. stopLivePlayer tears the player down and clears the view holder, so a
 * run that is still pending afterwards does nothing until setSelection is called again.
 * updateRowAlpha dims or restores the row at position 1 after a short delay, and startPlayback
 * hands content to the playback flow and logs analytics.
 */
package app.menu;

import android.os.Handler;
import android.os.Looper;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import com.symerex.client.connect.core.datasources.ContentData;

import analytics.tracking.AnalyticsTracker;
import shared.helpers.MessageBuilder;
import app.content.catalog.AppUtils;
import app.epg.ChannelItem;
import app.playback.PlaybackScreen;
import app.tv.playback.flow.PlaybackFlowController;
import app.tv.presenters.RecentlyWatchedPresenter;
import app.vod.details.GridRowFragment;

/**
 * Helper class to handle inline playback in nav menu.
 */

public class MenuPlaybackHelper {

    public static final int RECENTLY_WATCHED_ROW_POSITION = 1;
    public static final int INLINE_LIVE_PLAYBACK_DELAY_MS = 500;
    public static final int DEFAULT_ROW_ADAPTER_SIZE = 1;
    public static final int FADE_ANIMATION_DELAY_MS = 50;

    public Presenter.ViewHolder selectedViewHolder;
    public RecentlyWatchedPresenter playerManager;
    public UIFragmentInterface uiHost;
    public PlaybackScreen screenTracker;
    /**
     * Bound to the main looper, so both the delayed live-player start and the alpha update touch
     * views on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public ChannelItem channelData;

    public final Runnable initLivePlayerRunnable = new Runnable() {
        @Override
        public void run() {

            // Both values are checked at run time rather than at scheduling time, because
            // stopLivePlayer may have nulled the view holder during the 500 ms wait.
            if (selectedViewHolder != null && channelData != null) {
                // Autohide stays off while the inline player runs; stopLivePlayer turns it back on
                // unless autohide is suppressed globally.
                uiHost.disableAutohide();
                playerManager.initLiveInlinePlayer(uiHost.getUIFragment().getActivity(),
                                                           selectedViewHolder, channelData);
            }
        }
    };

    public MenuPlaybackHelper(RecentlyWatchedPresenter playerManager, UIFragmentInterface uiHost,
                              PlaybackScreen screenTracker) {
        this.playerManager = playerManager;
        this.uiHost = uiHost;
        this.screenTracker = screenTracker;
    }

    public void setSelection(Presenter.ViewHolder selectedViewHolder, ChannelItem channelItem) {
        this.selectedViewHolder = selectedViewHolder;
        this.channelData = channelItem;
    }

    public void scheduleLivePlayer() {
        // Removing the pending run first restarts the 500 ms countdown on each call, so quick
        // scrolling across channel cards starts only the last one selected.
        handler.removeCallbacks(initLivePlayerRunnable);
        handler.postDelayed(initLivePlayerRunnable, INLINE_LIVE_PLAYBACK_DELAY_MS);
    }

    public void startPlayback(ContentData item) {
        PlaybackFlowController.startPlaybackFlow(item, uiHost, screenTracker, true);
        // Log all details about the selected item
        AnalyticsTracker.fillContentInfo(item, "Recently Watched");

        AnalyticsTracker.logDetailPageSelectedEvent();
    }

    public void updateRowAlpha(ArrayObjectAdapter rowsAdapter, GridRowFragment rowsFragment,
                               boolean focussed) {
        // A size above 1 means a row exists after the menu row at position 0. With only the menu
        // row (size 1), nothing is dimmed.
        if (rowsAdapter.size() > DEFAULT_ROW_ADAPTER_SIZE) {
            // The row view holder is looked up 50 ms later rather than now; if it is null at that
            // point, the update is skipped.
            handler.postDelayed(() -> {
                RowPresenter.ViewHolder rowViewHolder =
                    rowsFragment.getRowViewHolder(RECENTLY_WATCHED_ROW_POSITION);
                if (rowViewHolder != null) {
                    if (rowViewHolder.getHeaderViewHolder() != null) {
                        // A focused row is drawn fully opaque, and an unfocused one at half
                        // opacity.
                        float alpha = focussed ?
                            1.0f :
                            0.5f;

                        AppUtils.setAlphaOnView(rowViewHolder.view, alpha);
                    }
                }
            }, FADE_ANIMATION_DELAY_MS);
        }
    }

    public void stopLivePlayer() {
        if (selectedViewHolder != null && playerManager != null) {

            if (!MessageBuilder.isAutohideSuppressed()) {
                uiHost.enableAutohide();
            }

            playerManager.cleanUpLiveInlinePlayer(selectedViewHolder);
            // Clearing the holder makes repeated calls no-ops and makes any pending live-player
            // run skip its start.
            selectedViewHolder = null;
        }
    }
}
