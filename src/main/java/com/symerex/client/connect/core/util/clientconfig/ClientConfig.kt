package com.symerex.client.connect.core.util.clientconfig

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import org.json.JSONArray
import org.json.JSONObject
import rx.Observable

abstract class ClientConfig {

  abstract val observable: Observable<ClientConfig>
  private val mGson: Gson by lazy { Gson() }
  /**
   * Listener to be used by callers for initialize. It allows the callers to know when the
   * configuration is finished and rendered.
   */
  interface Listener {
    /**
     * Configure method finished successfully
     */
    fun onCompleted()

    /**
     * Configure method finished with error
     */
    fun onError(throwable: Throwable)
  }

  /**
   * An empty map counts as not initialized, so a config that parses to no keys still fails every
   * getter.
   */
  protected var config: MutableMap<String, Any?> = mutableMapOf()

  /**
   * @param listener null-safe listener for initialize result
   */
  abstract fun initialize(context: Context, listener: ClientConfig.Listener?)

  /** Retrieve client config from the last successful initialize call. */
  abstract fun initializeLastSavedConfig(context: Context)

  /**
   * Asserts whether this [ClientConfig] instance has been initialized. This mostly means that a
   * configuration file has been parsed and its rendition has been loaded into this instance.
   */
  fun isInitialized() = config.isNotEmpty()

  fun getInt(key: String): Int {
    checkInitialized()
    // Hard cast: a missing key (null) or a value of another type throws instead of returning a
    // default.
    return config[key] as Int
  }

  fun getString(key: String): String {
    checkInitialized()
    return config[key] as String
  }

  fun getBoolean(key: String?): Boolean {
    checkInitialized()
    return config[key] as Boolean
  }

  fun getNonValidatedBoolean(key: String): Boolean? {
    checkInitialized()
    // Safe cast: a missing key or a non-Boolean value gives null instead of throwing.
    return config[key] as? Boolean
  }

  fun getDouble(key: String): Double {
    checkInitialized()
    return config[key] as Double
  }

  fun getJSONArray(key: String): JSONArray {
    checkInitialized()

    return config[key] as JSONArray
  }

  fun getJSONObject(key: String): JSONObject {
    checkInitialized()

    return config[key] as JSONObject
  }

  fun <T> getObject(key: String, clazz: Class<T>): T {
    val type: Type = TypeToken.get(clazz).type
    return getObject(key, type)
  }

  /**
   * The value must be stored as a JSON string, because it is read through getString and then
   * parsed by Gson.
   */
  fun <T> getObject(key: String, type: Type): T {
    checkInitialized()

    val json = getString(key)
    return mGson.fromJson(json, type)
  }

  /**
   * Whether the server_capabilities value (a comma-separated String) names "timezone": the
   * server then takes the timezone query parameter. False before initialize or without the key.
   */
  fun isTimezoneParameterSupported(): Boolean = hasServerCapability("timezone")

  /** Whether the server_capabilities value names "enhanced_recommendations". */
  fun isEnhancedRecommendationApiEnabled(): Boolean = hasServerCapability("enhanced_recommendations")

  /** Whether the server_capabilities value names "v5.2", the version of the guide API to call. */
  fun shouldUseV52Api(): Boolean = hasServerCapability("v5.2")

  private fun hasServerCapability(name: String): Boolean =
      (config["server_capabilities"] as? String)?.split(',')?.any { it.trim().equals(name, true) } ?: false

  /**
   * Every getter calls this first, so reads before initialization throw IllegalStateException
   * rather than returning null.
   */
  private fun checkInitialized() {
    check(isInitialized()) {
      "ClientConfig initialize must finish before trying to get a key!"
    }
  }

  companion object {
    const val TAG = "ClientConfig"
    const val DEBUG = false
  }
}
