/*
 * Shows the manage-recordings screen as a vertical grid whose first row is the recording-meter row
 * with the recorded and scheduled tabs, followed by content rows for whichever tab is selected.
 * onViewCreated creates or recovers a child grid fragment, builds the row adapter and subscribes
 * to the view model's loading, error, meter, download and data streams. When a load ends, the
 * adapter is ensured and the empty state checked; data changes and tab switches both go through
 * reloadTab, which rebuilds every row after the first from the view model's latest value for that
 * tab. Clicks are routed by row header text to a movie overlay, a details screen or a full "See
 * More" list screen.
 */
package app.recording.options;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowHeaderPresenter;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridView;
import androidx.lifecycle.ViewModelProviders;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.screen.ViewedScreenEvent;
import com.symerex.client.connect.core.models.LoadingStatus;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.ui.ToastHelper;

import app.R;
import app.datasource.ContentDataMapper;
import app.recording.loader.ManageRecordingsViewModel;
import app.recording.loader.RecordingStatusListener;
import app.recording.ui.RecordingMeterModel;
import app.ui.keyevent.UiHelper;
import app.vod.details.GridRowFragment;
import app.menu.BaseUiFragment;
import app.playback.ScreenArguments;
import app.tv.presenters.CardViewBuilder;
import app.tv.presenters.ContentCardAdapter;
import app.tv.presenters.BasicLiveProgramItem;
import app.tv.presenters.ContentRow2;
import app.tv.presenters.InlineRowPresenter;
import app.tv.presenters.LiveProgramItem;
import app.util.StringUtils;
import app.dictionary.ClientDictionary;
import app.scroll.PageScroller;
import f.f.a.c.b.errors.ErrorAlert;
import shared.helpers.MessageBuilder;
import app.logging.AppLogger;
import app.recordings.manage.ManageRecordingsRecordedMoviesFragment;
import app.recordings.manage.ManageRecordingsRecordedSeriesFragment;
import app.recordings.manage.ManageRecordingsScheduledEpisodesFragment;
import app.recordings.manage.ManageRecordingsScheduledMoviesFragment;
import app.recordings.manage.ManageRecordingsScheduledSeriesFragment;
import app.movie.details.MovieRecordingDetailsFragment;

import java.util.List;

import static app.recording.options.RecordingMeterPresenter.RECORDED_TAB;
import static app.recording.options.RecordingMeterPresenter.SCHEDULED_TAB;

public class ManageRecordingFragment extends BaseUiFragment implements OnItemViewSelectedListener, OnItemViewClickedListener {
    /**
     * Tag for finding the grid fragment in the child fragment manager, so a recreated instance
     * reuses the existing grid instead of adding a second one.
     */
    public static final String GRID_FRAGMENT_TAG = "ManageRecordingFragmentTag";

    public GridRowFragment gridFragment;
    /**
     * Stays null until ensureAdapter runs; index 0 always holds the meter row and any later
     * entries are content rows.
     */
    public ArrayObjectAdapter rowsAdapter = null;

    public TextView noResultsView;
    /**
     * A no-op status listener handed to both RecordingListPresenter instances built in
     * createPresenterSelector.
     */
    public RecordingStatusListener callback = (recordingId, status) -> {
    };

    /**
     * Last grid position seen, taken in onResume and updated by the posted check in
     * onItemSelected.
     */
    public int selectedPosition;
    public RecordingActionPresenterView actionHandler;

    public TabPresenter tabPresenter;
    public PageScroller scrollHelper = new PageScroller();
    public ClientDictionary clientDictionary = AppManager.getDependencyProvider().provideClientDictionary();
    public ManageRecordingsViewModel viewModel;

    /**
     * The tab presenter is built here, before any view exists, so checkDeepLinkData can already
     * set the selected tab during initialize; its meter model starts from the RecordingManager
     * usage summary, and TabChangeListener sends tab switches to reloadTab.
     */
    public ManageRecordingFragment() {
        this.tabPresenter =
                new TabPresenter(AppManager.getDependencyProvider().provideProfileManager(),
                        new RecordingMeterModel(RecordingManager.INSTANCE
                                , RecordingManager.INSTANCE.getRecordingUsageSummary())
                        , new TabChangeListener());
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(ManageRecordingsViewModel.class);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        screenViewLogged = true;
        setUICategory("manage_recording");
        View view = inflater.inflate(R.layout.tv_full_view_manage_recordings_fragment, container, false);
        noResultsView = view.findViewById(R.id.manage_recording_no_results);

        return view;
    }

    @Override
    public void onDestroy() {
        // Null when onViewCreated never ran, so initialize() was never called.
        if (actionHandler != null) {
            actionHandler.clean();
        }
        // Stops a spinner left running by a load that was still in progress; setSpinner does
        // nothing when uiActionListener is null.
        setSpinner(false);
        super.onDestroy();
    }

    @Override
    public boolean onKeyUpEvent(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back hides the spinner but is not consumed, so it still reaches the base handling
            // below.
            uiActionListener.hideSpinner();
        } else if (keyCode == KeyEvent.KEYCODE_PAGE_UP) {
            // Page keys scroll the grid by a page and are consumed here.
            scrollHelper.scrollPageUp(gridFragment.getVerticalGridView());
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
            scrollHelper.scrollPageDown(gridFragment.getVerticalGridView());
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            // consume the media play keys on this screen
            return true;
        }
        return super.onKeyUpEvent(keyEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With more than one back-stack entry, this view and its descendants are hidden from
        // accessibility services.
        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 1) {
            getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
        log("ManageRecordingFragment onResume()");
        // Runs on every resume; the movie overlay's dismiss action makes the same call.
        viewModel.onScreenEntered();
        if (uiActionListener != null) {
            uiActionListener.logScreenView();
        }
        // Needs gridFragment, which onViewCreated always sets before the first resume.
        selectedPosition = gridFragment.getSelectedPosition();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, after onViewCreated has set gridFragment.
        configureGrid();
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        FragmentManager fragmentManager = getChildFragmentManager();
        // Listeners, adapter and observers are wired only when the grid fragment is created here,
        // or restored into a new instance of this fragment, so they are never registered twice.
        if (fragmentManager.findFragmentByTag(GRID_FRAGMENT_TAG) == null) {
            gridFragment = new GridRowFragment();
            gridFragment.setOnItemViewClickedListener(this);
            gridFragment.setOnItemViewSelectedListener(this);
            fragmentManager.beginTransaction()
                    .replace(R.id.manage_recordings_fragment_container, gridFragment, GRID_FRAGMENT_TAG)
                    .commitNow();
            initialize();
            observeViewModel();
        } else if (gridFragment == null) {
            gridFragment = (GridRowFragment) fragmentManager.findFragmentByTag(GRID_FRAGMENT_TAG);
            gridFragment.setOnItemViewClickedListener(this);
            gridFragment.setOnItemViewSelectedListener(this);
            initialize();
            observeViewModel();
        }
    }

    private void initialize() {
        // Must come before ensureAdapter, since createPresenterSelector passes actionHandler into
        // the list presenters.
        actionHandler = new RecordingActionPresenterView(getContext(), uiFragmentInterface, uiActionListener);
        ensureAdapter();
        // A deep link may preselect a tab before the first data arrives.
        if (flowAction != null) {
            checkDeepLinkData();
        }
    }

    private void observeViewModel() {
        // Observers are bound to the fragment's lifecycle, and the guards in onViewCreated
        // register them once per instance.
        viewModel.getLiveLoadingStatus().observe(this, this::onLoadingStatusChanged);
        viewModel.getDownloadStatus().observe(this, this::onDownloadStatus);
        viewModel.getLiveError().observe(this, this::onErrorChanged);
        viewModel.getLiveRecordingMeter().observe(this, this::onMeterChanged);
        viewModel.getLiveRecordedData().observe(this, this::onRecordedChanged);
        viewModel.getLiveScheduledData().observe(this, this::onScheduledChanged);
        // Only true values show the toast; false emissions are ignored.
        viewModel.getLiveUpgradeMessageNeeded().observe(this, show -> {
            if (show) {
                showUpgradeToast();
            }
        });
    }

    private void ensureAdapter() {
        // Also called after every finished load; only the first call builds the adapter, so the
        // meter row is never added twice.
        if (rowsAdapter == null) {
            rowsAdapter = new ArrayObjectAdapter(UiHelper.hideSelectionEffects(createPresenterSelector()));
            RecordingMeterPresenter.RecordingMeterRow meterRow =
                    new RecordingMeterPresenter.RecordingMeterRow(tabPresenter, new SettingsIconHandler());
            // The meter row goes in first; trimRows, updateEmptyState and the range refreshes of
            // position 0 all rely on it staying at index 0.
            rowsAdapter.add(meterRow);
            gridFragment.setAdapter(rowsAdapter);
        }
    }

    private void configureGrid() {
        VerticalGridView verticalGridView = gridFragment.getGridView();
        verticalGridView.setFocusScrollStrategy(VerticalGridView.FOCUS_SCROLL_ALIGNED);
        verticalGridView.setImportantForAccessibility(VerticalGridView.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // Keeps the left, top and right padding and replaces only the bottom padding with the grid
        // dimension.
        verticalGridView.setPadding(verticalGridView.getPaddingLeft(), verticalGridView.getPaddingTop(),
                verticalGridView.getPaddingRight(),
                getContext().getResources().getDimensionPixelSize(R.dimen.tv_recordings_grid_bottom_padding));
    }

    @Override
    public void onItemClicked(
            Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        if (item instanceof ContentData) {
            ContentData data = (ContentData) item;
            // Routing compares row header names with these dictionary strings, which matches
            // because addRow takes its headers from the same string keys.
            String movies = ClientDictionary.getInstance().getString(R.string.manage_recordings_movies_title);
            String series = ClientDictionary.getInstance().getString(R.string.manage_recordings_series_title);
            String scheduledEpisodes = ClientDictionary.getInstance().getString(R.string.manage_recordings_scheduled_episodes_title);
            int selectedTabPosition = getSelectedTab();
            // Any tab that is not the recorded tab is passed on as the scheduled tab.
            int recordingTab = selectedTabPosition == RECORDED_TAB ? RECORDED_TAB : SCHEDULED_TAB;
            //details screen opens on the 'recorded' tab when coming from the 'recorded' tab,
            //otherwise on 'scheduled'
            if (row.getHeaderItem().getName().equalsIgnoreCase(movies)) {
                // "See More" is the id of the extra card buildRowAdapter adds when a list has more
                // than 15 items.
                if ("See More".equals(data.getId())) {
                    if (selectedTabPosition == RECORDED_TAB) {
                        openRecordedMovies();
                    } else {
                        openScheduledMovies();
                    }
                } else {
                    // Movie cards open an overlay on top of this screen instead of pushing a
                    // details screen.
                    showMovieOverlay(data);
                }
            } else if (row.getHeaderItem().getName().equalsIgnoreCase(series)) {
                if ("See More".equals(data.getId())) {
                    if (selectedTabPosition == RECORDED_TAB) {
                        openRecordedSeries();
                    } else {
                        openSeriesSeeMore();
                    }
                } else {
                    // Details open with the tab type so they match the tab the user came from.
                    openDetails(data, recordingTab);
                }
            } else if (row.getHeaderItem().getName().equalsIgnoreCase(scheduledEpisodes)) {
                if ("See More".equals(data.getId())) {
                    // This row is only added for the scheduled tab, so its see-more screen is
                    // always the scheduled-episodes list.
                    openScheduledEpisodes();
                } else {
                    openDetails(data, recordingTab);
                }
            }
        }
    }

    @Override
    public void onItemSelected(
            Presenter.ViewHolder itemViewHolder, Object item,
            RowPresenter.ViewHolder rowViewHolder, Row row) {
        int selectedTabPosition = getSelectedTab();
        // Only the meter row's view holder contains the tab views; for other rows the lookups find
        // nothing and updateTabFocus does nothing.
        updateTabFocus(rowViewHolder, selectedTabPosition);

        if (item instanceof ContentData) {
            // Any item that is not ContentData, such as the meter row, clears the content data.
            setContentData((ContentData) item);
        } else {
            setContentData(null);
        }

        // Posted so it runs after the selection has settled. If the grid has come back to row 0
        // from a position past 1, the meter row is rebound and the position recorded; for example,
        // moving from position 3 to 0 refreshes row 0 and sets selectedPosition to 0.
        new Handler().post(() -> {
            if (selectedPosition > 1 && gridFragment.getSelectedPosition() == 0) {
                rowsAdapter.notifyArrayItemRangeChanged(0, 1);
                selectedPosition = gridFragment.getSelectedPosition();
            }
        });
    }

    private void onLoadingStatusChanged(LoadingStatus loadingStatus) {
        log("Loading Status: " + loadingStatus);
        switch (loadingStatus) {
            case LOADING:
                // While loading, the spinner shows and any empty-state message is hidden.
                setSpinner(true);
                hideNoResults();
                break;
            // Failure and completion are handled alike here; errors are shown separately through
            // onErrorChanged.
            case FAILURE:
            case COMPLETE:
                setSpinner(false);
                ensureAdapter();
                updateEmptyState();
                break;
        }
    }

    private void onErrorChanged(ManageRecordingsViewModel.Error error) {
        // Null errors carry nothing to show and are skipped.
        if (error != null) {
            showLoadError(error.getThrowable(), error.getRetryAction());
        }
    }

    private void onRecordedChanged(@Nullable ManageRecordingsViewModel.RecordedData recordedData) {
        // Data for the tab that is not shown is ignored; selecting that tab later reads its latest
        // value through reloadTab.
        if (getSelectedTab() == RECORDED_TAB) {
            reloadTab(RECORDED_TAB);
        }
    }

    private void onScheduledChanged(@Nullable ManageRecordingsViewModel.ScheduledData scheduledData) {
        if (getSelectedTab() == SCHEDULED_TAB) {
            reloadTab(SCHEDULED_TAB);
        }
    }

    private void onMeterChanged(RecordingMeterModel recordingMeter) {
        tabPresenter.setRecordingMeterModel(recordingMeter);
        // Rebinds only index 0, the meter row, so the new usage figures are shown.
        rowsAdapter.notifyArrayItemRangeChanged(0, 1);
    }

    private void onDownloadStatus(String status) {
        // "error" and "in_progress" each show a long toast, any other status shows none, and in
        // every case the view model is told the status was handled.
        if (status.equals("error")) {
            ToastHelper.show(requireContext(), clientDictionary.getString(R.string.recordings_data_fetch_error), ToastHelper.Duration.LONG);
        } else if (status.equals("in_progress")) {
            ToastHelper.show(requireContext(), clientDictionary.getString(R.string.has_more_recordings_data), ToastHelper.Duration.LONG);
        }
        viewModel.onDownloadStatusShown();
    }

    private void showLoadError(Throwable throwable, rx.functions.Action0 retryAction) {
        new ErrorAlert.ErrorAlertBuilder("Manage recordings: load all recordings error: " + throwable)
                .buttonListener(new ErrorAlert.ErrorAlertCallback() {
                    @Override
                    public void onCancel() {
                        // Cancelling the error closes this screen.
                        uiFragmentInterface.popUIFragment();
                    }

                    @Override
                    public void onRetry() {
                        // A retry action is optional; without one, retry does nothing.
                        if (retryAction != null) {
                            retryAction.call();
                        }
                    }
                })
                .exception(throwable)
                .possibleNetworkError(getContext())
                .show();
    }

    // tab 1 is 'recorded', tab 2 is 'scheduled'
    private void reloadTab(int recordingCountsTab) {
        // Rows are rebuilt from scratch: content rows are dropped and the message hidden, the
        // tab's rows added, then the empty state rechecked.
        trimRows();
        hideNoResults();
        if (recordingCountsTab == RECORDED_TAB) {
            // Reads the LiveData's current value rather than an emitted argument, so tab switches
            // and data callbacks build the same rows.
            addRecordedRows(viewModel.getLiveRecordedData().getValue());
        } else if (recordingCountsTab == SCHEDULED_TAB) {
            addScheduledRows(viewModel.getLiveScheduledData().getValue());
        }
        updateEmptyState();
    }

    //remove (keep 1st row - record/schedule)
    private void trimRows() {
        if (rowsAdapter.size() > 1) {
            // Removes every row from index 1 on, leaving only the meter row.
            rowsAdapter.removeItems(1, rowsAdapter.size());
        }
    }

    private int getSelectedTab() {
        return tabPresenter.getSelectedTab();
    }

    private void addRow(List<ContentData> data, @StringRes int headerName) {
        // An empty list adds no row, so no header appears without cards.
        if (StringUtils.isEmpty(data)) {
            return;
        }
        // This local adapter holds the row's cards, while this.rowsAdapter below is the grid's
        // adapter; 2 is the text type handed to CardViewBuilder.
        ArrayObjectAdapter rowsAdapter = buildRowAdapter(data, 2);
        String headerText = clientDictionary.getString(headerName);
        // The header name set here is what onItemClicked compares to choose where a click goes.
        HeaderItem manageRecordings = new HeaderItem(headerText);
        manageRecordings.setContentDescription(headerText);
        ContentRow2 row = new ContentRow2(manageRecordings, rowsAdapter);
        this.rowsAdapter.add(row);
    }

    private void addRecordedRows(ManageRecordingsViewModel.RecordedData recordedData) {
        if (recordedData != null) {
            // Recorded rows are added with series first, then movies.
            addRow(recordedData.getSeries(), R.string.manage_recordings_series_title);
            addRow(recordedData.getMovies(), R.string.manage_recordings_movies_title);
        }

        // The screen event is logged even when there is no recorded data.
        AppLogger.getLog().handleEvent(new ViewedScreenEvent("Manage Recordings/Recorded"));
    }

    private void addScheduledRows(ManageRecordingsViewModel.ScheduledData scheduledData) {
        if (scheduledData != null) {
            // Scheduled rows are added in order: series, individual episodes, movies.
            addRow(scheduledData.getSeries(), R.string.manage_recordings_series_title);
            addRow(scheduledData.getIndividualEpisodes(), R.string.manage_recordings_scheduled_episodes_title);
            addRow(scheduledData.getMovies(), R.string.manage_recordings_movies_title);
        }

        AppLogger.getLog().handleEvent(new ViewedScreenEvent("Manage Recordings/Scheduled"));
    }

    private void updateEmptyState() {
        int selectedTabPosition = getSelectedTab();
        // A size of 1 means only the meter row is present, so the selected tab has no content.
        if (rowsAdapter.size() == 1) {
            String text = clientDictionary.getString(selectedTabPosition == RECORDED_TAB ? R.string.recorded_tab_empty_state_text : R.string.scheduled_tab_empty_state_text);
            noResultsView.setText(text);
            noResultsView.setVisibility(View.VISIBLE);
            // The message is made focusable only when voice over is on, so a screen reader can
            // reach it.
            if (AppManager.getModels().getVoiceOver().isEnabled()) {
                noResultsView.setFocusable(true);
            }
        } else {
            hideNoResults();
        }
    }

    private void hideNoResults() {
        // Resets focusability too, so a hidden message never takes focus.
        noResultsView.setFocusable(false);
        noResultsView.setVisibility(View.INVISIBLE);
    }

    private void updateTabFocus(RowPresenter.ViewHolder rowViewHolder, int selectedTabPosition) {
        TextView recordedTextView = rowViewHolder.view.findViewById(R.id.record_tab);
        TextView scheduledTextView = rowViewHolder.view.findViewById(R.id.schedule_tab);

        View recordedTabImg = rowViewHolder.view.findViewById(R.id.recorded_tab_image);
        View scheduledTabImg = rowViewHolder.view.findViewById(R.id.scheduled_tab_image);

        // Only the text views are null-checked; the image views are used whenever both text views
        // are present.
        if (recordedTextView != null && scheduledTextView != null) {
            if (selectedTabPosition == RECORDED_TAB) {
                //recorded
                scheduledTextView.clearFocus();
                recordedTextView.requestFocus();
                scheduledTabImg.clearFocus();
                recordedTabImg.requestFocus();
            } else {
                recordedTextView.clearFocus();
                scheduledTextView.requestFocus();
                recordedTabImg.clearFocus();
                scheduledTabImg.requestFocus();
            }
        }
    }

    /**
     * Each open method pushes a new list fragment for one category onto the UI fragment stack.
     */
    private void openRecordedMovies() {
        ManageRecordingsRecordedMoviesFragment recordedMoviesFragment = new ManageRecordingsRecordedMoviesFragment();
        uiFragmentInterface.pushUIFragment(recordedMoviesFragment);
    }

    private void openRecordedSeries() {
        ManageRecordingsRecordedSeriesFragment recordedSeriesFragment = new ManageRecordingsRecordedSeriesFragment();
        uiFragmentInterface.pushUIFragment(recordedSeriesFragment);
    }

    private void openScheduledEpisodes() {
        ManageRecordingsScheduledEpisodesFragment fragment = new ManageRecordingsScheduledEpisodesFragment();
        uiFragmentInterface.pushUIFragment(fragment);
    }

    private void openSeriesSeeMore() {
        ManageRecordingsScheduledSeriesFragment fragment = new ManageRecordingsScheduledSeriesFragment();
        uiFragmentInterface.pushUIFragment(fragment);
    }

    private void openScheduledMovies() {
        ManageRecordingsScheduledMoviesFragment fragment = new ManageRecordingsScheduledMoviesFragment();
        uiFragmentInterface.pushUIFragment(fragment);
    }

    private void log(String msg) {
        AppLogger.getLog().d("ManageRecordings", msg);
    }

    @Override
    public String getScreenName() {
        return "Settings/Manage Recordings";
    }

    /**
     * Adds at most 15 cards, then a "See More" card if the list is longer; with 20 items the row
     * holds 15 cards plus See More, while exactly 15 items give 15 cards and no See More.
     */
    private ArrayObjectAdapter buildRowAdapter(List<ContentData> contentDataCollection, int textType) {
        CardViewBuilder builder = new CardViewBuilder(textType);
        ContentCardAdapter presenter = builder.cardViewStyle(R.style.ManageRecordingViewImageCardView).disabledBadges().build();
        ArrayObjectAdapter rowAdapter = new ArrayObjectAdapter(presenter);
        for (ContentData contentData : contentDataCollection) {
            rowAdapter.add(contentData);
            if (rowAdapter.size() >= 15) {
                break;
            }
        }
        if (contentDataCollection.size() > 15) {
            // The "See More" id is what onItemClicked matches to open the full list.
            rowAdapter.add(ContentDataMapper.createHeader(clientDictionary.getString(R.string.module_see_more_title), "See More"));
        }
        return rowAdapter;
    }

    private void openDetails(ContentData contentData, int recordingCountsTabType) {
        Bundle extras = new Bundle();
        // These extras make the details screen open on recording details for the given tab.
        extras.putBoolean(ScreenArguments.ARGUMENT_NAVIGATE_TO_RECORDING_DETAILS, true);
        extras.putInt(ScreenArguments.ARGUMENT_RECORDING_DETAILS_TYPE, recordingCountsTabType);
        uiFragmentInterface.pushDetails(contentData, extras);
    }

    private PresenterSelector createPresenterSelector() {
        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
        // Rows are matched to presenters by their class.
        presenterSelector.addClassPresenter(RecordingMeterPresenter.RecordingMeterRow.class, new RecordingMeterPresenter());

        InlineRowPresenter rowPresenter = new InlineRowPresenter();
        rowPresenter.setGridViewHorizontalMargin(
                getResources().getDimensionPixelSize(R.dimen.poster_row_margin));
        presenterSelector.addClassPresenter(ContentRow2.class, rowPresenter);

        RecordingListPresenter statusRowPresenter =
                new RecordingListPresenter(uiFragmentInterface, uiActionListener, actionHandler,
                        callback);
        // Headers of LiveProgramItem rows become focusable only when MessageBuilder allows header
        // focus.
        statusRowPresenter.setHeaderPresenter(new RowHeaderPresenter() {
            @Override
            public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
                super.onBindViewHolder(viewHolder, item);
                if (MessageBuilder.isHeaderFocusEnabled()) {
                    viewHolder.view.setFocusable(true);
                }
            }
        });
        presenterSelector.addClassPresenter(LiveProgramItem.class, statusRowPresenter);
        // BasicLiveProgramItem rows get their own list presenter with the default header
        // presenter.
        presenterSelector.addClassPresenter(BasicLiveProgramItem.class,
                new RecordingListPresenter(uiFragmentInterface, uiActionListener, actionHandler, callback));
        return presenterSelector;
    }

    private void setSpinner(boolean show) {
        if (uiActionListener != null) {
            if (show) {
                uiActionListener.showSpinner();
            } else {
                uiActionListener.hideSpinner();
            }
        }
    }

    private void checkDeepLinkData() {
        // The second deep-link target names the tab, matched case-insensitively; any other value
        // leaves the tab unchanged.
        if (flowAction.getTargets().size() >= 2) {
            String tabName = flowAction.getTargets().get(1);
            if (StringUtils.isValid(tabName)) {
                if ("recorded".equalsIgnoreCase(tabName)) {
                    tabPresenter.setSelectedTab(RECORDED_TAB);
                } else if ("scheduled".equalsIgnoreCase(tabName)) {
                    tabPresenter.setSelectedTab(SCHEDULED_TAB);
                }
            }
        }
    }

    private void showMovieOverlay(ContentData contentData) {
        MovieRecordingDetailsFragment movieFragment = new MovieRecordingDetailsFragment();
        movieFragment.setData(contentData);
        // When the overlay closes, the view model is notified again so the lists can catch up with
        // changes made in it.
        movieFragment.setOnMovieRecordingOverlayDismissedAction(() -> {
            viewModel.onScreenEntered();
        });
        // Hides this screen from accessibility services while the overlay is on top.
        getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        uiFragmentInterface.addOnTopOfExistingFragment(movieFragment);
    }

    /**
     * Shows the subscription upgrade message as an Android toast.
     */
    private void showUpgradeToast() {
        ToastHelper.show(requireContext(), clientDictionary.getString(R.string.new_ndvr_subscription_upgrade_detected), ToastHelper.Duration.LONG);
    }

    public class SettingsIconHandler implements SettingsIconListener {
        @Override
        public void onSettingsIconSelected() {
            // The spinner is hidden before the settings screen is pushed.
            uiActionListener.hideSpinner();
            uiFragmentInterface.pushUIFragment(BaseUiFragment.getFragmentFromCategory("settings"));
        }
    }

    public class TabChangeListener implements TabPresenter.Listener {
        @Override
        public void onSelectedTabChanged(int recordingCountsTab) {
            log("OnSelectedTabChanged: " + recordingCountsTab);
            // Every tab change rebuilds the rows for the new tab.
            reloadTab(recordingCountsTab);
        }
    }
}
