package app.cache

import okhttp3.Response as d0

/**
 * This class manages the caching of responses.
 */
interface ResponseCache {

    /**
     * Return the current size of the cache.
     * @return the current size of the cache
     */
    val size: Long

    /**
     * Clear the cache entries.
     */
    fun clear()


    /**
     * Finds a matching response in the cache given a [request] object.
     * @param request the object with info used to find the cache entry
     * @return a stored response that matches the request, or null if there is none
     */
    fun findMatchingResponse(request: d0): d0?

    /**
     * Store a response in the cache given a [cacheKey] string
     * @param okHttpResponse the response to store in the cache
     * @param cacheKey the cache key string to store with the response
     */
    fun storeResponse(okHttpResponse: d0, cacheKey: String)


    /**
     * Removes old entries from the cache.
     */
    fun removeOldEntries()
}
