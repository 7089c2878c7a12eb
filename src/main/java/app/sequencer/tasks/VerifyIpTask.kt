/*
 * Enables the IP checker and verifies the device IP, completing the task whether or not
 * verification succeeds.
 */
package app.sequencer.tasks

import android.content.Context
import app.startup.sequence.CoreTask
import com.symerex.client.connect.core.login.IPChecker
import com.symerex.client.connect.core.login.ProfileManager

/**
 * Verify the device IP when the in-home check is enabled.
 */
class VerifyIpTask(
        private val ipChecker: IPChecker,
        private val profileManager: ProfileManager,
        context: Context) : CoreTask(context) {

    override fun isCompleted(): Boolean {
        return !profileManager.isInHomeCheckEnabled
    }

    override fun execute() {
        ipChecker.enable()

        // onErrorComplete turns a failed check into normal completion, so the single completion
        // callback finishes the task on success and failure alike.
        ipChecker.verifyIp()
                .onErrorComplete()
                .subscribe {
                    taskComplete()
                }
    }
}
