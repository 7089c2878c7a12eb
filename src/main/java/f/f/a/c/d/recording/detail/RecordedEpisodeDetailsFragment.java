/*
 * Shows the recorded episodes of one series in a leanback grid and lets the user delete them all
 * at once. listType 2 and changeListener are set in onCreate so that the base class builds its row
 * presenter with them later in onViewCreated. setupUI loads the recorded episodes off the main
 * thread, sorts them and copies them into episodes; registerRefreshReceiver then rebuilds the
 * adapter rows and header, or shows the empty state. Each load first unsubscribes the previous
 * one, and onDestroyView cancels any pending load. A successful action reported to changeListener,
 * the Retry button of the error alert and onRefreshRequested all restart the load.
 */
package f.f.a.c.d.recording.detail;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.ImmutableMap;
import com.symerex.client.rest.RestUtil;

import androidx.annotation.Nullable;

import common.text.MessageBuilder;
import app.alert.Alert2;
import app.content.catalog.AccessibilityKt;
import app.dictionary.ClientDictionary;
import app.logging.AppLogger;
import app.recording.loader.RecordingStatusListener;
import app.sort.EpisodeOrderComparator;
import core.errors.DiagnosticCodeBuilder;
import f.f.a.c.b.errors.ErrorAlert.ErrorAlertBuilder;
import f.f.a.c.b.errors.ErrorAlert.ErrorAlertCallback;
import app.tv.client.platform.leanback.R;
import app.tv.presenters.BasicLiveProgramItem;
import app.util.StringUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecordedEpisodeDetailsFragment extends RecordingDetailsFragment {
    public static final String TAG = RecordedEpisodeDetailsFragment.class.getSimpleName();

    public Subscription subscription;
    /**
     * Becomes the base refreshListener, so actions started from the row presenter, header buttons
     * and options screens reload the list when they succeed; a failure leaves the screen
     * unchanged.
     */
    public RecordingStatusListener changeListener = (success, diagnosticCode) -> {
        if (success) {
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

    private void deleteAllRecordedEpisodes() {
        // On success the local episodes list is cleared before this screen is popped; on failure
        // nothing changes and the rows stay.
        recordingActions.handleDeleteAllSeriesRecordings(seriesRecording,
                (success, requestId) -> {
                    if (success) {
                        episodes.clear();
                        uiFragmentInterface.popAndShowUIFragment();
                    }
                });
    }

    /**
     * The dictionary message gets the series title in place of REPLACEMENT_TITLE. The divider and
     * header are hidden, and focus moves to the message only when voice-over is on, so that it is
     * read out.
     */
    private void setNoResult() {
        noResultView.setText(ClientDictionary.getInstance().getStringReplaced(R.string.recorded_episode_empty_state_message,
                ImmutableMap.of(REPLACEMENT_TITLE, seriesTitle)));
        setEmptyStateVisible(true);
        divider.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
        if (AppManager.getModels().getVoiceOver().isEnabled())
            AccessibilityKt.requestAccessibilityFocus(noResultView);
    }

    private void registerRefreshReceiver() {
        // Rows are rebuilt from episodes in list order, one BasicLiveProgramItem per entry, and
        // then the header is refreshed. The adapter is also cleared when there is no first item,
        // so rows from an earlier load never stay next to the empty message.
        if (StringUtils.hasFirstItem(episodes)) {
            rowsAdapter.clear();
            for (ContentData data : episodes) {
                rowsAdapter.add(new BasicLiveProgramItem(data));
            }
            updateHeader();
        } else {
            rowsAdapter.clear();
            setNoResult();
        }
    }

    private void cancelLoad() {
        // Unsubscribing drops the pending load's callbacks, so a stale result cannot overwrite a
        // newer load or reach views that are gone. Setting the field to null makes repeat calls do
        // nothing.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public String getCurrentLiveChannel() { return TAG; }

    /**
     * Show the delete all button only when there are recorded episodes.
     */
    @Override
    public void updateHeader() {
        super.updateHeader();
        // The click listener is assigned again on each header refresh; this replaces the earlier
        // listener, so clicks do not stack.
        deleteAllButton.setVisibility(StringUtils.hasFirstItem(episodes) ? View.VISIBLE : View.GONE);
        deleteAllButton.setOnClickListener(view -> deleteAllRecordedEpisodes());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both fields must be set before onViewCreated, where the base class passes them to the
        // RecordingListPresenter.
        listType = 2;
        refreshListener = changeListener;
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflate the layout and load the deep link data if present
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // Only a deep-linked entry starts a load here; otherwise the load starts in onResume.
        if (flowAction != null)
            checkDeepLinkData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling once the view is torn down keeps a late result from touching the rows adapter
        // or views of the destroyed view.
        cancelLoad();
    }

    @Override
    public boolean onKeyUpEvent(KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back clears the action handler's state before the base class handles the key; the
            // key is never consumed here.
            if(recordingActions != null) recordingActions.clean();
        }
        return super.onKeyUpEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A full reload runs when a recording action set needsRefresh or the model is not loaded
        // yet. Otherwise the cached episodes are redrawn without a new load.
        if (needsRefresh || (seriesRecording != null && !seriesRecording.isLoaded())) {
            setupUI();
        } else {
            registerRefreshReceiver();
        }
    }

    /**
     * Fetch details of episodes for series recording.
     */
    @Override
    public void setupUI() {
        cancelLoad();
        uiActionListener.showSpinner();
        // The work runs on the io scheduler and results arrive on the main thread because both
        // callbacks touch views. On success the model's list is sorted in place with
        // EpisodeOrderComparator, but only when it is valid. needsRefresh is cleared only on
        // success, so a failed load is tried again on the next resume.
        subscription = seriesRecording.loadRecorded()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> {
                            uiActionListener.hideSpinner();
                            needsRefresh = false;
                            List<ContentData> list = seriesRecording.getRecordedEpisodes();
                            if (StringUtils.isValid(list))
                                Collections.sort(list, new EpisodeOrderComparator());

                            showRecordings(list);
                        },
                        error -> {
                            uiActionListener.hideSpinner();
                            AppLogger.getLog().d(TAG, MessageBuilder.build("Error loading content data: ", error));
                            showRefreshError(error);
                        });
    }

    /**
     * Set the header title for the recorded episodes screen.
     */
    @Override
    public void getPlaybackState() {
        // Called from the base bindViews. It sets the title with the series title substituted, and
        // a content description that appends the accessibility heading word. Nothing is set while
        // seriesRecording is null, which is the case until setContentData runs.
        if (seriesRecording != null) {
            ClientDictionary dictionary = AppManager.getDependencyProvider().provideClientDictionary();
            final String headerText = dictionary.getStringReplaced(R.string.recorded_episode_screen_title,
                    ImmutableMap.of(REPLACEMENT_TITLE, seriesTitle));
            titleView.setText(headerText);
            titleView.setContentDescription(StringUtils.listToSpacedString(headerText,
                    dictionary.getString(R.string.accessibility_heading)));
        }
    }

    /**
     * Any open alert is reset first. The diagnostic code is empty when RestUtil finds no code for
     * the error; otherwise it combines the NET prefix, that code and the error. Cancel pops this
     * screen when an interface is present, and Retry runs setupUI again.
     */
    private void showRefreshError(Throwable error) {
        Alert2.resetDialog();
        String failureMessage = MessageBuilder.build(error, new StringBuilder().append(
                "Refresh recordings failed with error: "));
        Integer errorCode = RestUtil.diagnosticCode(error);
        String diagnosticCode = errorCode == null ? "" : new DiagnosticCodeBuilder(
                "NET")
                .withAuxCode(errorCode)
                .withError(error)
                .build();
        ErrorAlertBuilder alertBuilder = new ErrorAlertBuilder(failureMessage)
                .diagnosticCode(diagnosticCode)
                .buttonListener(new ErrorAlertCallback() {
                    @Override
                    public void onCancel() {
                        if (uiFragmentInterface != null) {
                            uiFragmentInterface.popUIFragment();
                        }
                    }

                    @Override
                    public void onRetry() {
                        setupUI();
                    }
                })
                .exception(error);
        alertBuilder.show();
    }

    /**
     * Refresh recording details on adapter.
     */
    private void showRecordings(List<ContentData> recording) {
        uiActionListener.hideSpinner();
        // A new list is filled instead of keeping the returned reference, so later changes to
        // episodes, such as the clear on delete-all, do not touch the list the model returned.
        episodes = new ArrayList<>();
        episodes.addAll(recording);
        registerRefreshReceiver();
    }

    @Override
    public void onRefreshRequested() {
        // Restarts the whole load instead of reusing the current episodes.
        setupUI();
    }

    @Override
    public String getScreenName() { return "Episode Recording Details"; }
}
