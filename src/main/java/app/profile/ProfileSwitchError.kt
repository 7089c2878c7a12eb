/*
 * Pairs the profile id a switch was requested for with the error that made it fail.
 */
package app.profile

data class ProfileSwitchError(val profileId: String, val error: Throwable)
