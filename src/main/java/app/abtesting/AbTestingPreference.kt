/*
 * Persists an A/B testing override as a raw JSON string under one preference key and parses it
 * back into a JSONObject when read.
 */
package app.abtesting

import android.content.Context
import android.util.Log
import app.core.ContextPreferenceEditor
import app.core.ContextPreferenceReader
import org.json.JSONException
import org.json.JSONObject

object AbTestingPreference {
    private val TAG = AbTestingPreference::class.java.simpleName
    private val OVERRIDE_KEY: String = "override_ab_testing"

    @JvmStatic
    fun getABTestingOverride(context: Context): JSONObject? {
        return try {
            val reader = ContextPreferenceReader(context)
            val jsonRawString = reader.getString(OVERRIDE_KEY, null)

            // Text that is not valid JSON makes the JSONObject constructor throw, which is caught
            // below and reported as no override.
            if (jsonRawString != null)
                JSONObject(jsonRawString)
            else
                null
        } catch (jsonEx: JSONException) {
            Log.d(TAG, "Error parsing AB testing override")
            null
        }
    }

    @JvmStatic
    fun setABTestingOverride(context: Context, value: String) {
        ContextPreferenceEditor(context).putString(OVERRIDE_KEY, value).commit()
    }
}
