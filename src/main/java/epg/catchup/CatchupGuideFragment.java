package epg.catchup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.leanback.widget.VerticalGridView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.browse.DetailPageSelectionEvent;
import com.symerex.client.connect.core.log.event.payload.ContentInfo;
import com.symerex.client.connect.core.ui.LocalizedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.ItemAlignmentFacet;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;

import analytics.tracking.AnalyticsTracker;
import app.epg.ChannelItem;
import app.logging.AppLogger;
import app.scroll.PageScroller;
import app.playback.AppResources;
import app.playback.PlaybackScreen;
import app.recording.options.RecordingPresenterFactory;
import app.modules.ui.InlineInfoController;
import app.modules.ui.InlineInfoModuleFactory;
import app.menu.UIFragmentInterface;
import app.tv.playback.flow.PlaybackFlowController;
import app.tv.presenters.LazySpinnerPresenter;
import app.tv.details.info.SeriesInfoPlaceholder;
import app.preview.presenter.TilePresenter;
import app.ui.keyevent.ScrollStateListener;
import app.ui.keyevent.UiHelper;
import app.util.TimeUtils;

import java.util.List;

/**
 * Fragment for displaying catchup guide.
 */
public final class CatchupGuideFragment extends RowsSupportFragment {

    /**
     * Tag for logging.
     */
    public static final String TAG = CatchupGuideFragment.class.getSimpleName();

    /**
     * Offset, in percent, at which the focused row is aligned.
     */
    public static final int OFFSET_PERCENT = 50;

    /**
     * Callback for pushing the details screen.
     */
    public UIFragmentInterface uiInterface;

    /**
     * Scrolls the grid by pages.
     */
    public PageScroller pageScroller = new PageScroller();

    /**
     * Container for rows displayed in grid presenter view.
     */
    public ArrayObjectAdapter rowAdapter;

    /**
     * Loads the channel rows.
     */
    public ChannelRowsLoader rowLoader;

    /**
     * Presenter for the catchup rows.
     */
    public CatchupRowPresenter rowsPresenter;

    /**
     * Used to populate grid presenter with a list of channels.
     */
    public List<ChannelItem> channels;

    /**
     * Activity interaction callback.
     */
    public PlaybackScreen uiActionListener;

    /**
     * Program tile that currently has focus.
     */
    public ContentData focusedContent;

    /**
     * Controller for showing and hiding inline info.
     */
    public InlineInfoController inlineInfo;

    /**
     * Callback posting on main thread.
     */
    public Handler handler;

    /**
     * Channel that should receive focus.
     */
    public ChannelItem initialChannel;

    /**
     * Selects the presenters for the items of a row.
     */
    public ClassPresenterSelector presenterSelector;

    /**
     * Position of the tile that was last in focus, or -1.
     */
    public int focusedProgramId = -1;

    /**
     * Indicator whether overlay menu is visible during playback
     */
    public boolean overlayVisible;

    /**
     * Text to indicate no programs are available for a channel.
     */
    public LocalizedTextView noProgramsText;


    /**
     * Get currently focused channel.
     *
     * @return Channel item with focus.
     */
    public ChannelItem getCurrentlyFocusedChannel() {
        // A position of -1 (nothing selected), or one past the end after onHiddenChanged has
        // cleared the adapter, falls back to initialChannel. That channel may still be null if no
        // channel was ever set.
        if (getSelectedPosition() < rowAdapter.size()
                && getSelectedPosition() != -1) {
            CatchupChannelItem catchupChannelItem =
                    (CatchupChannelItem) rowAdapter.get(getSelectedPosition());
            return catchupChannelItem.getChannel();
        } else {
            return initialChannel;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory captures uiInterface and uiActionListener at this point, so both setters
        // must be called before onCreate.
        RecordingPresenterFactory recordingPresenterFactory = new RecordingPresenterFactory(uiInterface, uiActionListener);
        // Presenters are built only once while the field is null, so a second onCreate keeps the
        // existing ones.
        if (rowsPresenter == null) {
            rowsPresenter = new CatchupRowPresenter();
            rowsPresenter.setHeaderPresenter(null);
            rowsPresenter.setFacet(ItemAlignmentFacet.class, createRowAlignment());
            // The row's loader cancels any load in flight before it is given the new tile
            // position, so prefetching continues from the focused tile.
            rowsPresenter.setSelectionListener((position, row) -> {
                AppLogger.getLog().v(TAG, "Item selected: item position {}, row {}", position, row);
                row.getRow().cancel();
                row.getRow().onPositionChanged(position);
            });

            presenterSelector = new ClassPresenterSelector();
            TilePresenter rap = new TilePresenter("recording");
            rap.enableRecordingAction(recordingPresenterFactory);
            presenterSelector.addClassPresenter(ContentData.class, rap);

            // The spinner tile gets the same height as a program tile.
            int tileHeight = (int) getResources().getDimension(AppResources.DimenIds.tv_catchup_tile_height);
            presenterSelector.addClassPresenter(SeriesInfoPlaceholder.class, new LazySpinnerPresenter(tileHeight));
        }

        // The handler runs on the main looper. RowLoaderCallback.selectRow posts the tile refocus
        // through it so that it runs after the row has been selected.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        // The container must be non-null here, because createNoProgramsText adds the message view
        // to it.
        createNoProgramsText(container);
        return result;
    }

    @Override
    public void onDestroyView() {
        // The scroll listener pauses the image pipeline while scrolling, so it is resumed here in
        // case the view is destroyed mid-scroll.
        Fresco.getImagePipeline().resume();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When hidden, inline info is collapsed and focus goes back to its tile, then the rows,
        // message and spinner are cleared. When shown again, loading runs through loadRows. The
        // view must already exist, since rowAdapter and noProgramsText are read unguarded.
        if (hidden) {
            if (inlineInfo != null && inlineInfo.isInlineInfoModuleVisible()) {
                inlineInfo.restoreFocusOnContent();
                inlineInfo.hideInlineInfoModule();
            }
            rowAdapter.clear();
            noProgramsText.setVisibility(View.GONE);
            uiActionListener.hideSpinner();
        } else {
            loadRows();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Handles key events for this fragment. Handles back, up, play and paging keys.
     *
     * @param keyEvent KeyEvent instance.
     * @return True if key event handled.
     */
    public boolean onKeyEvent(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        // Back and up are consumed only while inline info is open. inlineInfo is created in
        // onViewCreated, so this must not run before it.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_UP) && inlineInfo.isInlineInfoModuleVisible()) {
            hideInlineInfoIfVisible();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            // Playback starts only on key release, but the key press is consumed too, so no other
            // handler sees either event.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                // Placeholder tiles leave focusedContent null, so pressing play on them does
                // nothing.
                if (focusedContent != null) {
                    PlaybackFlowController.startPlaybackFlow(focusedContent, uiInterface, uiActionListener, false);
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_PAGE_UP) {
            // Inline info is closed before paging, so the page scroll is not applied while the
            // info module is expanded.
            hideInlineInfoIfVisible();
            pageScroller.scrollPageUp(getVerticalGridView());
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
            hideInlineInfoIfVisible();
            pageScroller.scrollPageDown(getVerticalGridView());
            return true;
        }
        // Any other key is left for the caller to handle.
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start reloads, unless a tile position is remembered and a loader already exists.
        loadRows();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (rowLoader != null) {
            // The loader is cancelled but kept, so onStart can reuse it when focusedProgramId is
            // not -1.
            rowLoader.cancel();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        VerticalGridView gridView = getVerticalGridView();
        if (gridView != null) {
            gridView.setPadding(gridView.getPaddingLeft(), gridView.getPaddingTop(), gridView.getPaddingRight(), 0);
            gridView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            gridView.setAnimateChildLayout(false);
            gridView.addOnScrollListener(new ScrollStateListener() {
                @Override
                public void onScrollState(int newState) {
                    // Any state other than 0 counts as scrolling. Image loads are paused during
                    // scrolling and resumed when the grid is idle.
                    if (newState != 0) {
                        Fresco.getImagePipeline().pause();
                    } else {
                        Fresco.getImagePipeline().resume();
                    }
                }
            });
        }

        createInlineInfoPresenter();

        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {

            // Tracks the last selected row, so a change of row can be told apart from a tile move
            // within the same row.
            public int lastRowPosition = -1;

            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                int rowPosition = getSelectedPosition();
                // Only on a row change is the loader told the new position and initialChannel
                // moved, so later reloads and refocusing target this channel.
                if (lastRowPosition != rowPosition) {
                    AppLogger.getLog().v(getLogTag(), "Row selected: row position {}, row {}", rowPosition, row);
                    getRowLoader(CatchupGuideFragment.this).onPositionChanged(rowPosition);

                    // Every adapter entry is assumed to be a CatchupChannelItem.
                    CatchupChannelItem ccItem = (CatchupChannelItem) getRowAdapter(CatchupGuideFragment.this).get(rowPosition);
                    initialChannel = assignInitialChannel(CatchupGuideFragment.this, ccItem.getChannel());
                }

                // itemViewHolder is null when the row has no focused tile.
                if (itemViewHolder != null) {
                    getInlineInfo(CatchupGuideFragment.this).onItemFocusChanged();
                }

                // Any item that is not ContentData clears focusedContent.
                if (item instanceof ContentData) {
                    focusedContent = assignFocusedContent(CatchupGuideFragment.this, (ContentData) item);
                } else {
                    focusedContent = assignFocusedContent(CatchupGuideFragment.this, null);
                }

                // Inline info is reopened only if it was last expanded for this same content.
                if (focusedContent != null && itemViewHolder != null
                        && getInlineInfo(CatchupGuideFragment.this).wasPreviouslyExpandedForContent(focusedContent)) {
                    getInlineInfo(CatchupGuideFragment.this).onItemSelected(((CatchupRowPresenter.CatchupViewHolder) rowViewHolder)
                            .getInlineContainer(), focusedContent, itemViewHolder.view);
                }

                lastRowPosition = rowPosition;

                int tilePosition = ((CatchupRowPresenter.CatchupViewHolder) rowViewHolder).getSelectedPosition();
                // Only positions above 0 are stored. Moving to the first tile leaves the
                // previously stored value in place.
                if (tilePosition > 0) {
                    assignFocusedProgramId(CatchupGuideFragment.this, tilePosition);
                }
            }

        });

        setOnItemViewClickedListener((OnItemViewClickedListener) (itemViewHolder, item, rowViewHolder, row) -> {
            if (item instanceof ContentData) {
                ContentData program = (ContentData) item;
                AppLogger.getLog().v(TAG, "view clicked item == {} ", item);
                // A click stores the tile position, including 0.
                focusedProgramId = ((CatchupRowPresenter.CatchupViewHolder) rowViewHolder).getSelectedPosition();
                inlineInfo.onItemSelected(((CatchupRowPresenter.CatchupViewHolder) rowViewHolder)
                        .getInlineContainer(), program, itemViewHolder.view);
                logTileSelection(program, row);
            }
        });
    }

    /**
     * Reset tile focus to default position for newly selected channel.
     */
    public void resetFocusedProgramId() {
        // With -1, the next loadRows builds a new loader and selectRow skips restoring a tile.
        focusedProgramId = -1;
    }

    public void restoreFocus() {
        // getView is null before onCreateView and after the view is destroyed.
        if (getView() != null) {
            getView().requestFocus();
        }
    }

    /**
     * Set channel list available for display in grid.
     *
     * @param channelList List of channels used to populate rows.
     */
    public void setChannelList(List<ChannelItem> channelList) {
        // The list is read only when loadRows creates a new loader. An existing loader keeps the
        // old list.
        channels = channelList;
    }

    /**
     * Change row focus.
     *
     * @param channel ChannelItem for new initial focus position.
     */
    public void setFocusOnChannelChanged(ChannelItem channel) {
        // rowLoader must already exist. When isBeforeWindow is true, focus moves at once.
        // Otherwise focus moves once the load completes. On error, the failure is only logged and
        // focus stays where it was.
        if (rowLoader.isBeforeWindow(channel)) {
            focusChannel(channel);
        } else {
            rowLoader.fetchMore()
                    .doOnCompleted(() -> focusChannel(channel))
                    .doOnError(e -> AppLogger.getLog().e(TAG, "Error while loading required channel: {]", e))
                    .subscribe(() -> { }, e -> { });
        }
    }

    /**
     * Sets the channel that receives focus; a null channel is ignored.
     *
     * @param channel The initial channel to receive focus.
     */
    public void setInitialFocusedChannel(ChannelItem channel) {
        // Ignoring null keeps the previous target.
        if (channel != null) {
            initialChannel = channel;
        }
    }

    /**
     * Records whether the overlay is visible.
     *
     * @param isOverlayVisible True if overlay visible, false otherwise.
     */
    public void setOverlayVisibility(boolean isOverlayVisible) {
        overlayVisible = isOverlayVisible;
    }

    /**
     * Setup interface to report activity interaction.
     *
     * @param listener Activity interaction callback.
     */
    public void setUIActionListener(PlaybackScreen listener) {
        uiActionListener = listener;
    }

    /**
     * Setup interface to request fragment activity pushing the programDetails view.
     *
     * @param uiFragmentInterface UI fragment interface for pushing details.
     */
    public void setUIFragmentInterface(UIFragmentInterface uiFragmentInterface) {
        uiInterface = uiFragmentInterface;
    }

    /**
     * These static helpers give the anonymous and inner classes access to fields. The assign
     * helpers set the field and also return the value.
     */
    private static ChannelItem assignInitialChannel(CatchupGuideFragment catchupGuideFragment, ChannelItem channelItem) {
        catchupGuideFragment.initialChannel = channelItem;
        return channelItem;
    }

    private static ContentData assignFocusedContent(CatchupGuideFragment catchupGuideFragment, ContentData contentData) {
        catchupGuideFragment.focusedContent = contentData;
        return contentData;
    }

    private static int assignFocusedProgramId(CatchupGuideFragment catchupGuideFragment, int focusedProgramId) {
        catchupGuideFragment.focusedProgramId = focusedProgramId;
        return focusedProgramId;
    }

    private static ChannelRowsLoader getRowLoader(CatchupGuideFragment catchupGuideFragment) {
        return catchupGuideFragment.rowLoader;
    }

    private static String getLogTag() {
        return TAG;
    }

    private static ArrayObjectAdapter getRowAdapter(CatchupGuideFragment catchupGuideFragment) {
        return catchupGuideFragment.rowAdapter;
    }

    private static InlineInfoController getInlineInfo(CatchupGuideFragment catchupGuideFragment) {
        return catchupGuideFragment.inlineInfo;
    }

    private static UIFragmentInterface getUiInterface(CatchupGuideFragment catchupGuideFragment) {
        return catchupGuideFragment.uiInterface;
    }

    private static Handler getHandler(CatchupGuideFragment catchupGuideFragment) {
        return catchupGuideFragment.handler;
    }

    private static PlaybackScreen getUiActionListener(CatchupGuideFragment catchupGuideFragment) {
        return catchupGuideFragment.uiActionListener;
    }

    private static LocalizedTextView getNoProgramsText(CatchupGuideFragment catchupGuideFragment) {
        return catchupGuideFragment.noProgramsText;
    }

    private static boolean isOverlayVisible(CatchupGuideFragment catchupGuideFragment) {
        return catchupGuideFragment.overlayVisible;
    }

    private static int getChannelPosition(CatchupGuideFragment catchupGuideFragment) {
        return catchupGuideFragment.findChannelPosition();
    }

    private static int getFocusedProgramId(CatchupGuideFragment catchupGuideFragment) {
        return catchupGuideFragment.focusedProgramId;
    }

    /**
     * Change row focus.
     *
     * @param channel ChannelItem for new initial focus position.
     */
    private void focusChannel(ChannelItem channel) {
        // initialChannel must be set first, because findChannelPosition reads it.
        setInitialFocusedChannel(channel);
        focusRow(findChannelPosition());
    }

    /**
     * Create vertical scroll behavior for DPad up and down.
     *
     * @return RowPresenter.ViewHolder vertical scroll behavior.
     */
    private ItemAlignmentFacet createRowAlignment() {
        ItemAlignmentFacet rowAlignment = new ItemAlignmentFacet();
        ItemAlignmentFacet.ItemAlignmentDef alignmentDef = new ItemAlignmentFacet.ItemAlignmentDef();
        // The row is aligned at 50 percent of its catchup_row view.
        alignmentDef.setItemAlignmentViewId(AppResources.ViewIds.catchup_row);
        alignmentDef.setItemAlignmentOffsetPercent(OFFSET_PERCENT);
        rowAlignment.setAlignmentDefs(new ItemAlignmentFacet.ItemAlignmentDef[]{alignmentDef});
        return rowAlignment;
    }

    /**
     * The row position in the grid adapter for channel.
     *
     * @return The position of the channel row.
     */
    private int findChannelPosition() {
        // initialChannel must be non-null. When its channel number is not -1, rows are assumed to
        // be in ascending number order, and the exact match or the row before the first higher
        // number is returned. Example: with rows 2, 5, 9, target 7 gives 1 and target 1 gives 0.
        // With number -1, ids are compared instead. With no match the last row is returned, which
        // is -1 on an empty adapter.
        for (int i = 0; i < rowAdapter.size(); i++) {
            CatchupChannelItem catchupChannelItem = (CatchupChannelItem) rowAdapter.get(i);
            //check channel number if it's not the default value
            if (initialChannel.getChannelNumber() != -1) {
                if (catchupChannelItem.getChannel().getChannelNumber() == initialChannel.getChannelNumber()) {
                    return i;
                }
                if (catchupChannelItem.getChannel().getChannelNumber() > initialChannel.getChannelNumber()) {
                    return Math.max(0, i - 1);
                }
            } else if (catchupChannelItem.getChannel().getId().equals(initialChannel.getId())) {
                return i;
            }

        }
        //fall back to the last row
        return rowAdapter.size() - 1;
    }

    private void hideInlineInfoIfVisible() {
        if (inlineInfo.isInlineInfoModuleVisible()) {
            // Focus returns to the tile before the module is hidden.
            inlineInfo.restoreFocusOnContent();
            inlineInfo.hideInlineInfoModule();
        }
    }

    /**
     * Instantiate inline info module.
     */
    private void createInlineInfoPresenter() {
        if (inlineInfo == null) {
            // Created once, so the callbacks captured here survive view recreation.
            inlineInfo = InlineInfoModuleFactory.create(uiInterface, uiActionListener, new InlineInfoModuleFactory.InlineInfoListener() {
                @Override
                public void onDetailsRequested(ContentData content) {
                    Bundle args = new Bundle();
                    // Details opened from this guide carry the "catchup" recording type.
                    args.putString("recordingtype", "catchup");
                    getUiInterface(CatchupGuideFragment.this).pushDetails(content, args);
                }
            });
        }
    }

    /**
     * Sets rows in grid presenter if none set, shows spinner and start loading channel rows.
     */
    private void loadRows() {
        if (rowAdapter == null) {
            // The adapter is created once, wrapping the row presenter with selection effects
            // removed.
            rowAdapter = new ArrayObjectAdapter(UiHelper.removeSelectionEffects(rowsPresenter));
            setAdapter(rowAdapter);
        }

        // A new loader is built when none exists, no tile is remembered or the rows were cleared.
        // Otherwise the existing loader and rows are kept and only the spinner is hidden.
        if (rowLoader == null || focusedProgramId == -1 || rowAdapter.size() == 0) {
            uiActionListener.showSpinner();

            long currentTime = TimeUtils.getCurrentTimeSeconds();
            // Rows are anchored at the current time in seconds.
            rowLoader = new ChannelRowsLoader(getContext(), channels, currentTime, rowAdapter, initialChannel, presenterSelector, new RowLoaderCallback());
            // Reporting position 0 starts the first load.
            rowLoader.onPositionChanged(0);
        } else {
            uiActionListener.hideSpinner();
        }
    }

    /**
     * Create No Program Text view and add it to the container.
     *
     * @param container the parent view
     */
    private void createNoProgramsText(ViewGroup container) {
        noProgramsText = new LocalizedTextView(getContext());
        noProgramsText.setText(getResources().getText(AppResources.Strings.no_programs_available_message));
        noProgramsText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        float textSize = getResources().getDimension(AppResources.DimenIds.replay_no_programs_text_size);
        noProgramsText.setTextSize(textSize);
        noProgramsText.setFocusable(false);
        // The message stays hidden until onNoRowsLoaded shows it.
        noProgramsText.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        container.addView(noProgramsText, params);
    }

    /**
     * Log Detail Page Selection event
     *
     * @param content ContentData that was selected
     * @param row     the row where the tile is created from
     */
    private void logTileSelection(ContentData content, Row row) {
        // The row index is looked up in rowAdapter at the time the tile is selected.
        AnalyticsTracker.fillNavigationInfo("", "", rowAdapter.indexOf(row), "", "", content, "guide");
        AnalyticsTracker.fillTileSelectedInfo(content);
        AnalyticsTracker.logTileInfo();

        AppLogger.getLog().getNavigationInfo().updateTileInfo(rowAdapter.indexOf(row), content, "guide");
        AppLogger.getLog().getContentInfo().fillTileSelectedContentInfo(content);
        AppLogger.getLog().getContentInfo().ReferrerCategory = ContentInfo.ReferrerCategoryType.CATCHUP_EPG.getValue();
        AppLogger.getLog().getContentInfo().ReferrerModuleID = "No Module (EPG)";

        AppLogger.getLog().handleEvent(new DetailPageSelectionEvent());
    }

    /**
     * Focus on the row where the desired channel is displayed.
     *
     * @param rowPosition Position of channel row in the adapter.
     */
    private void focusRow(int rowPosition) {
        VerticalGridView verticalGridView = getVerticalGridView();
        if (verticalGridView != null) {
            // Focus is taken before the row is selected. The row's tile grid is then reset to its
            // first tile, which is skipped if the row has no view holder yet.
            verticalGridView.requestFocus();
            verticalGridView.setSelectedPosition(rowPosition);

            CatchupRowPresenter.CatchupViewHolder rowViewHolder = (CatchupRowPresenter.CatchupViewHolder) findRowViewHolderByPosition(rowPosition);
            if (rowViewHolder != null) {
                rowViewHolder.getGridView().setSelectedPosition(0);
            }
        }
    }

    /**
     * Callback for row loader communicating when loading begins and ends.
     */
    public final class RowLoaderCallback implements ChannelRowsLoader.ChannelRowsListener {

        /**
         * Indicator that it is the first time a row was loaded.
         */
        public boolean firstLoad = true;

        /**
         * The row position of the channel that should receive focus.
         *
         * @return The position of the channel row.
         */
        private int getFocusedChannelPosition() {
            return getChannelPosition(CatchupGuideFragment.this);
        }

        @Override
        public void onEmptyRow() {
            AppLogger.getLog().v(getLogTag(), "onEmptyRow called. try to load more data.");
            // An empty row restarts loading from position 0 after cancelling the current load.
            getRowLoader(CatchupGuideFragment.this).cancel();
            getRowLoader(CatchupGuideFragment.this).onPositionChanged(0);
        }

        @Override
        public void onNoRowsLoaded() {
            getUiActionListener(CatchupGuideFragment.this).hideSpinner();
            getNoProgramsText(CatchupGuideFragment.this).setVisibility(View.VISIBLE);
            // With no rows, the message is made focusable so that focus has somewhere to land.
            getNoProgramsText(CatchupGuideFragment.this).setFocusable(true);
            getRowLoader(CatchupGuideFragment.this).cancel();
        }

        @Override
        public void onRowsLoaded() {
            // Only the first load that yields rows selects the focused channel. Later loads leave
            // focus alone. The size check matters because findChannelPosition returns -1 on an
            // empty adapter.
            if (getRowAdapter(CatchupGuideFragment.this).size() > 0
                    && firstLoad) {
                selectRow(getFocusedChannelPosition());
                firstLoad = false;
            }
            getUiActionListener(CatchupGuideFragment.this).hideSpinner();
        }

        /**
         * Focus on the row where the desired channel is displayed.
         *
         * @param rowPosition Position of channel row in the adapter.
         */
        private void selectRow(int rowPosition) {
            ((CatchupChannelItem) getRowAdapter(CatchupGuideFragment.this).get(rowPosition)).setChannelSelected(true);
            VerticalGridView verticalGridView = getVerticalGridView();
            if (verticalGridView != null) {
                // While the overlay is visible the row is still selected, but focus is not taken
                // from the overlay.
                if (!isOverlayVisible(CatchupGuideFragment.this)) {
                    verticalGridView.requestFocus();
                }
                verticalGridView.setSelectedPosition(rowPosition);
                // The tile refocus is posted so it runs after setSelectedPosition has taken
                // effect. The id is reset even if the row view is missing, so the restore is tried
                // only once.
                if (getFocusedProgramId(CatchupGuideFragment.this) != -1) {
                    //focus the tile that was last in focus
                    getHandler(CatchupGuideFragment.this).post(() -> {
                        CatchupRowPresenter.CatchupViewHolder rowViewHolder = (CatchupRowPresenter.CatchupViewHolder) findRowViewHolderByPosition(rowPosition);
                        if (rowViewHolder != null) {
                            rowViewHolder.getGridView().setSelectedPosition(getFocusedProgramId(CatchupGuideFragment.this));
                        }
                        //after refocus reset the focused program id
                        assignFocusedProgramId(CatchupGuideFragment.this, -1);
                    });
                }
            }
        }
    }
}
