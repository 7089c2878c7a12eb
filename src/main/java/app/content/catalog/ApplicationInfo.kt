/*
 * Declares getters for the app version, locale strings, product group and advertising details,
 * plus setAdvertisingInfo, which takes no arguments.
 */
package app.content.catalog

interface ApplicationInfo {
    fun getAppVersion(): String

    fun getAppVersionCode(): Int

    fun getLangCountry(): String

    fun getLanguage(): String

    fun getLocale(): String

    fun getProductGroup(): String

    fun getLimitAdTracking(): String

    fun getAdvertisingId(): String

    fun setAdvertisingInfo()
}
