/*
 * Implements PreferenceEditor by forwarding every method through super to the interface's own
 * default implementation, so its behavior is exactly those defaults. Changing a default in
 * PreferenceEditor therefore changes this class too. The put methods return whatever the default
 * returns.
 */
package app.core

import android.content.Context
import app.abtesting.PreferenceEditor

class ContextPreferenceEditor(private val context: Context): PreferenceEditor {
    override fun apply() {
        super.apply()
    }

    override fun clear() {
        return super.clear()
    }

    override fun commit() {
        super.commit()
    }

    /**
     * The commit methods take an Int id instead of a String key. How an id maps to a stored
     * preference is decided by the default in PreferenceEditor.
     */
    override fun commitBoolean(id: Int, value: Boolean) {
        super.commitBoolean(id, value)
    }

    override fun commitFloat(id: Int, value: Float) {
        super.commitFloat(id, value)
    }

    override fun commitInt(id: Int, value: Int) {
        super.commitInt(id, value)
    }

    override fun commitLong(id: Int, value: Long) {
        super.commitLong(id, value)
    }

    override fun commitString(id: Int, value: String) {
        super.commitString(id, value)
    }

    override fun putBoolean(key: String, value: Boolean): PreferenceEditor {
        return super.putBoolean(key, value)
    }

    override fun putFloat(key: String, value: Float): PreferenceEditor {
        return super.putFloat(key, value)
    }

    override fun putInt(key: String, value: Int): PreferenceEditor {
        return super.putInt(key, value)
    }

    override fun putLong(key: String, value: Long): PreferenceEditor {
        return super.putLong(key, value)
    }

    override fun putString(key: String, value: String): PreferenceEditor {
        return super.putString(key, value)
    }

    override fun remove(key: String) {
        super.remove(key)
    }
}
