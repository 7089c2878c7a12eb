package app.abtesting

import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.display.PrefOverrides

/**
 * Writes the app's default shared preferences (of the application context that PrefOverrides.init
 * keeps). put* and remove/clear are applied at once, so apply and commit have nothing left to
 * write; commit* take the key as a string resource id and write synchronously.
 */
interface PreferenceEditor {
    private fun prefs(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(PrefOverrides.appContext)

    private fun key(id: Int): String = PrefOverrides.appContext.getString(id)

    fun apply() {
    }

    fun commit() {
    }

    fun clear() {
        prefs().edit().clear().apply()
    }

    fun remove(key: String) {
        prefs().edit().remove(key).apply()
    }

    fun commitBoolean(id: Int, value: Boolean) {
        prefs().edit().putBoolean(key(id), value).commit()
    }

    fun commitFloat(id: Int, value: Float) {
        prefs().edit().putFloat(key(id), value).commit()
    }

    fun commitInt(id: Int, value: Int) {
        prefs().edit().putInt(key(id), value).commit()
    }

    fun commitLong(id: Int, value: Long) {
        prefs().edit().putLong(key(id), value).commit()
    }

    fun commitString(id: Int, value: String) {
        prefs().edit().putString(key(id), value).commit()
    }

    fun putBoolean(key: String, value: Boolean): PreferenceEditor {
        prefs().edit().putBoolean(key, value).apply()
        return this
    }

    fun putFloat(key: String, value: Float): PreferenceEditor {
        prefs().edit().putFloat(key, value).apply()
        return this
    }

    fun putInt(key: String, value: Int): PreferenceEditor {
        prefs().edit().putInt(key, value).apply()
        return this
    }

    fun putLong(key: String, value: Long): PreferenceEditor {
        prefs().edit().putLong(key, value).apply()
        return this
    }

    fun putString(key: String, value: String): PreferenceEditor {
        prefs().edit().putString(key, value).apply()
        return this
    }
}
