/*
 * Holds one range blackout policy for a call sign and postal code, either of which may be a
 * wildcard matching every value. Callers match a channel with sameCallSign and samePostalCode,
 * then test a timestamp or a range against the policy's apply and remove window.
 */
package app.media.blackout

import app.content.catalog.SegmentUtils
import app.media.PlaybackUtils
import com.symerex.platform.core.dto.RangeBlackoutPolicy
import com.symerex.platform.core.dto.TsBlackoutPolicy

// This class represents a complete set of blackout metadata for one or more
// channels...
class MockBlackout(val policy: RangeBlackoutPolicy, val callSign: String = ALL_CHANNELS,
                   val postalCode: String = ALL_POSTAL_CODES) {

    companion object {
        const val CH_DUMMY_1_CALL_SIGN = "CH_DUMMY_1_CALL_SIGN"

        const val CH_DUMMY_2 = "CH_DUMMY_2"

        /**
         * These wildcard values make sameCallSign and samePostalCode return true for any argument.
         */
        const val ALL_CHANNELS = "ALL_CHANNELS"; const val ALL_POSTAL_CODES = "ALL_POSTAL_CODES"
        const val CH_820_CMT = "1183"; const val CH_820_CMT_CALL_SIGN = "CMTVHD"
        const val CH_800_MTV = "1173"; const val CH_800_MTV_CALL_SIGN = "MTVHD"
        const val CH_824_GAC = "1185"; const val CH_824_GAC_CALL_SIGN = "GACHD"
        const val CH_766_NASA = "1172"; const val CH_766_NASA_CALL_SIGN = "NASAHD"
        const val CH_610_COMEDY_CENTRAL = "1129"; const val CH_610_COMEDY_CENTRAL_CALL_SIGN = "CCHD"
    }

    fun asTsPolicy() = TsBlackoutPolicy().actions(policy.actions).deviceTypes(policy.deviceTypes)

    fun sameCallSign(callSign: String) = this.callSign == ALL_CHANNELS || this.callSign == callSign
    fun samePostalCode(code: String) = postalCode == ALL_POSTAL_CODES || postalCode == code

    /**
     * Compares milliseconds: a live point of 100 s becomes 100000 ms, so an apply time of 99999 ms
     * is in effect. It is only called after applyPolicyAt is checked for null.
     */
    private fun isPolicyInEffect()  = policy.applyPolicyAt.time < PlaybackUtils.getLivePointWalltimeSecs(null)*1000

    fun timeIsBlackedOut(timestamp: Long) : Boolean = policy.applyPolicyAt != null &&
            policy.removePolicyAt != null && isPolicyInEffect() && SegmentUtils.pointWithinSegment(timestamp,
            policy.applyPolicyAt.time, policy.removePolicyAt.time)

    /**
     * A range counts as blacked out when it merely overlaps the window, even without lying fully
     * inside it.
     */
    fun rangeIsBlackedOut(start: Long, end: Long) : Boolean  = policy.applyPolicyAt != null &&
            policy.removePolicyAt != null && isPolicyInEffect() && SegmentUtils.segmentsIntersect(start, end, policy.applyPolicyAt.time, policy.removePolicyAt.time)
}
