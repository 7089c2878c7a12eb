package auth.refresh

import app.util.TimeUtils
import com.symerex.client.auth.AuthController
import com.symerex.client.auth.data.AuthenticationInfo
import com.symerex.client.auth.data.IdmCredentialInfo
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min
import rx.Completable
import rx.Observable
import rx.Subscription
import rx.functions.Func1
import rx.schedulers.Schedulers

/**
 * Represents the timer to be triggered right before the current access tokens expire.
 */
internal class TokenRefreshTimer(private val authController: AuthController) {
    companion object {
        /**
         * How many seconds ahead of token expiration the refresh is triggered.
         */
        const val FORCE_TOKEN_REFRESH_WINDOW_SECS = 60 * 1 // 1 minute
    }

    data class TimestampAndDuration(val timestampSecs: Long, val durationSecs: Long)

    private var timerSubscription: Subscription? = null

    private fun scheduleRefresh(waitSeconds: Long) {
        // This fires once after waitSeconds. The handle is overwritten, so start() cancels the
        // previous timer first to avoid leaving an orphaned timer.
        timerSubscription = Observable.timer(waitSeconds, TimeUnit.SECONDS)
                .doOnNext {
                    AuthController.mobiLog.log.i("Auth", "token refresh timer fire")
                    // The refresh runs on the io scheduler and its Subscription is dropped, so
                    // cancel() cannot stop a refresh that has already begun.
                    refreshTokensNow()
                }
                .onErrorReturn(Func1<Throwable, Long> { 0L })
                .subscribe()
    }

    private fun refreshTokensNow(): Subscription =
        Completable
                .fromAction {
                    AuthController.mobiLog.log.i("Auth", "refreshing tokens now")
                    authController.refreshAccessToken(true)
                }
                .subscribeOn(Schedulers.io())
                .onErrorComplete()
                .subscribe()

    /**
     * Schedules a token refresh based on the current tokens' expiration times.
     */
    @Synchronized
    fun start() {

        AuthController.mobiLog.log.i("Auth", "(re-)start refresh access tokens timer")

        //first (clean) cancel any previous timer
        cancel()

        val authInfo = authController.savedAuthInfo

        // determine when mobi token will need to be refreshed
        val mobiTimestampAndDuration = getMobiTimestampAndDuration(authInfo)
        val mobiForceRefreshInSecs = getForceRefreshInSecs(mobiTimestampAndDuration)
        AuthController.mobiLog.log.i("Auth", "mobi Access Token close to expiration in ${mobiForceRefreshInSecs}s")

        // determine when external (if exists and is needed) token will need to be refreshed
        val idmCreds = authInfo?.idmCredentialInfo
        // Long.MAX_VALUE makes min() pick the mobi delay when the external token does not apply.
        var idmForceRefreshInSecs = Long.MAX_VALUE
        val externalTimestampAndDuration =
            if (idmCreds != null) getIdmTimestampAndDuration(idmCreds) else TimestampAndDuration(0L, Long.MAX_VALUE)
        if (idmCreds != null && authController.configuration.idmPlugin.isExternalIdm) {
            idmForceRefreshInSecs = getForceRefreshInSecs(externalTimestampAndDuration)
        }
        AuthController.mobiLog.log.i("Auth", "idm Access Token close to expiration in ${idmForceRefreshInSecs}s")

        // start the timer based on the shortest time to next refresh
        val forceRefreshInSecs = min(mobiForceRefreshInSecs, idmForceRefreshInSecs)

        AuthController.mobiLog.log.i("Auth", "will refresh tokens in ${forceRefreshInSecs}s")

        scheduleRefresh(forceRefreshInSecs)
    }

    /**
     * Cancels and clears the pending token refresh timer.
     */
    @Synchronized
    fun stop() {
        AuthController.mobiLog.log.i("Auth", "stop refresh access tokens timer")
        cancel()
    }

    /**
     * Extracts the timestamp & duration from the current Authentication Information.
     */
    private fun getMobiTimestampAndDuration(authInfo: AuthenticationInfo?): TimestampAndDuration {
        val tokenTimestampSecs =
            authController.configuration.authTokenStore.readMobiAccessTokenTimestampSecs()
        // A missing expiresIn yields a duration of 0.
        val tokenDurationSecs = authInfo?.authTokenResponse?.expiresIn?.toLong() ?: 0L
        AuthController.mobiLog.log.i("Auth", "mobi Access Token timestamp: $tokenTimestampSecs")
        AuthController.mobiLog.log.i("Auth", "mobi Access Token duration: ${tokenDurationSecs}s")
        return TimestampAndDuration(tokenTimestampSecs, tokenDurationSecs)
    }

    private fun getIdmTimestampAndDuration(idm: IdmCredentialInfo): TimestampAndDuration {
        val externalTimestampSecs = idm.externalAssertionTimestampSecs
        val tplTokenExpInSeconds = idm.expiresInSecs
        AuthController.mobiLog.log.i("Auth", "idm Access Token timestamp: $externalTimestampSecs")
        AuthController.mobiLog.log.i("Auth", "idm Access Token duration: ${tplTokenExpInSeconds}s")
        return TimestampAndDuration(externalTimestampSecs, tplTokenExpInSeconds)
    }

    /**
     * Calculates when the current token needs to be refreshed after applying the desired Force Window.
     *
     * @param tsInfo the timestamp and duration of the token
     */
    private fun getForceRefreshInSecs(tsInfo: TimestampAndDuration): Long {
        // Refresh ahead of expiration by the force window, never less than zero.
        val delaySecs: Long =
            TimeUtils.expiresInSeconds(tsInfo.timestampSecs, tsInfo.durationSecs) - FORCE_TOKEN_REFRESH_WINDOW_SECS

        // If the token expires in 300s, the refresh fires in 240s. If it expires in 30s, -30
        // clamps to 0 and the refresh fires immediately.
        return max(0L, delaySecs)
    }

    private fun cancel() {
        // Unsubscribing drops the pending timer, and clearing the field lets a second cancel() do
        // nothing.
        timerSubscription?.unsubscribe()
        timerSubscription = null
    }
}
