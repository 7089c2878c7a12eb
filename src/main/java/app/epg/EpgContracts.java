/*
 * Interfaces that split the EPG into a controller, two views and a data source. EpgFragment
 * implements EpgViewListener and receives scroll, viewport, selection and focus callbacks. A
 * time-area view and a content view share the EpgView lifecycle. A DataLoader supplies channels
 * and pushes program blocks to a ProgramsLoadedListener. The views report viewport changes to the
 * listener, which forwards them to the loader so it can fetch programs for the visible channels
 * and time range.
 */
package app.epg;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import app.inline.InlineViewHost;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Contracts for EPG MVC
 */
public class EpgContracts {

    public interface EpgViewListener {
        void scrollByTime(long seconds);
        void scrollToTime(long seconds);
        void onViewportChanged(ViewportInfo viewport);
        void onProgramSelected(ProgramItem program);
        void onUserMoveLeft(ChannelItem channel);
        boolean focusIsInsideEpg();
        InlineViewHost getInlineViewInjector();
    }

    public interface EpgView {
        /**
         * EpgFragment calls init on both views before calling initLayout on either, so the
         * listener and config are set when the layouts are built.
         */
        void init(EpgViewListener listener, EpgConfig config);
        void initLayout(LayoutInflater inflater);
        void scrollToTime(long epgTime);
        void refreshView();
    }

    public interface TimeAreaView extends EpgView {
        void updateLiveIndicator();
        void onProgramSelected(ProgramItem program);
    }

    public interface ContentView extends EpgView {
        void onProgramsUpdated(Map<String, EpgPrograms.ProgramBlockDiff> diffMap);
        void setChannels(List<ChannelWithPrograms> channels);
        ViewportInfo getViewport();
        void updateProgramBadges();
        void setInitialFocusedChannel(String channelId, boolean recenter);
        void adjustProgramTitles(boolean forced);
        void onProgramSelected(View progressView, ProgramItem program);
        void restoreFocus();
        boolean isViewRefreshRequired();
        void scrollPageDown();
        void scrollPageUp();
        void updateInlineModule();
        void hideInlineModule();
        boolean isInlineModuleVisible();
        @NonNull List<String> getVisibleChannels();
        boolean isHorizontallyScrolling();
        void scrollToTop();
        void scrollToFocusedChannel();
    }

    public interface DataLoader {
        void resetDataUsage();
        void subscribeForPrograms(ProgramsLoadedListener listener);
        void unsubscribeFromPrograms();
        void onViewportChanged(ViewportInfo viewport);
        Observable<List<ChannelItem>> getChannels();

        // Interface extensions
        interface ProgramsLoadedListener {
            /**
             * Each inner list is one block of programs; EpgDataLoader turns the blocks into a map
             * of ProgramBlockDiff for the content view.
             */
            void onProgramsLoaded(List<List<ProgramItem>> blocks);
        }
    }
}
