/*
 * Initializes the recording manager with its services, storage and settings, then starts a
 * background refresh of recordings when there is a valid active profile. execute() collects
 * dependencies from AppManager's dependency provider and models and passes them to
 * RecordingManager.init. It reports completion right after subscribing to the refresh, without
 * waiting for the refresh to finish. isCompleted returns true when recordings are disabled or the
 * manager is already initialized.
 */
package com.symerex.client.connect.core.login.tasks

import android.content.Context
import com.symerex.client.auth.AuthController
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.aggregator.rest.AggregatorAPI
import com.symerex.client.connect.core.featureflags.FeatureFlags
import app.logging.AppLogger
import com.symerex.client.connect.core.login.ProfileManager
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.connect.core.recording.RecordingUtils
import com.symerex.client.connect.core.recording.RecordingsRefreshPolicyHandler
import app.startup.sequence.CoreTask
import app.content.catalog.SharedPrefsManager
import app.util.DeviceInfo2 as DeviceInfo
import app.util.StringUtils
import com.symerex.client.vending.VendingManager
import rx.schedulers.Schedulers

/**
 * Task initializes the Recording Manager and performs recording refresh
 */
class InitializeRecordingManager(
    private val recordingManager: RecordingManager,
    private val authController: AuthController,
    private val profileManager: ProfileManager,
    private val recordingsRefreshPolicyHandler: RecordingsRefreshPolicyHandler,
    private val sharedPrefsManager: SharedPrefsManager,
    context: Context
) : CoreTask(context) {
    override fun execute() {
        val dependencyProvider = AppManager.getDependencyProvider()
        val models = AppManager.getModels()
        val guideServices = models.getSecureRestConnectorWithRetries().getGuideServices(context)
        // init runs before the profile check, so the manager is initialized even when the task
        // then reports an error.
        recordingManager.init(
            guideServices,
            authController,
            dependencyProvider.provideRecordingStorage(),
            RecordingUtils.isRecordingEndpointV5_3(),
            dependencyProvider.provideAuthRestConnector()
                .getNewService(context, AggregatorAPI::class.java),
            dependencyProvider.provideProfileManager(),
            VendingManager.getInstance(),
            sharedPrefsManager
        )

        // Refresh recordings
        val profileId = profileManager.activeProfileId
        if (StringUtils.isValid(profileId)) {
            AppLogger.getLog().i(TAG, "refreshing recordings")
            // The refresh runs on the io scheduler and its outcome is only logged, so a failed
            // refresh does not fail the task.
            recordingsRefreshPolicyHandler.refresh(true, "launch_sequence")
                .subscribeOn(Schedulers.io())
                .subscribe({
                    AppLogger.getLog().i(TAG, "Recordings refreshed!")
                }, {
                    AppLogger.getLog().e(TAG, "Error refreshing recordings: $it")
                    AppLogger.getLog().e(TAG, DeviceInfo.stackTrace(it))
                })
            // taskComplete is called immediately after subscribing, so the refresh may still be in
            // progress when the task reports success.
            taskComplete()
        } else {
            // An invalid active profile id ends the task with an error, even though init has
            // already run.
            taskError(Throwable("Error initializing recording manager - invalid profile id"))
        }
    }

    /**
     * The result does not depend on whether a refresh has happened, only on the feature flag and
     * the initialization state.
     */
    override fun isCompleted() = !FeatureFlags.enableRecordings || RecordingManager.isInitialized

    companion object {
        private const val TAG = "InitializeRecordingManagerTask"
    }
}
