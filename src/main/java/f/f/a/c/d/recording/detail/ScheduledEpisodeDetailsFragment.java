/*
 * Shows the scheduled episodes of one series on the shared base screen, using listType 1 and
 * scheduleListener as the refresh listener. setupUI loads the scheduled episodes with results
 * delivered on the main thread. showScheduledEpisodes puts them into the rows adapter or shows the
 * empty state, then updates the header. A toast appears whenever the model reports an error while
 * loading, after success as well as failure. onResume reloads when episodes is empty or
 * needsRefresh is set, and onDestroy cancels any pending load.
 */
package f.f.a.c.d.recording.detail;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.connect.core.ui.ToastHelper;
import com.symerex.client.connect.core.util.ImmutableMap;
import com.symerex.client.rest.data.Recording;

import androidx.annotation.Nullable;

import common.text.MessageBuilder;
import app.content.catalog.AppUtils;
import app.content.catalog.BaseHelper;
import app.dictionary.ClientDictionary;
import app.logging.AppLogger;
import app.tv.client.platform.leanback.R;
import app.tv.presenters.BasicLiveProgramItem;
import app.recording.loader.RecordingStatusListener;
import app.util.StringUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.util.List;

public class ScheduledEpisodeDetailsFragment extends RecordingDetailsFragment {
    public static final String TAG = ScheduledEpisodeDetailsFragment.class.getSimpleName();
    public Subscription subscription;
    public ClientDictionary clientDictionary = AppManager.getDependencyProvider().provideClientDictionary();
    /**
     * Failed results are ignored. For code 6 the series' episode recordings are checked: if any is
     * still scheduled the list reloads, otherwise the screen is popped. Code 2 reloads directly,
     * and any other code does nothing.
     */
    public RecordingStatusListener scheduleListener = (success, diagnosticCode) -> {
        if (!success) {
            return;
        }
        // If scheduled refresh, check if you have scheduled recordings or not
        if (diagnosticCode == 6) {
            List<Recording> scheduled = RecordingUtils.INSTANCE.getListOfEpisodeRecordingForSeries(seriesRecording.getSeriesId());
            if (StringUtils.hasFirstItem(scheduled)) {
                for (Recording recording : scheduled) {
                    if (RecordingUtils.INSTANCE.isScheduledRecording(recording)) {
                        setupUI();
                        return;
                    }
                }
            }
            uiFragmentInterface.popAndShowUIFragment();
        } else if (diagnosticCode == 2) {
            setupUI();
        }
    };

    /**
     * Check if the deep link data in {@code flowAction} is valid then fetch the details using app model
     */
    private void checkDeepLinkData() {
        // Series id is required to get episode recording list
        String seriesId = flowAction.getLastTarget();
        // An empty last target only logs and returns, so nothing is loaded here.
        if (StringUtils.isEmpty(seriesId)) {
            AppLogger.getLog().d(TAG, "series id in deeplink is not valid : {}", flowAction.getTargets());
            return;
        }
        setupUI();
    }

    private void showErrorAlert() {
        // The toast appears only when the model set its loading-error flag. A failure that does
        // not set the flag leaves only the log line.
        if (seriesRecording.getEncounteredErrorWhileLoading()) {
            ToastHelper.show(getContext(),
                    clientDictionary.getString(R.string.scheduled_recordings_data_fetch_error),
                    ToastHelper.Duration.LONG);
        }
    }

    private void onCanceled() {
        // Drops the pending load's callbacks so they cannot reach the screen after onDestroy;
        // repeat calls do nothing.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public String getCurrentLiveChannel() { return TAG; }

    /**
     * Set the header title for the scheduled episodes screen.
     */
    @Override
    public void getPlaybackState() {
        // No accessibility content description is set for this title.
        if (seriesRecording != null) {
            String titleText = ClientDictionary.getInstance().getStringReplaced(R.string.scheduled_episodes_screen_title,
                    ImmutableMap.of(REPLACEMENT_TITLE, seriesTitle));
            titleView.setText(titleText);
        }
    }

    /**
     * Hide the delete all button and the hour title for scheduled episodes.
     */
    @Override
    public void updateHeader() {
        // The base header is drawn first, then delete-all and the hour count are hidden. An empty
        // adapter sends focus to the stop button, which can only take it while visible, that is,
        // when a series recording is set.
        super.updateHeader();
        deleteAllButton.setVisibility(View.GONE);
        hourTitleView.setVisibility(View.GONE);
        // Move focus stop button when list is empty
        if (rowsAdapter.size() == 0) {
            stopButton.requestFocus();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before onViewCreated, where the base presenter is built with this list type and
        // listener.
        listType = 1;
        refreshListener = scheduleListener;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        if (flowAction != null) {
            checkDeepLinkData();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        onCanceled();
        super.onDestroy();
    }

    @Override
    public boolean onKeyUpEvent(KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(recordingActions != null) recordingActions.clean();
        }
        return super.onKeyUpEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is refreshed from an already loaded model first; then a load starts if
        // nothing is shown or an action flagged a change. Both can happen on the same resume.
        if (seriesRecording.isLoaded()) {
            updateHeader();
        }
    // Scheduled not loaded, fetch it
        if (StringUtils.isEmpty(episodes) || needsRefresh) {
            setupUI();
        }
    }

    /**
     * Fetch details of episodes for series recording.
     */
    @Override
    public void setupUI() {
        onCanceled();
        uiActionListener.showSpinner();
        // Results arrive on the main thread because both callbacks touch views. needsRefresh is
        // cleared only after success, so an error leaves it set for the next resume. The rows and
        // empty state are not changed on error.
        subscription = seriesRecording.loadScheduled()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    final List<ContentData> episodes = seriesRecording.getScheduledEpisodes();
                    uiActionListener.hideSpinner();
                    showErrorAlert();
                    showScheduledEpisodes(episodes);
                    needsRefresh = false;
                }, e -> {
                    uiActionListener.hideSpinner();
                    showErrorAlert();
                    AppLogger.getLog().d(TAG, MessageBuilder.build(e, MessageBuilder.build("Error loading content data: ")));
                });
    }

    @Override
    public void stopSeriesRecording() {
        if (AppUtils.isDisasterRecoveryModeActive()) {
            BaseHelper.showRecordingsNotAvailableAlert();
        } else {
            recordingActions.handleStopSeriesRecording(
                    seriesRecording.getSeries(),
                    refreshListener);
        }
    }

    /**
     * Refresh recording details on adapter.
     */
    private void showScheduledEpisodes(List<ContentData> episodes) {
        // The model's list is kept as the same reference, not copied. The adapter is cleared on
        // both branches so rows from an earlier load never remain. updateHeader runs in both cases
        // and sets the empty state from episodes.
        this.episodes = episodes;
        if (StringUtils.hasFirstItem(episodes)) {
            rowsAdapter.clear();
            for (ContentData data : this.episodes) {
                rowsAdapter.add(new BasicLiveProgramItem(data));
            }
        } else {
            rowsAdapter.clear();
            setEmptyStateVisible(true);
        }
        updateHeader();
        uiActionListener.hideSpinner();
    }

    @Override
    public String getScreenName() { return "Scheduled Recording Details"; }
}
