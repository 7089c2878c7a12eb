package app.cache

import okhttp3.Response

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
     * Finds a matching response in the cache given an [originalResponse] object.
     * @param originalResponse the object with info used to find the cache entry
     * @return a stored response that matches the request, or null if there is none
     */
    fun findMatchingResponse(originalResponse: Response): Response?

    /**
     * Store a response in the cache with its [body] text
     * @param response the response to store in the cache
     * @param body the body text to store with the response
     */
    fun storeResponse(response: Response, body: String)


    /**
     * Removes old entries from the cache.
     */
    fun removeOldEntries()
}
