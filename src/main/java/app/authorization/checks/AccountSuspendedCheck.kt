/*
 * Lets playback proceed only while the profile manager reports the account as not suspended. A
 * failed check has no resolution, so startResolution just emits false.
 */
package app.authorization.checks

import com.symerex.client.connect.core.login.ProfileManager
import rx.Observable

class AccountSuspendedCheck(private val profileManager: ProfileManager) :
    PlaybackCheck {

    override fun getType(): Int {
        return 18
    }

    override fun checkValidation(): Observable<Boolean> = Observable.just(!profileManager.isAccountSuspended)

    override fun hasResolution(): Boolean = false

    override fun startResolution(): Observable<Boolean> = Observable.just(false)
}
