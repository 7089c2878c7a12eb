package com.symerex.client.connect.core.media.blackout

import app.display.PrefOverrides
import app.epg.ChannelItem
import app.media.blackout.MockBlackout
import com.symerex.platform.core.dto.TsBlackoutPolicy
import rx.Observable
import rx.Single

/**
 * Answers blackout questions for a channel from the blackout policies it holds: each a policy
 * window for a call sign and a postal code (see [MockBlackout]). The postal code is the one set
 * in the blackout overrides; without one only the policies for all postal codes apply.
 */
class BlackoutAPI @JvmOverloads constructor(private val policies: List<MockBlackout> = emptyList()) {

    private fun policiesFor(channel: ChannelItem): List<MockBlackout> {
        val postalCode = PrefOverrides.BlackoutOverrides.getPostalCode() ?: MockBlackout.ALL_POSTAL_CODES
        return policies.filter { it.sameCallSign(channel.callSign.orEmpty()) && it.samePostalCode(postalCode) }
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
