package com.symerex.client.connect.core.media.blackout

import app.epg.ChannelItem
import app.media.blackout.MockBlackout
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.login.ProfileManager
import com.symerex.platform.core.dto.RangeBlackoutPolicy
import com.symerex.platform.core.dto.TsBlackoutPolicy
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable
import rx.Single

/**
 * Answers blackout questions for a channel from the blackout policies of its call sign for the
 * user's postal code (ProfileManager.getAddressPostalCode: the blackout override, else the
 * profile's address): each a policy window (see [MockBlackout]). The policies are the back end's
 * (its blackout service), or those given.
 */
class BlackoutAPI @JvmOverloads constructor(private val policies: List<MockBlackout>? = null) {

    /** The back end's blackout service: the policy windows of a call sign for a postal code. */
    interface Service {
        @GET("/guide/v5/blackout/{carrierproductversion}/policies.json")
        fun policies(@Query("call_sign") callSign: String, @Query("postal_code") postalCode: String): Call<List<RangeBlackoutPolicy>>
    }

    private fun policiesFor(channel: ChannelItem): List<MockBlackout> {
        val postalCode = ProfileManager.getInstance().addressPostalCode.orEmpty()
        val callSign = channel.callSign.orEmpty()
        return (policies ?: AppManager.getModels().restConnectorWithRetries.getNewService(AppManager.getContext(), Service::class.java)
                .policies(callSign, postalCode).execute().body().orEmpty().map { MockBlackout(it, callSign, postalCode) })
                .filter { it.sameCallSign(callSign) && it.samePostalCode(postalCode) }
    }

    /**
     * Emits the blackout in force on the channel at the given time in milliseconds; a blackout of
     * type NONE when no policy covers that time.
     */
    fun getBlackouts(channel: ChannelItem, timeMs: Long): Observable<Blackout> = Observable.fromCallable {
        val policy = policiesFor(channel).firstOrNull { it.timeIsBlackedOut(timeMs) }
        Blackout(policy?.asTsPolicy() as TsBlackoutPolicy?)
    }

    /**
     * Emits whether any policy window of the channel overlaps the range, given in seconds.
     */
    fun timeRangeHasBlackouts(channel: ChannelItem, startTime: Long, endTime: Long): Single<Boolean> = Single.fromCallable {
        policiesFor(channel).any { it.rangeIsBlackedOut(startTime * 1000, endTime * 1000) }
    }
}
