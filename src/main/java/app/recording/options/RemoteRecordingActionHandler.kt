package app.recording.options

import android.content.Context
import app.logging.AppLogger
import app.menu.UIFragmentInterface
import app.playback.PlaybackScreen
import app.recording.loader.RecordingActionHandler
import app.recording.loader.RecordingStatusListener
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.recording.RecordingUtils
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * This class extends the functionality of RecordingActionPresenterView with the addition of logic
 * to handle remote contents, specifically resolving the content data before handling the recording action.
 * After the recording action is handled, it forwards the status back to the caller.
 */
class RemoteRecordingActionHandler(
    context: Context,
    uiFragmentInterface: UIFragmentInterface,
    uiActionHandler: PlaybackScreen
) : RecordingActionPresenterView(context, uiFragmentInterface, uiActionHandler, 5)
{
    /** The subscription used to resolve the content data before performing a recording action. */
    private var resolverSubscription: Subscription? = null

    /** A boolean flag indicating whether the recording action is processing. */
    private var isRecordingActionProcessing = false

    /**
     * Every branch hands recordActionCallback on, so the caller gets a status whichever path is
     * taken.
     */
    override fun dispatchRecordingAction(
        contentData: ContentData,
        recordingAction: Int,
        recordActionCallback: RecordingStatusListener
    ) {
        // Only actions 1, 5, 7 and 9 get the default handling; the rest are answered with a message.
        when (recordingAction) {
            1, 5, 7, 9 -> super.dispatchRecordingAction(contentData, recordingAction, recordActionCallback)

            // Action 8 gets the not-recordable toast. Any other action outside the forwarded set
            // is answered as if the recording were already set.
            8 -> presenter.showProgramNotRecordableToast(
                recordActionCallback
            )

            else -> presenter.showContentRecordingAlreadySet(recordActionCallback)
        }
    }

    /** Override super to unsubscribe from the resolverSubscription. */
    override fun clean() {
        // Resetting the flag here lets a later resolveAndHandleRecordingAction run after cleanup.
        isRecordingActionProcessing = false
        resolverSubscription?.unsubscribe()
        resolverSubscription = null
        super.clean()
    }

    /**
     * Resolve the ContentData and perform the recording action.
     *
     * @param contentData the ContentData for the content being recorded.
     * @param callback [RecordingStatusListener] called when the recording action is completed.
     */
    fun resolveAndHandleRecordingAction(contentData: ContentData, callback: RecordingStatusListener?) {
        // Only one resolve runs at a time. A call made while one is in progress is dropped, and
        // its callback is never invoked.
        if (isRecordingActionProcessing) {
            return
        }
        // Cleared in onStatusChanged below, when resolving fails, or in clean().
        isRecordingActionProcessing = true
        resolverSubscription?.unsubscribe()

        // Content is resolved on the IO scheduler, and the recording action then runs on the main
        // thread.
        resolverSubscription =
            RecordingUtils.getResolvedContentForRecording(contentData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ resolvedContent ->
                handleRecordingAction(resolvedContent, object : RecordingStatusListener {
                    override fun onStatusChanged(success: Boolean, statusCode: Int) {
                        // Cleared before the caller is notified, so the callback can start a new
                        // resolve.
                        isRecordingActionProcessing = false
                        callback?.onStatusChanged(success, statusCode)
                    }
                })
            }, { error ->
                isRecordingActionProcessing = false
                ResolveFailureLogger.call(error)
            })
    }

    /**
     * Resolve failures are only logged. The caller's callback is not invoked on this path.
     */
    internal object ResolveFailureLogger : Action1<Throwable> {
        override fun call(error: Throwable) {
            AppLogger.log.e(
                RecordingActionHandler.TAG,
                "Failed to resolve content for recording: $error"
            )
        }
    }
}
