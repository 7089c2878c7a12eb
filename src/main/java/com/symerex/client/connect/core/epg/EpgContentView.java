/*
 * The guide grid: a vertical RecyclerView whose EpgRowController adapter supplies one channel row
 * per position, each holding a horizontal program row. init stores the listener and EpgConfig, and
 * initLayout then builds the layout manager and adapter; methods that use rowAdapter,
 * layoutManager or epgConfig without a null check need both calls first. The fields
 * focusedChannelId and focusedProgram are written by the focus and selection callbacks and read
 * back by restoreFocus, updateInlineModule and scrollToFocusedChannel. Per-row work goes through
 * visibleRows, so it reaches only rows currently attached as children.
 */
package com.symerex.client.connect.core.epg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.epg.ChannelWithPrograms;
import app.epg.EpgConfig;
import app.epg.EpgContracts;
import app.epg.EpgPrograms;
import app.epg.EpgRowAdapter;
import app.epg.EpgRowController;
import app.epg.ProgramAdapter;
import app.epg.ProgramItem;
import app.epg.ViewportInfo;
import app.datasource.ContentDataMapper;
import app.inline.InjectedView;
import app.inline.InlineModelFactory;
import app.inline.InlinePlaybackState;
import app.inline.InlineViewHost;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The guide grid: a vertical list of channel rows (EpgRowController), each a horizontal list of
 * programs. Tells the listener of viewport changes, program selection and a move left out of a row.
 */
public class EpgContentView extends RecyclerView implements EpgContracts.ContentView {

    /**
     * Checked for null in most callbacks, so events that arrive before init are dropped;
     * showInlineModule relies on the check already made in onProgramSelected.
     */
    private EpgContracts.EpgViewListener listener;
    /**
     * Gives the current time (the left edge of the visible time span) and the span's length in
     * seconds; getViewport, onProgramFocusedHorizontally and restoreFocus read it without a null
     * check.
     */
    private EpgConfig epgConfig;
    private EpgRowController rowAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set by setInitialFocusedChannel and updateFocusedProgram, even for a channel the adapter
     * does not hold.
     */
    private String focusedChannelId;
    /**
     * Last program selected or focused; restoreFocus uses its start time only when it belongs to
     * focusedChannelId.
     */
    private ProgramItem focusedProgram;

    public EpgContentView(Context context) {
        super(context);
    }

    public EpgContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EpgContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EpgConfig getEpgConfig() {
        return epgConfig;
    }

    @Override
    public void init(EpgContracts.EpgViewListener listener, EpgConfig config) {
        this.listener = listener;
        this.epgConfig = config;
    }

    @Override
    public void initLayout(LayoutInflater inflater) {
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        setLayoutManager(layoutManager);
        rowAdapter = new EpgRowController(this);
        setAdapter(rowAdapter);
        // The viewport is reported once scrolling settles rather than on every scrolled frame.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && listener != null) {
                    listener.onViewportChanged(getViewport());
                }
            }
        });
    }

    /**
     * Rows not attached at this moment are not scrolled by this loop.
     */
    @Override
    public void scrollToTime(long epgTime) {
        for (EpgRowAdapter.ChannelViewHolder holder : visibleRows()) {
            holder.programRow.scrollToTime(epgTime);
        }
    }

    @Override
    public void refreshView() {
        // Redraws the live progress; rebinding the rows would take the focus back from the user at
        // each refresh (every 2 s).
        for (EpgRowAdapter.ChannelViewHolder holder : visibleRows()) {
            holder.programRow.setChildrenFocus(false);
        }
    }

    @Override
    public boolean isViewRefreshRequired() {
        // Rows show live progress and the live program, so laid-out rows are redrawn each time.
        return getChildCount() > 0;
    }

    /**
     * Each listed channel with an adapter is fully rebound; channels without one are skipped.
     */
    @Override
    public void onProgramsUpdated(Map<String, EpgPrograms.ProgramBlockDiff> diffMap) {
        for (String channelId : diffMap.keySet()) {
            ProgramAdapter adapter = rowAdapter.getProgramAdapter(channelId);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setChannels(List<ChannelWithPrograms> channels) {
        rowAdapter.setChannels(channels);
    }

    @Override
    public ViewportInfo getViewport() {
        return new ViewportInfo(getVisibleChannels(), epgConfig.getCurrentTime(), epgConfig.getViewportSeconds());
    }

    /**
     * Returns an empty list when there are no channels, no layout manager yet, or nothing laid out
     * (NO_POSITION).
     */
    @Override
    public List<String> getVisibleChannels() {
        List<String> ids = new ArrayList<>();
        List<ChannelWithPrograms> channels = rowAdapter == null ? null : rowAdapter.getChannels();
        if (channels == null || channels.isEmpty() || layoutManager == null) {
            return ids;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (first == NO_POSITION) {
            return ids;
        }
        for (int pos = first; pos <= last; pos++) {
            // The modulo folds positions past the end back onto the list, e.g. with 5 channels
            // positions 3 to 7 give indices 3, 4, 0, 1, 2; a channel seen twice is listed once.
            String id = channels.get(pos % channels.size()).getChannelId();
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    @Override
    public void updateProgramBadges() {
        for (EpgRowAdapter.ChannelViewHolder holder : visibleRows()) {
            holder.programRow.updateProgramBadges();
        }
    }

    @Override
    public void setInitialFocusedChannel(String channelId, boolean recenter) {
        // Stored before the lookup, so an unknown channel still becomes the target that
        // restoreFocus and scrollToFocusedChannel use.
        focusedChannelId = channelId;
        int index = rowAdapter.indexOfChannel(channelId);
        if (index < 0) {
            return;
        }
        // Recentering places the row's top half the view height down, e.g. at 540 px in a 1080 px
        // view.
        if (recenter) {
            layoutManager.scrollToPositionWithOffset(index, getHeight() / 2);
        } else {
            layoutManager.scrollToPosition(index);
        }
    }

    @Override
    public void adjustProgramTitles(boolean forced) {
        // A program that started before the left edge keeps its title in view.
        for (EpgRowAdapter.ChannelViewHolder row : visibleRows()) {
            for (int i = 0; i < row.programRow.getChildCount(); i++) {
                ViewHolder holder = row.programRow.getChildViewHolder(row.programRow.getChildAt(i));
                if (holder instanceof ProgramAdapter.ProgramViewHolder) {
                    ProgramAdapter.ProgramViewHolder programHolder = (ProgramAdapter.ProgramViewHolder) holder;
                    int left = programHolder.itemView.getLeft();
                    if (left < 0 || forced) {
                        // A program whose view starts at -120 px gets its title moved 120 px
                        // right, back to the row's left edge; with forced, views at 0 or beyond
                        // are reset to no shift.
                        programHolder.titleView.setTranslationX(Math.max(0, -left));
                    }
                }
            }
        }
    }

    /**
     * The inline module opens only when a listener is set.
     */
    @Override
    public void onProgramSelected(View progressView, ProgramItem program) {
        focusedProgram = program;
        if (listener != null) {
            listener.onProgramSelected(program);
            showInlineModule(progressView, program);
        }
    }

    /** With an inline host (TV), a chosen program's info (Play, Info) opens under its channel row. */
    private void showInlineModule(View programView, ProgramItem program) {
        // With no inline host, or a row without an inline container, the selection is not
        // expanded.
        InlineViewHost host = listener.getInlineViewInjector();
        ViewHolder row = findContainingViewHolder(programView);
        if (host == null || !(row instanceof EpgRowAdapter.ChannelViewHolder)
                || ((EpgRowAdapter.ChannelViewHolder) row).inlineContainer == null) {
            return;
        }
        InjectedView container = ((EpgRowAdapter.ChannelViewHolder) row).inlineContainer;
        // The model is built from the program's ContentData and delivered on the main thread;
        // errors are ignored, so a failure leaves no module shown.
        InlineModelFactory.createInlineInfoModelSingle(ContentDataMapper.fromProgram(program.getData()),
                new InlinePlaybackState(null))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> {
                    // Hiding every visible module first leaves at most one open among the attached
                    // rows.
                    hideInlineModule();
                    host.injectView(container, item);
                    container.focus();
                }, error -> { });
    }

    public void onProgramFocusedHorizontally(ProgramItem program) {
        focusedProgram = program;
        long viewportStart = epgConfig.getCurrentTime();
        long viewportEnd = viewportStart + epgConfig.getViewportSeconds();
        // Scroll the guide when the newly focused program starts outside the visible time span.
        if (listener != null && (program.getStartTime() < viewportStart || program.getStartTime() >= viewportEnd)) {
            // Clamped so the guide never scrolls before the configured guide start time.
            listener.scrollToTime(Math.max(program.getStartTime(), epgConfig.getStartTime()));
        }
    }

    /**
     * Records the focus and notifies the listener, but unlike onProgramSelected opens no inline
     * module.
     */
    public void updateFocusedProgram(View rowView, View programView, ProgramItem program, int direction) {
        focusedProgram = program;
        focusedChannelId = program.getChannelId();
        if (listener != null) {
            listener.onProgramSelected(program);
        }
    }

    /**
     * Returning the focused view consumes a left move from the first program of a row and hands it
     * to the listener; null lets the default focus search go on.
     */
    public View onInterceptFocusSearch(View rowView, View focused, int direction) {
        if (direction == View.FOCUS_LEFT) {
            ViewHolder rowHolder = findContainingViewHolder(rowView);
            if (rowHolder instanceof EpgRowAdapter.ChannelViewHolder) {
                EpgRowAdapter.ChannelViewHolder row = (EpgRowAdapter.ChannelViewHolder) rowHolder;
                boolean atRowStart = row.programRow.getChildAdapterPosition(row.programRow.findContainingItemView(focused)) == 0;
                if (atRowStart && listener != null) {
                    listener.onUserMoveLeft(row.channel);
                    return focused;
                }
            }
        }
        return null;
    }

    @Override
    public void restoreFocus() {
        // If the focused channel's row is scrolled out, focus is left unchanged.
        for (EpgRowAdapter.ChannelViewHolder holder : visibleRows()) {
            if (holder.channel != null && holder.channel.getId().equals(focusedChannelId)) {
                restoreFocus(holder.programRow);
                return;
            }
        }
    }

    /**
     * Acts only when this program row belongs to the focused channel.
     */
    public void restoreFocus(RowRecyclerView row) {
        ViewHolder rowHolder = findContainingViewHolder(row);
        if (!(rowHolder instanceof EpgRowAdapter.ChannelViewHolder) || focusedChannelId == null
                || ((EpgRowAdapter.ChannelViewHolder) rowHolder).channel == null
                || !focusedChannelId.equals(((EpgRowAdapter.ChannelViewHolder) rowHolder).channel.getId())) {
            return;
        }
        ProgramAdapter adapter = (ProgramAdapter) row.getAdapter();
        if (adapter == null || row.getLayoutManager() == null) {
            return;
        }
        // The focused program's start is clamped to the current time, e.g. a start of 900 with
        // current time 1000 gives 1000; otherwise the current time is used.
        long time = focusedProgram != null && focusedChannelId.equals(focusedProgram.getChannelId())
                ? Math.max(focusedProgram.getStartTime(), epgConfig.getCurrentTime())
                : epgConfig.getCurrentTime();
        // The program at that time may not be laid out, in which case no view is found and focus
        // is not requested.
        View programView = row.getLayoutManager().findViewByPosition(adapter.positionAtTime(time));
        if (programView != null) {
            programView.requestFocus();
        }
    }

    @Override
    public void scrollPageDown() {
        // Scrolls by one view height, so the next page of rows comes into view.
        smoothScrollBy(0, getHeight());
    }

    @Override
    public void scrollPageUp() {
        smoothScrollBy(0, -getHeight());
    }

    /**
     * Closes open modules on visible rows of other channels and leaves the focused channel's
     * module as it is.
     */
    @Override
    public void updateInlineModule() {
        if (listener == null || focusedChannelId == null) {
            return;
        }
        for (EpgRowAdapter.ChannelViewHolder holder : visibleRows()) {
            if (holder.inlineContainer != null && holder.channel != null
                    && holder.inlineContainer.getView().getVisibility() == View.VISIBLE
                    && !holder.channel.getId().equals(focusedChannelId)) {
                holder.inlineContainer.getView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void hideInlineModule() {
        for (EpgRowAdapter.ChannelViewHolder holder : visibleRows()) {
            if (holder.inlineContainer != null) {
                holder.inlineContainer.getView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean isInlineModuleVisible() {
        // Only attached rows are checked, so a module on a row scrolled out is not counted.
        for (EpgRowAdapter.ChannelViewHolder holder : visibleRows()) {
            if (holder.inlineContainer != null && holder.inlineContainer.getView().getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isHorizontallyScrolling() {
        // True while any attached program row is dragging or settling.
        for (EpgRowAdapter.ChannelViewHolder holder : visibleRows()) {
            if (holder.programRow.getScrollState() != SCROLL_STATE_IDLE) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void scrollToTop() {
        scrollToPosition(0);
    }

    @Override
    public void scrollToFocusedChannel() {
        if (focusedChannelId != null) {
            setInitialFocusedChannel(focusedChannelId, false);
        }
    }

    /**
     * Built anew on each call from the attached children, skipping any child whose holder is not a
     * channel row.
     */
    private List<EpgRowAdapter.ChannelViewHolder> visibleRows() {
        List<EpgRowAdapter.ChannelViewHolder> rows = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder instanceof EpgRowAdapter.ChannelViewHolder) {
                rows.add((EpgRowAdapter.ChannelViewHolder) holder);
            }
        }
        return rows;
    }
}
