/*
 * Blocks playback while disaster recovery mode is active, except for channels and live programs.
 * The answer cannot be resolved.
 */
package app.authorization.checks

import app.net.dr.DisasterRecoveryManager
import com.symerex.client.connect.core.datasources.ContentData
import rx.Observable

class DisasterRecoveryCheck(
        private val data: ContentData,
        private val drMgr: DisasterRecoveryManager
) : PlaybackCheck {

    override fun getType(): Int {
        return 17
    }

    /**
     * Evaluated when this method is called, not on subscription. Example: with recovery active, a
     * channel or a live program passes, while a non-live program or any other type fails.
     */
    override fun checkValidation(): Observable<Boolean> =
            Observable.just(isDisasterRecoveryInactive() || isChannelOrLiveProgram())

    override fun hasResolution(): Boolean = false

    override fun startResolution(): Observable<Boolean> = Observable.just(false)

    private fun isDisasterRecoveryInactive() = !drMgr.isDisasterRecoveryModeActive()

    private fun isChannelOrLiveProgram() =
            data.type == ContentData.Type.CHANNEL || (data.type == ContentData.Type.PROGRAM && data.representsLiveProgram())
}
