/*
 * ClientDictionary that answers lookups from two in-memory maps filled by add: one keyed by
 * resource id and one keyed by string key. Every lookup returns an empty string when nothing is
 * stored, and clear empties both maps.
 */
package app.dictionary

import android.content.Context
import androidx.annotation.VisibleForTesting

@VisibleForTesting
class LocalDictionary constructor(context: Context) : ClientDictionary(context, false) {
    private val idStrings = LinkedHashMap<Int, String>()
    private val keyStrings = LinkedHashMap<String, String>()

    override fun getString(key: String): String {
        return keyStrings[key].orEmpty()
    }

    // The default is ignored; a missing key resolves to an empty string.
    override fun getString(key: String, defaultString: String): String {
        return keyStrings[key].orEmpty()
    }

    /**
     * keyMapping is ignored, so the stored string comes back with its placeholders unreplaced.
     */
    override fun getStringReplaced(stringId: Int, keyMapping: Map<String, String>): String {
        return idStrings[stringId].orEmpty()
    }

    override fun getString(resourceId: Int): String {
        return idStrings[resourceId].orEmpty()
    }

    override fun getString(id: Int, vararg formatArgs: Any): String {
        var string = idStrings[id].orEmpty()
        // Formatting is skipped for a missing string or when no arguments are given, so a stored
        // "%d" with no arguments is returned as is.
        if (string.isNotEmpty() && formatArgs.isNotEmpty()) {
            string = String.format(string, *formatArgs)
        }

        return string
    }

    fun clear() {
        idStrings.clear()
        keyStrings.clear()
    }

    fun add(pair: Pair<Int, String>) {
        idStrings[pair.first] = pair.second
    }

    fun add(resourceId: Int, value: String) {
        idStrings[resourceId] = value
    }

    fun add(key: String, value: String) {
        keyStrings[key] = value
    }
}
