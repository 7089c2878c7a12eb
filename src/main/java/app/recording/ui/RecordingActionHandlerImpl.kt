/*
 * Ties the shared recording action handler to an activity through a RecordingNavigator. After an
 * episode recording is shown in mode 4, it leaves the details screen.
 */
package app.recording.ui

import android.app.Activity
import app.recording.loader.LoginView
import app.recording.loader.RecordingActionHandler
import app.ui.details.DetailsPlaybackActivity
import com.symerex.client.connect.core.datasources.ContentData
import app.recording.loader.RecordingStatusListener

class RecordingActionHandlerImpl(private val mActivity: Activity, recordingUIDelegate: LoginView) : RecordingActionHandler() {
    init {
        this.init(mActivity, RecordingNavigator(mActivity, recordingUIDelegate))
    }

    override fun showEpisodeRecording(data: ContentData?, listener: RecordingStatusListener?) {
        super.showEpisodeRecording(data, listener)

        // mode 4: leave the details screen after the action
        if (recordingActionMode == 4) {
            // Only a DetailsPlaybackActivity host is backed out of; other activities stay put.
            if (mActivity is DetailsPlaybackActivity) {
                mActivity.onBackPressed()
            }
        }

    }
}
