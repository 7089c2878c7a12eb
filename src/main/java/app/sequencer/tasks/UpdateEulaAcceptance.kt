/*
 * Startup task that marks the admin profile's EULA as accepted and pushes the change through
 * ProfileManager. execute completes the task on every path: no admin profile, a successful update,
 * or a failed one after logging its message and stack trace, so an update failure never blocks
 * startup. isCompleted checks the active profile's flag or the stored preference.
 */
package app.sequencer.tasks

import android.content.Context
import app.content.catalog.SharedPrefsManager
import app.logging.AppLogger as MobiLog
import app.startup.sequence.CoreTask
import app.util.DeviceInfo2
import com.symerex.client.connect.core.login.ProfileManager
import com.symerex.client.rest.data.Profile

class UpdateEulaAcceptance(
    private val profileManager: ProfileManager,
    private val sharedPrefsManager: SharedPrefsManager,
    context: Context
) : CoreTask(context) {
    override fun execute() {
        val adminProfile = profileManager.adminProfile
        if (adminProfile != null) {
            // The field is a string, written as "true" to match what isCompleted parses.
            adminProfile.eula_accepted = "true"
            profileManager.updateProfile(adminProfile).subscribe(
                {
                    taskComplete()
                },
                { throwable ->
                    MobiLog.log.e(
                        "Startup Sequence",
                        "Failed to update EULA status: $throwable"
                    )
                    MobiLog.log.e(
                        "Startup Sequence",
                        DeviceInfo2.stackTrace(throwable)
                    )
                    taskComplete()
                }
            )
        } else {
            taskComplete()
        }
    }

    override fun isCompleted(): Boolean {
        val activeProfile: Profile? = profileManager.activeProfile
        // String.toBoolean is true only for "true", ignoring case; a missing profile or field
        // counts as false.
        val eulaAccepted = activeProfile?.eula_accepted?.toBoolean() ?: false
        return eulaAccepted || sharedPrefsManager.isEULAAccepted
    }
}
