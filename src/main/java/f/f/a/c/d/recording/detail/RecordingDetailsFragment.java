/*
 * Shared base for the series episode recording screens. It inflates the recordings layout and
 * hosts a GridRowFragment child whose rows adapter the subclasses fill. It also binds the header
 * views and wires the buttons that set, stop or change a series recording. Subclasses set listType
 * and refreshListener before onCreate, supply the title through getPlaybackState, the child
 * fragment tag through getCurrentLiveChannel and loading through setupUI. seriesRecording comes
 * from setContentData and is read by updateHeader, the record key and the header actions. Every
 * event from RecordingManager's action observable sets needsRefresh, which the subclasses check
 * when they resume.
 */
package f.f.a.c.d.recording.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.ui.AnimatedButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.RowPresenter;

import shared.helpers.MessageBuilder;
import app.content.catalog.AppUtils;
import app.content.catalog.BaseHelper;
import app.tv.client.platform.leanback.R;
import app.menu.BaseUiFragment;
import app.recording.loader.RecordingActionHandler;
import app.recording.loader.RecordingStatusListener;
import app.recording.loader.SeriesEpisodeRecordingsModel;
import app.recording.loader.SeriesRecordingModel;
import app.recording.channels.SeriesRecordingOptionsFactory;
import app.recording.options.RecordingActionPresenter;
import app.recording.options.RecordingActionPresenterView;
import app.recording.options.RecordingListPresenter;
import app.ui.keyevent.UiHelper;
import app.util.StringUtils;
import app.vod.details.GridRowFragment;
import app.tv.presenters.BasicLiveProgramItem;

import rx.Subscription;

import java.util.List;

public abstract class RecordingDetailsFragment extends BaseUiFragment {
    /**
     * Placeholder replaced by the series title in the dictionary strings for the title and the
     * empty-state messages.
     */
    protected static final String REPLACEMENT_TITLE = "{SERIES_TITLE}";

    public ArrayObjectAdapter rowsAdapter;
    public Context context;

    public View divider;
    public LinearLayout headerLayout;
    public RecordingListPresenter presenter;
    public GridRowFragment gridFragment;
    public RecordingActionPresenter seriesOptions;
    /**
     * Passed to RecordingListPresenter.setRecordingListType; the recorded subclass sets 2 and the
     * scheduled subclass sets 1.
     */
    public int listType;
    /**
     * Handed to the presenter, the stop action and the series options screens, so their results
     * reach the subclass. It must be set before onViewCreated builds the presenter.
     */
    public RecordingStatusListener refreshListener;

    public AnimatedButton optionButton;
    public TextView titleView;
    public TextView hourTitleView;
    public TextView noResultView;
    public AnimatedButton deleteAllButton;
    public AnimatedButton setSeriesButton;
    public AnimatedButton stopButton;

    public SeriesEpisodeRecordingsModel seriesRecording;
    public String seriesTitle;
    public List<ContentData> episodes;

    public RecordingActionHandler recordingActions;
    /**
     * Lives from onCreate to onDestroy. Its events only set needsRefresh; the reload itself
     * happens on the subclass's next resume or refresh.
     */
    public Subscription actionSubscription;
    /**
     * Flag to store whether current recording tab data need refresh
     */
    public boolean needsRefresh = false;

    /**
     * setupUI starts a load. getPlaybackState writes the title and runs from bindViews once the
     * views exist. getCurrentLiveChannel returns the tag under which the grid child fragment is
     * stored and looked up.
     */
    public abstract void setupUI();
    public abstract void getPlaybackState();
    public abstract String getCurrentLiveChannel();

    /**
     * Replaces the presenter field with a new presenter built from the current listeners and
     * recordingActions, so it must run after onCreate has created recordingActions. That one
     * presenter draws every BasicLiveProgramItem row.
     */
    private PresenterSelector createPresenterSelector() {
        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
        presenter = new RecordingListPresenter(uiFragmentInterface, uiActionListener, recordingActions, refreshListener);
        presenter.setRecordingListType(listType);
        presenterSelector.addClassPresenter(BasicLiveProgramItem.class, presenter);
        return presenterSelector;
    }

    /**
     * Bind to view elements.
     * @param rootView : holds the UI elements.
     */
    private void bindViews(View rootView) {
        // Every header view is looked up before getPlaybackState runs, because the subclasses
        // write into titleView there.
        titleView = rootView.findViewById(R.id.episode_recording_header_title);
        noResultView = rootView.findViewById(R.id.recording_no_result);
        hourTitleView = rootView.findViewById(R.id.recorded_hour_title);
        setSeriesButton = rootView.findViewById(R.id.episode_recording_header_set_series);
        optionButton = rootView.findViewById(R.id.episode_recording_header_option);
        stopButton = rootView.findViewById(R.id.episode_recording_header_stop);
        deleteAllButton = rootView.findViewById(R.id.episode_recording_header_delete_all);
        divider = rootView.findViewById(R.id.divider);
        headerLayout = rootView.findViewById(R.id.recording_details_header);

        deleteAllButton.setFocusable(true);

        getPlaybackState();
    }

    @Override
    public boolean dispatchOnKeyDown(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            /**
             * For downward navigation, focus will not move between buttons (textviews with focusable)
             * and list, attempt made to do that.
             */
            if (!MessageBuilder.isAccessibilityEnabled() && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN &&
                    (setSeriesButton.hasFocus() || stopButton.hasFocus() || optionButton.hasFocus() || deleteAllButton.hasFocus())) {
                // With no rows there is nothing to select, but the key is still consumed below, so
                // focus stays on the button.
                if (rowsAdapter.size() > 0) {
                    RowPresenter.ViewHolder vh = gridFragment.findRowViewHolderByPosition(0);
                    presenter.setRowViewSelected(vh, true);
                }
                return true;
            }
        }
        return super.dispatchOnKeyDown(event);
    }

    /**
     * Set filter text to indicate number of episodes and hours of total recordings for series.
     */
    public void updateHeader() {
        // The hour title shows the model's episode count and hours text. A series with an active
        // series recording shows the stop and options buttons; otherwise only the set-series
        // button is shown. Listeners are reassigned on each call. The empty state follows
        // episodes, so episodes must already hold the current list.
        hourTitleView.setVisibility(View.VISIBLE);
        hourTitleView.setText(seriesRecording.getRecordedEpisodeCountAndHoursText());
        if (seriesRecording.hasSeriesRecording()) {
            setSeriesButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
            optionButton.setVisibility(View.VISIBLE);
            stopButton.setOnClickListener(view -> stopSeriesRecording());
            optionButton.setOnClickListener(view -> seriesOptions.showRecordingOptions(seriesRecording.getSeries(), refreshListener));
        } else {
            stopButton.setVisibility(View.GONE);
            optionButton.setVisibility(View.GONE);
            setSeriesButton.setVisibility(View.VISIBLE);
            setSeriesButton.setOnClickListener(view -> handleSeriesRecordingOption());
        }
        setEmptyStateVisible(StringUtils.isEmpty(episodes));
    }

    /**
     * Show the series recording options screen for the series.
     */
    public void handleSeriesRecordingOption() {
        // In disaster recovery mode only the unavailable alert is shown. When the model has no
        // series the call returns silently, so the button does nothing.
        if (AppUtils.isDisasterRecoveryModeActive()) {
            BaseHelper.showRecordingsNotAvailableAlert();
        } else {
            ContentData series = seriesRecording.getSeries();
            if (series == null)
                return;
            // Each click builds a new model and a new presenter instead of reusing seriesOptions.
            SeriesRecordingModel model = new SeriesRecordingModel(series, new SeriesRecordingOptionsFactory(AppManager.getDependencyProvider()));
            RecordingActionPresenter actionHandler = new RecordingActionPresenter(context, uiFragmentInterface, uiActionListener);
            actionHandler.showSeriesRecordingOptionsScreen(model, refreshListener);
        }
    }

    /**
     * Initialize recording action handler
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that it exists before onViewCreated passes it to the row presenter.
        recordingActions = new RecordingActionPresenterView(getContext(), uiFragmentInterface, uiActionListener);
        // Any recording action only flags the data as stale; this subscription is ended in
        // onDestroy.
        actionSubscription = RecordingManager.INSTANCE.getRecordingActionObservable().subscribe(data -> needsRefresh = true);
        seriesOptions = new RecordingActionPresenter(getContext(), uiFragmentInterface, uiActionListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.recordings_layout, container, false);
        // Cached for handleSeriesRecordingOption; it stays null until the view is created.
        context = getContext();
        return view;
    }

    /**
     * Unsubscribe observable on fragment destroying
     */
    @Override
    public void onDestroy() {
        if(actionSubscription != null)
            actionSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public boolean onKeyUpEvent(KeyEvent event) {
        // The record key is always consumed. With a series recording already set it shows the
        // already-set notice; otherwise it opens the same set-series flow as the header button.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_RECORD) {
            if (seriesRecording.hasSeriesRecording()) {
                seriesOptions.showContentRecordingAlreadySet(null);
            } else {
                handleSeriesRecordingOption();
            }
            return true;
        } else
            return super.onKeyUpEvent(event);
    }

    /**
     * Create the recording list fragment and bind view elements.
     * @param view : holds the UI elements.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        FragmentManager fm = getChildFragmentManager();
        final String channelId = getCurrentLiveChannel();
        // The tag is the subclass TAG. When a child with that tag already exists, no new grid or
        // adapter is created, unless this is a new instance restored with it: that one takes the
        // restored grid and gives it a new adapter.
        if (fm.findFragmentByTag(channelId) == null) {
            // commitNow attaches the child synchronously, so the grid exists before bindViews and
            // before later setEmptyStateVisible calls reach getGridView.
            gridFragment = new GridRowFragment();
            rowsAdapter = new ArrayObjectAdapter(UiHelper.hideSelectionEffects(createPresenterSelector()));
            gridFragment.setAdapter(rowsAdapter);
            fm.beginTransaction()
                    .replace(
                            R.id.recording_list_frag_container,
                            gridFragment,
                            channelId)
                    .commitNow();
        } else if (gridFragment == null) {
            gridFragment = (GridRowFragment) fm.findFragmentByTag(channelId);
            rowsAdapter = new ArrayObjectAdapter(UiHelper.hideSelectionEffects(createPresenterSelector()));
            gridFragment.setAdapter(rowsAdapter);
        }
        bindViews(view);
    }

    /**
     * @param programData : holds program data for episode.
     */
    public void setContentData(ContentData programData) {
        // Replaces any earlier model with one for the given episode's series id and keeps its
        // series name for the titles. If this runs after bindViews, the title was skipped there
        // because seriesRecording was still null.
        seriesRecording = new SeriesEpisodeRecordingsModel(
                programData.getSeriesId(),
                AppManager.getDependencyProvider().provideOnDemand(),
                AppManager.getDependencyProvider().provideGuideApi(),
                AppManager.getDependencyProvider().provideRecordingManager(),
                AppManager.getDependencyProvider().provideClientDictionary()
        );
        seriesTitle = programData.getSeriesName();
    }

    public void stopSeriesRecording() {
        // Uses the same disaster-recovery guard as set-series; otherwise the stop is delegated
        // with refreshListener so the subclass reacts to its result.
        if (AppUtils.isDisasterRecoveryModeActive()) {
            BaseHelper.showRecordingsNotAvailableAlert();
        } else {
            recordingActions.handleStopSeriesRecording(
                    seriesRecording.getSeries(),
                    refreshListener);
        }
    }

    public void setEmptyStateVisible(boolean visible) {
        // Moves accessibility between the message and the list. While empty, the grid is hidden
        // from accessibility services; otherwise it returns to AUTO. The grid child must be
        // attached, since getGridView is called on it.
        noResultView.setVisibility(visible ? View.VISIBLE : View.GONE);
        noResultView.setImportantForAccessibility(visible ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        gridFragment.getGridView().setImportantForAccessibility(visible ? View.IMPORTANT_FOR_ACCESSIBILITY_NO :
                View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
    }
}
