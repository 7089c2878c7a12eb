/*
 * Implements PreferenceReader by forwarding each getter through super to the interface's default.
 * Its results, including when null or defaultValue comes back, are exactly those defaults.
 */
package app.core

import android.content.Context
import app.abtesting.PreferenceReader

class ContextPreferenceReader(context: Context): PreferenceReader {

    override fun getBoolean(key: String, defaultValue: Boolean?): Boolean? {
        return super.getBoolean(key, defaultValue)
    }

    override fun getFloat(key: String, defaultValue: Float?): Float? {
        return super.getFloat(key, defaultValue)
    }

    override fun getInt(key: String, defaultValue: Int?): Int? {
        return super.getInt(key, defaultValue)
    }

    override fun getLong(key: String, defaultValue: Long?): Long? {
        return super.getLong(key, defaultValue)
    }

    override fun getString(key: String, defaultValue: String?): String? {
        return super.getString(key, defaultValue)
    }
}
