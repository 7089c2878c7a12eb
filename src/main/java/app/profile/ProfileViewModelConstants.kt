/*
 * Log tag for ProfileViewModel, declared top-level so code in app.profile uses it without an
 * import.
 */
package app.profile

const val LOG_TAG = "ProfileViewModel"
