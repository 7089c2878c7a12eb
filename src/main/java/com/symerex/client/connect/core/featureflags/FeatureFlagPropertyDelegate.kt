package com.symerex.client.connect.core.featureflags

import kotlin.reflect.KProperty

/**
 *  @param [jsonKey] The key of the feature's boolean value in the feature flags json.
 *  @param [defaultValue] The value of the feature flag if the [jsonKey] is not present.
 *  @param [preReq] A lambda returning a boolean.
 *  If passed, and false the calculated value is false.
 *  @param [override] A lambda whose non-null result is used ahead of everything else.
 */
class FeatureFlagPropertyDelegate(
        val jsonKey: String,
        val defaultValue: Boolean,
        val preReq: (() -> Boolean)? = null,
        val override: (() -> Boolean?)? = null) {

    /**
     * Computed once on first read and cached for the delegate's lifetime, so later flag or lambda
     * changes are not seen.
     */
    private val calculatedValue: Boolean by lazy { calculateValue() }

    /**
     * <li>If the [override] exists and returns a non-null value it will return that value.
     * <li>If the [preReq] is passed and false then the value is false.
     * <li>If the [jsonKey] exists in the json map it will return that associated value.
     * <li>If all else fails return the [defaultValue] passed into the constructor.
     */
    private fun calculateValue(): Boolean {
        // This check runs before override, so reading any flag before FeatureFlags.flagsJson is set
        // throws even when override would answer.
        val json = FeatureFlags.flagsJson
                ?: throw IllegalStateException("FeatureFlags not initialized, make sure they are initialized in your application class")
        override?.invoke()?.let { return it }
        return when {
            // A false prerequisite wins over the json value; a true one falls through.
            preReq != null && preReq!!() == false -> false
            json.has(jsonKey) -> json.get(jsonKey).asBoolean
            else -> defaultValue
        }
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): Boolean = calculatedValue
}
