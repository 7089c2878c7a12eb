package app.config.flags

import com.google.gson.JsonObject

/**
 * The app's feature flags as loaded at start (FeatureFlagLoader); null until then.
 */
object FeatureFlags2 {
    @JvmStatic
    var flagsJson: JsonObject? = null
}
