package app.flags

import android.content.Context
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.symerex.client.connect.core.featureflags.FeatureFlags
import java.io.InputStreamReader

/**
 * Loads the feature flags that ship with the app (assets/feature_flags.json). A flag the file
 * leaves out keeps the default its FeatureFlags property names; an unreadable file leaves all at
 * their defaults.
 */
object FeatureFlagLoader {
    const val FLAGS_ASSET = "feature_flags.json"

    @JvmStatic
    fun init(context: Context) {
        FeatureFlags.flagsJson = try {
            context.assets.open(FLAGS_ASSET).use { input ->
                JsonParser.parseReader(InputStreamReader(input, Charsets.UTF_8)).asJsonObject
            }
        } catch (e: Exception) {
            JsonObject()
        }
    }
}
