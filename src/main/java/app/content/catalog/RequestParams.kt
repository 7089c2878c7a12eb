/*
 * Keeps plain query values and config values in two separate maps and merges them only in
 * convertToQueryMap. Config values are appended after a default string and URL-encoded, then the
 * whole string is Base64-encoded into one entry. A later addition with the same key overwrites the
 * earlier one.
 */
package app.content.catalog

import android.util.Base64
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * Represents a class that defines query and config parameters of a request.
 * Use addQueryParam methods to add query parameters.
 * Use addConfigParam methods to add configuration parameters, which are sent
 * Base64-encoded in a single query parameter.
 */

class RequestParams {

    private val queryParams = hashMapOf<String, String>()
    private val configParams = hashMapOf<String, String>()

    fun addQueryParam(key: String, value: String)  {
        queryParams[key] = value
    }

    fun addQueryParams(additionalQueryParams: Map<String, String>) {
        queryParams.putAll(additionalQueryParams)
    }

    /**
     * Same as addQueryParam: the key replaces any earlier value.
     */
    fun addQueryParams(key: String, value: String) {
        addQueryParam(key, value)
    }

    fun hasQueryParam(key: String) : Boolean {
        return queryParams.containsKey(key)
    }

    fun addConfigParam(key: String, value: String)  {
        configParams.put(key, value)
    }

    fun addConfigParams(additionalConfigParams: Map<String, String>) {
        configParams.putAll(additionalConfigParams)
    }

    fun convertToQueryMap() : Map<String, String> {
        val allQueryParams = hashMapOf<String, String>()
        allQueryParams.putAll(queryParams)
        // This is added after the query params, so a query param named config_params is
        // overwritten by the encoded value.
        allQueryParams.put("config_params", encodeConfigParams())
        return allQueryParams
    }

    private fun encodeConfigParams(): String {
        val paramsBuilder = StringBuilder(AppUtils.getDefaultConfigParams())
        if (configParams.isNotEmpty()) {
            paramsBuilder.run {
                // HashMap order is unspecified, so pair order may vary. Only values are encoded,
                // not names: defaults "x=1" plus a → "b c" gives "x=1&a=b+c".
                configParams.forEach { (name, value) ->
                    append("&$name=")
                    try {
                        append(URLEncoder.encode(value, "UTF-8"))
                    } catch (e: UnsupportedEncodingException) {
                        append(value)
                    }
                }
            }
        }
        // URL_SAFE uses - and _ instead of + and /, and NO_WRAP drops line breaks, so the value
        // can go straight into a URL.
        return Base64.encodeToString(paramsBuilder.toString().toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
    }
}
