/*
 * Drives the screen for confirming series recording options: it validates the options model, then
 * runs an optional single-episode recording followed by creating or updating the series through
 * the recording manager. That work runs on the io scheduler, and its result comes back on the main
 * thread. Both the success and error paths hide the spinner, report a status once through the
 * wrapped callback and dismiss the flow. bind must be called before any other method. The
 * remaining methods move between the options, channel selection and post-roll screens. Removing
 * every channel from an active series leads to a cancellation prompt.
 */
package com.symerex.client.connect.core.recording.seriesoptions

import com.symerex.client.connect.core.recording.RecordActionCallback
import app.recording.channels.ChannelSelection as ChannelSelectionModel
import app.recording.channels.SeriesRecordingOptionsViewNavigator
import app.recording.loader.RecordingActionPresenter
import com.symerex.client.connect.core.recording.RecordingException
import com.symerex.client.connect.core.recording.RecordingManager
import app.recording.loader.SeriesRecordingModel
import app.recording.loader.SimplifiedSeriesRecording
import androidx.annotation.UiThread
import rx.Completable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The recording manager defaults to the shared RecordingManager value; passing another instance
 * replaces every recording call made here.
 */
class SeriesRecordingOptionsPresenter(private val recordingManager: RecordingManager = RecordingManager) {
    /**
     * These lateinit fields are set only by bind, so calling any other method first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var actionPresenter: RecordingActionPresenter
    private lateinit var seriesRecordingModel: SeriesRecordingModel
    private lateinit var navigator: SeriesRecordingOptionsViewNavigator
    private var actionCallback: RecordActionCallback? = null
    /**
     * Holds only the start or update subscription. It acts as the in-flight guard in
     * confirmSeriesRecordingOptions, and onFlowDismissing uses its null state to mean that no such
     * action was ever started.
     */
    private var recordingActionSubscription: Subscription? = null

    /**
     * Forwards only the first status to the delegate and drops every later one. For example, a
     * (false, 0) from onFlowDismissing after a cancellation already reported (true, 6) never
     * reaches the delegate.
     */
    internal class SingleInvocationCallback(val delegate: RecordActionCallback?) : RecordActionCallback {
        /**
         * Set on the first call and never reset, so each wrapper reports at most once.
         */
        var invoked = false
        override fun onStatusChanged(successfullyChanged: Boolean, action: Int) {
            if (invoked) return

            invoked = true
            delegate?.onStatusChanged(successfullyChanged, action)
        }
    }

    fun bind(
        actionPresenter: RecordingActionPresenter,
        model: SeriesRecordingModel,
        navigator: SeriesRecordingOptionsViewNavigator,
        actionCallback: RecordActionCallback?
    ) {
        this.actionPresenter = actionPresenter
        this.seriesRecordingModel = model
        this.navigator = navigator
        // Each bind creates a new wrapper, so rebinding allows one more status report.
        this.actionCallback = SingleInvocationCallback(actionCallback)
    }

    /*
    This presenter serves as the driver of the series recording transaction and major flow of series
    recording options on the device.

    The component is responsible for the following aspects of the series recording transaction:
    1. Configuration of the series recording options and delegating update operations to
    the RecordingManager.
    2. Proper handling of user-directed navigation between a channel selection flow and the series
    recording options screen.
    3. Display of transaction success and error messages.
     */
    fun confirmSeriesRecordingOptions() {
        // A subscription that is still subscribed means a start or update is running, so repeated
        // confirms are ignored until it terminates.
        if (recordingActionSubscription?.isUnsubscribed == false) {
            return
        }

        val seriesRecordingOptionsModel = seriesRecordingModel.optionsModel

        // If the user confirms the series recordings options without having made any actual changes to those options (post-roll duration, channels, etc.)
        // then don't do anything, just exit the series recording flow.
        if (!seriesRecordingOptionsModel.haveOptionsBeenModified()) {
            navigator.dismissFlow()
            return
        }

        // The alert leaves the flow open so the user can still pick channels.
        if (!seriesRecordingOptionsModel.hasSelectedChannels()) {
            actionPresenter.showNoRecordableChannelForSeriesAlert()
            return
        }

        startOrUpdateSeriesRecording()
    }

    private fun startOrUpdateSeriesRecording() {
        // Both result handlers hide this spinner again.
        actionPresenter.showSpinner()
        val currentSeriesRecording = seriesRecordingModel.optionsModel.currentSeriesRecording
        // A null current series means none exists yet, so it is created; otherwise the existing
        // series is changed.
        val seriesUpdateCompletable = if (currentSeriesRecording == null) createNewSeriesRecording() else updateSeriesRecording(currentSeriesRecording)

        // The series step starts only after the episode recording completes. An error in either
        // step skips the rest and goes to onSeriesRecordingFailed.
        recordingActionSubscription = createIndividualRecordingCompletable()
            .andThen(seriesUpdateCompletable)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onSeriesRecordingSuccessfullyCreatedOrUpdated() },
                { error -> onSeriesRecordingFailed(error) }
            )
    }

    private fun createIndividualRecordingCompletable(): Completable {
        val recordableEpisode = seriesRecordingModel.recordableEpisode
        // With no episode, an already-completed Completable lets andThen move straight to the
        // series step.
        return if (recordableEpisode != null) recordingManager.startIndividualRecording(recordableEpisode) else Completable.complete()
    }

    private fun createNewSeriesRecording(): Completable {
        val seriesName = seriesRecordingModel.seriesName
        val optionsModel = seriesRecordingModel.optionsModel
        val seriesRecording = SimplifiedSeriesRecording(
            seriesRecordingModel.seriesId,
            optionsModel.allowReruns,
            optionsModel.postRollDuration,
            optionsModel.selectedChannelIds
        )
        return recordingManager.startSeriesRecording(seriesRecording, seriesName)
    }

    /**
     * Splits an existing per-channel series into up to three calls run in order. For example, if
     * the model reports B as needing update, C as added and A as removed, the calls are update(B),
     * start(C), stop(A). concat stops at the first error, and it completes at once when all three
     * lists are empty.
     */
    private fun updateSeriesRecording(updatedSeriesRecording: SimplifiedSeriesRecording): Completable {
        val seriesName = seriesRecordingModel.seriesName
        val optionsModel = seriesRecordingModel.optionsModel

        // A series recorded across all channels skips the per-channel diff and takes a single
        // update.
        if (updatedSeriesRecording.isAcrossAllChannels) {
            return updateSeriesRecordingAcrossAllChannels(updatedSeriesRecording)
        }

        val recordingCompletables = mutableListOf<Completable>()
        val channelsRequiringUpdate = optionsModel.channelsRequiringUpdate.map { it.id }

        if (channelsRequiringUpdate.isNotEmpty()) {
            val updatedSeriesRecordingForExistingChannels = SimplifiedSeriesRecording(
                seriesRecordingModel.seriesId,
                optionsModel.allowReruns,
                optionsModel.postRollDuration,
                channelsRequiringUpdate
            )

            val updateExistingChannelsCompletable =
                recordingManager.updateSeriesRecording(seriesName, updatedSeriesRecordingForExistingChannels)
            recordingCompletables.add(updateExistingChannelsCompletable)
        }

        val newChannelIds = optionsModel.addedChannelIds
        if (newChannelIds.isNotEmpty()) {
            val seriesRecordingForNewChannels = SimplifiedSeriesRecording(
                seriesRecordingModel.seriesId,
                optionsModel.allowReruns,
                optionsModel.postRollDuration,
                newChannelIds
            )

            val completable = recordingManager.startSeriesRecording(seriesRecordingForNewChannels, seriesName)
            recordingCompletables.add(completable)
        }

        val removedChannelIds = seriesRecordingModel.optionsModel.removedChannels.map { it.id }
        if (removedChannelIds.isNotEmpty()) {
            val completable = recordingManager.stopSeriesRecording(seriesRecordingModel.seriesId, removedChannelIds)
            recordingCompletables.add(completable)
        }

        return Completable.concat(recordingCompletables)
    }

    private fun updateSeriesRecordingAcrossAllChannels(updatedSeriesRecording: SimplifiedSeriesRecording): Completable {
        val seriesName = seriesRecordingModel.seriesName
        val optionsModel = seriesRecordingModel.optionsModel
        // Keeps the existing recording's channel ids and passes true as the extra fifth argument,
        // so only reruns and post-roll come from the options.
        val simplifiedSeriesRecording = SimplifiedSeriesRecording(
            seriesRecordingModel.seriesId,
            optionsModel.allowReruns,
            optionsModel.postRollDuration,
            updatedSeriesRecording.channelIds,
            true
        )
        return recordingManager.updateSeriesRecording(seriesName, simplifiedSeriesRecording)
    }

    @UiThread
    private fun onSeriesRecordingSuccessfullyCreatedOrUpdated() {
        actionPresenter.hideSpinner()
        val optionsModel = seriesRecordingModel.optionsModel
        // The extra-time message appears only for an already active series whose post-roll changed
        // to a nonzero value. For example, changing post-roll from 0 to 5 shows it, while changing
        // it to 0 shows the generic success.
        if (optionsModel.hasActiveSeriesRecording() && optionsModel.postRollChanged() && optionsModel.postRollDuration != 0) {
            actionPresenter.showSeriesRecordingExtraTimeUpdated(seriesRecordingModel)
        } else {
            actionPresenter.showSeriesRecordingSuccess(seriesRecordingModel)
        }
        // Start and update report action 5; cancellation reports 6.
        dismissFlowWithStatus(true, 5)
    }

    private fun dismissFlowWithStatus(successfullyChanged: Boolean, action: Int) {
        // The status is reported before dismissal, and the wrapper ignores any later report.
        actionCallback?.onStatusChanged(successfullyChanged, action)
        navigator.dismissFlow()
    }

    @UiThread
    private fun onSeriesRecordingFailed(error: Throwable) {
        actionPresenter.hideSpinner()
        // Only a RecordingException flagged as a partial success reports true; any other error
        // reports false. The error is shown after the flow has been dismissed.
        dismissFlowWithStatus((error as? RecordingException)?.isPartialSuccess ?: false, 5)
        actionPresenter.showError(error, null, null)
    }

    /**
     * Reports no status here; onFlowDismissing reports one if no action was started.
     */
    fun cancelFlowWithoutAction() {
        navigator.dismissFlow()
    }

    @UiThread
    private fun cancelSeriesRecording() {
        actionPresenter.showSpinner()
        // This subscription is not stored, so the confirm guard and onFlowDismissing never see it.
        // With no subscribeOn, it subscribes on the calling thread. On error the user returns to
        // the options screen instead of the flow closing.
        recordingManager.stopSeriesRecording(seriesRecordingModel.seriesId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    actionPresenter.hideSpinner()
                    actionPresenter.showSeriesRecordingCancellationToast(seriesRecordingModel)
                    dismissFlowWithStatus(true, 6)
                },
                { error ->
                    actionPresenter.hideSpinner()
                    actionPresenter.showError(error, null, null)
                    navigator.goToSeriesRecordingOptions()
                }
            )
    }

    fun goToChannelSelection() {
        navigator.goToChannelSelection()
    }

    fun cancelChannelSelection() {
        navigator.goToSeriesRecordingOptions()
    }

    fun updateChannelSelection(
        channelSelectionModel: ChannelSelectionModel,
        recordingOptions: SeriesRecordingOptions
    ) {
        // Leaving an active series with no available channels asks before cancelling.
        // cancelSeriesRecording runs only if the prompt invokes the lambda, and the options keep
        // their earlier channel selection.
        if (recordingOptions.hasActiveSeriesRecording() && !channelSelectionModel.hasSelectedAvailableChannels()) {
            actionPresenter.showSeriesRecordingCancellationPrompt { cancelSeriesRecording() }
        } else {
            recordingOptions.setChannelSelection(channelSelectionModel)
            navigator.goToSeriesRecordingOptions()
        }
    }

    fun goToPostRollDurationSelection() {
        navigator.goToPostRollDurationSelection()
    }

    fun onFlowDismissing() {
        // A null subscription means no start or update began, so the dismissal is reported as an
        // unchanged status with action 0.
        if (recordingActionSubscription == null) {
            actionCallback?.onStatusChanged(false, 0)
        }
    }
}
