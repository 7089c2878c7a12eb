/*
 * Exposes ManageRecordingsContainerFragment's simple class name as a constant string tag.
 */
package app.recordings.manage2

import com.symerex.client.connect.mobile.recordings.screens.ManageRecordingsContainerFragment

object ManageRecordingsContainerTag {
    val TAG: String = ManageRecordingsContainerFragment::class.java.simpleName
}
