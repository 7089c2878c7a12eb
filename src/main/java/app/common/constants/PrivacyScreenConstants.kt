/*
 * Names the keys for the terms, privacy policy and privacy center screens.
 */
package app.common.constants

object PrivacyScreenConstants {
    const val SCREEN_TERMS_AND_CONDITION = "screen_terms_and_condition"

    const val SCREEN_PRIVACY_POLICY = "screen_privacy_policy"

    const val SCREEN_PRIVACY_CENTER = "screen_privacy_center"
}
