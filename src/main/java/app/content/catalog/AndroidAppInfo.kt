/*
 * Supplies the app version, locale and ad-tracking details from the Android context. The version
 * getters read the package info and fall back to an empty string or 0 when the package is not
 * found. All locale getters read the current configuration locale. Advertising data is cached in
 * two fields that start as empty and false. setAdvertisingInfo fills them: at once from secure
 * settings on one device type, and asynchronously on other devices. Until it finishes, the getters
 * return the defaults.
 */
package app.content.catalog

import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import app.logging.AppLogger
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.R
import com.symerex.client.connect.core.util.DeviceType
import rx.Observable as e_2
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.Locale

open class AndroidAppInfo(private val ctx: Context): AppInfo {

    private var advertisingID: String = ""
    private var limitedAdTracking: Boolean = false
    override fun getAdvertisingId(): String = advertisingID
    /**
     * Returned as the text "true" or "false", not as a boolean.
     */
    override fun getLimitAdTracking(): String = limitedAdTracking.toString()

    override fun getAppVersion() = try {
        // A null versionName becomes "", and surrounding whitespace is trimmed.
        ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName.orEmpty().trim()
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    override fun getAppVersionCode(): Int {
        var appVersionCode = 0

        try {
            appVersionCode = ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            // keep the default of 0
        }

        return appVersionCode
    }

    private fun getLocaleInfo(): Locale {
        return ctx.getResources().getConfiguration().locale
    }

    override fun getLangCountry(): String {
        val info = getLocaleInfo()
        // Language "en" with country "US" gives "en-US"; a locale with no country gives "en-".
        return info.language + "-" + info.country
    }

    override fun getLanguage(): String {
        val info = getLocaleInfo()
        return info.language
    }

    override fun getLocale(): String {
        val info = getLocaleInfo()
        // Locale.toString joins the parts with an underscore, so en_US becomes "en_us".
        return info.toString().toLowerCase()
    }

    override fun getProductGroup(): String {
        return ctx.getResources().getString(R.string.default_config_product_group)
    }

    override fun setAdvertisingInfo() {
        if (AppManager.getDeviceType() == DeviceType.FIRE_TV) {
            try {
                val contentResolver = ctx.getContentResolver()
                // Any non-zero value of the setting counts as tracking being limited.
                limitedAdTracking = Settings.Secure.getInt(contentResolver, "limit_ad_tracking") != 0
                advertisingID = Settings.Secure.getString(contentResolver, "advertising_id")
            } catch (e: Settings.SettingNotFoundException) {
                AppLogger.log.e(LogTags.TAG, "Exception while getting AdvertisingIdInfo - " + e.message)
            }

        } else {
            // The lookup runs on the IO scheduler and the fields are assigned on the main thread.
            // A failure is only logged, so the previous values stay.
            e_2.fromCallable { AdvertisingIdClient.getAdvertisingIdInfo(ctx) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ info ->
                        limitedAdTracking = info.isLimitAdTrackingEnabled
                        advertisingID = info.id
                    }, { throwable ->
                        AppLogger.log.e(LogTags.TAG, "Exception while getting AdvertisingIdInfo - " + throwable.message)
                    })
        }
    }
}
