/*
 * Keeps cached HTTP response bodies in an in-memory list, keyed by the MD5 hex of the request URL.
 * Storing replaces any entry with the same key. A lookup accepts an entry only if it was received
 * within seven days before the incoming response, then rebuilds it as a 200 response on top of
 * that response. Expired entries stay in the list until removeOldEntries is called, and that
 * method measures age against the wall clock.
 */
package com.symerex.client.cache

import android.util.Log
import app.cache.ResponseCache
import okhttp3.Headers
import okhttp3.Response
import okhttp3.ResponseBody
import okio.ByteString
import java.util.concurrent.TimeUnit

internal class MemoryClientCache : ResponseCache {

    companion object {
        const val SHORT_STRING_INDEX = 10
        const val TAG = "MemoryClientCache"
        const val SEVEN_DAYS = 7L
        const val SUCCESS_CODE = 200
        val NEWLINE_REGEX = Regex.fromLiteral("\n")
    }

    /**
     * Holds at most one entry per key, because storeResponse removes any match before it adds.
     */
    private val entries: MutableList<ClientCacheEntry> = mutableListOf()
    private val cachePeriodMs = TimeUnit.DAYS.toMillis(SEVEN_DAYS)

    override fun storeResponse(response: Response, body: String) {
        val key = generateKey(response)
        Log.d(TAG, "Request to store response: $response. Key: ${key.shorten()}")
        // Dropping the old entry first keeps keys unique, so firstOrNull in the lookup finds the
        // newest stored body.
        entries.removeAll { it.key == key }
        entries.add(
            ClientCacheEntry(
                0L,
                timestamp = response.receivedResponseAtMillis(),
                key = key,
                message = response.message(),
                header = response.headers().toString(),
                body = body
            )
        )
    }

    override fun findMatchingResponse(originalResponse: Response): Response? {
        // Describe the original request and find its key in the cache.
        val existingResponse: ClientCacheEntry? = generateKey(originalResponse).let { key ->
            Log.d(TAG, "Request to find cached response for $originalResponse. Key: ${key.shorten()}")
            // Freshness is measured from the incoming response's receive time, not the wall clock.
            // An entry received at t=0 matches any response received before 604,800,000 ms.
            entries.firstOrNull {
                // Fresh for 7 days.
                it.key == key && it.timestamp > originalResponse.receivedResponseAtMillis() - cachePeriodMs
            }
        }
        return existingResponse?.let {
            // Rebuild the headers from the stored lines.
            val headerBuilder = Headers.Builder()
            // Headers.toString produces one "name: value" line per header, so splitting on
            // newlines restores them, and the empty trailing piece is skipped.
            it.header.split(NEWLINE_REGEX).forEach { header ->
                if (header.isNotEmpty()) {
                    headerBuilder.add(header)
                }
            }

            // The status is always set to 200 whatever was stored. The network response is
            // cleared, and the body takes the original body's content type, or null when there is
            // no body.
            originalResponse
                .newBuilder()
                .code(SUCCESS_CODE)
                .message(it.message)
                .headers(headerBuilder.build())
                .receivedResponseAtMillis(it.timestamp)
                .networkResponse(null)
                .body(ResponseBody.create(originalResponse.body()?.contentType(), it.body))
                .build()
        }
    }

    /**
     * Removes entries older than the cache period.
     */
    override fun removeOldEntries() {
        val thresholdDate = System.currentTimeMillis() - cachePeriodMs
        entries.removeAll { it.timestamp < thresholdDate }
        Log.d(TAG, "Deleting older than $thresholdDate.")
    }

    /**
     * Removes all cached entries.
     */
    override fun clear() {
        entries.clear()
    }

    /**
     * Used to determine the size of the internal cache.
     */
    override val size: Long
        get() = entries.size.toLong()

    /**
     * Expects at least 10 characters. Keys are 32-character MD5 hex strings, so they always
     * qualify.
     */
    private fun String.shorten() = substring(0, SHORT_STRING_INDEX)

    // Generates a key based on a URL which represents the entry in the cache.
    private fun generateKey(response: Response): String = ByteString
        .encodeUtf8(response.request().url().toString())
        .md5()
        .hex()
}
