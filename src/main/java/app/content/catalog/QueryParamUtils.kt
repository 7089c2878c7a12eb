package app.content.catalog

import java.net.URLDecoder

/**
 * The query parameters of a request, by name. A null value is not stored, and a subclass can
 * limit the names it takes through [isValidKey].
 */
open class QueryParamUtils {

    val queryParamsMap = HashMap<String, String>()

    open fun isValidKey(key: String): Boolean = true

    fun addQueryParam(key: String, value: String?) {
        if (value != null && isValidKey(key)) {
            queryParamsMap[key] = value
        }
    }

    fun addQueryParam(key: String, value: Int) = addQueryParam(key, value.toString())

    fun addQueryParam(key: String, value: Long) = addQueryParam(key, value.toString())

    fun addQueryParam(key: String, value: Boolean) = addQueryParam(key, value.toString())

    /** Adds the parameter only when the request has none of that name yet. */
    fun addQueryIgnoreIfPresent(key: String, value: String?) {
        if (!hasQueryParam(key)) {
            addQueryParam(key, value)
        }
    }

    fun addQueryParams(params: Map<String, *>) {
        params.forEach { (key, value) -> addQueryParam(key, value?.toString()) }
    }

    fun getQueryParam(key: String): String? = queryParamsMap[key]

    fun hasQueryParam(key: String): Boolean = queryParamsMap.containsKey(key)

    /** Removes the parameter and returns its value, or null when it had none. */
    fun removeQueryParam(key: String): String? = queryParamsMap.remove(key)

    /**
     * Adds each name=value pair of a query string such as "a=1&b=x%2Cy"; values are decoded when
     * [isEncoded] says the query is URL-encoded.
     */
    @JvmOverloads
    fun addAllFromEncodedQuery(query: String?, isEncoded: Boolean = true) {
        if (query.isNullOrEmpty()) return
        for (pair in query.removePrefix("?").split("&")) {
            if (pair.isEmpty()) continue
            val index = pair.indexOf('=')
            val key = if (index < 0) pair else pair.substring(0, index)
            val value = if (index < 0) "" else pair.substring(index + 1)
            addQueryParam(decode(key, isEncoded), decode(value, isEncoded))
        }
    }

    /** Adds the parameters of the query part of a URI. */
    fun addQueryParamsFromEncodedUri(uri: String?) {
        if (uri == null) return
        val start = uri.indexOf('?')
        val query = if (start < 0) "" else uri.substring(start + 1)
        addAllFromEncodedQuery(query.substringBefore('#'), true)
    }

    private fun decode(text: String, isEncoded: Boolean): String =
        if (isEncoded) URLDecoder.decode(text, "UTF-8") else text
}
