/*
 * Always passes and offers no resolution. It is open, so subclasses can override any of these
 * answers.
 */
package app.authorization.checks

import rx.Observable

open class AlwaysValidCheck : PlaybackCheck {

    override fun getType(): Int {
        return 16
    }

    override fun checkValidation(): Observable<Boolean> = Observable.just(true)

    override fun hasResolution(): Boolean = false

    override fun startResolution(): Observable<Boolean> = Observable.just(false)
}
