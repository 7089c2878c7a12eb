package app.abtesting

import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.display.PrefOverrides

/**
 * Reads the app's default shared preferences (of the application context that PrefOverrides.init
 * keeps). A missing key gives the default value.
 */
interface PreferenceReader {
    private fun prefs(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(PrefOverrides.appContext)

    fun getBoolean(key: String, defaultValue: Boolean?): Boolean? =
        prefs().let { if (it.contains(key)) it.getBoolean(key, false) else defaultValue }

    fun getFloat(key: String, defaultValue: Float?): Float? =
        prefs().let { if (it.contains(key)) it.getFloat(key, 0f) else defaultValue }

    fun getInt(key: String, defaultValue: Int?): Int? =
        prefs().let { if (it.contains(key)) it.getInt(key, 0) else defaultValue }

    fun getLong(key: String, defaultValue: Long?): Long? =
        prefs().let { if (it.contains(key)) it.getLong(key, 0L) else defaultValue }

    fun getString(key: String, defaultValue: String?): String? =
        prefs().let { if (it.contains(key)) it.getString(key, null) else defaultValue }
}
