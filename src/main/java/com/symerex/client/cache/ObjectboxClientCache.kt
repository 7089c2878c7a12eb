/*
 * Caches HTTP response bodies, headers and status messages in an ObjectBox store, keyed by the
 * request URL, and rebuilds OkHttp responses from them. Every store access runs on a fixed thread
 * pool. Reads, size and clear block the caller through get until the task finishes, while
 * storeResponse and removeOldEntries are queued through run and return at once. An entry counts as
 * fresh only within cachePeriodMs of a reference time.
 */
package com.symerex.client.cache

import android.content.Context
import android.util.Log
import app.util.ThreadPools
import app.cache.FunctionCallable
import app.cache.FunctionRunnable
import app.cache.ResponseCache as ClientCache
import io.objectbox.Box
import io.objectbox.BoxStore
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import okhttp3.Headers
import okhttp3.Response
import okhttp3.ResponseBody
import okio.ByteString

internal class ObjectboxClientCache internal constructor(
    store: BoxStore,
    cachePeriodSecs: Int,
    threadsCount: Int
) : ClientCache {
    /**
     * For example, a cachePeriodSecs of 60 gives 60000 ms; this window is the freshness cutoff for
     * both lookups and purges.
     */
    private val cachePeriodMs: Long = TimeUnit.SECONDS.toMillis(cachePeriodSecs.toLong())
    private val boxStore: BoxStore = store
    private val entriesBox: Box<ClientCacheEntry> = store.boxFor(ClientCacheEntry::class.java)
    private val executor: ExecutorService = ThreadPools.newFixedThreadExecutor(
        ClientCache::class.java.simpleName,
        threadsCount
    )

    constructor(context: Context, cachePeriodSecs: Int) : this(
        store = MyObjectBox.builder()
            .name(DATABASE_NAME)
            .androidContext(context)
            .build(),
        cachePeriodSecs = cachePeriodSecs,
        threadsCount = THREADS_COUNT
    )

    /**
     * A store built from a directory gets a single worker thread, so its queued tasks run one at a
     * time in submission order.
     */
    constructor(directory: File, cachePeriodSecs: Int) : this(
        store = MyObjectBox.builder()
            .directory(directory)
            .build(),
        cachePeriodSecs = cachePeriodSecs,
        threadsCount = 1
    )

    /**
     * The key is the MD5 hex of the full URL, so the same URL always maps to the same 32-character
     * key whatever the request method or headers.
     */
    private fun generateKey(response: Response): String =
        ByteString.encodeUtf8(response.request().url().toString()).md5().hex()

    override fun clear() =
        get {
            Log.d(TAG, "Deleting all entries from client cache")
            entriesBox.removeAll()
        }

    override fun findMatchingResponse(originalResponse: Response): Response? =
        get {
            val key = generateKey(originalResponse)
            val query = entriesBox.query()
                .equal(ClientCacheEntry_.key, key)
                .greater(ClientCacheEntry_.timestamp, originalResponse.receivedResponseAtMillis() - cachePeriodMs)
                .build()
            val clientCacheEntry = query.findFirst()
            clientCacheEntry?.let { cacheEntry ->
                val builder = Headers.Builder()
                // Headers are stored in Headers.toString form, one line per header, so splitting
                // on newlines and skipping empty pieces restores them.
                for (s in cacheEntry.header.split(NEWLINE_REGEX)) {
                    if (s.isNotEmpty()) {
                        builder.add(s)
                    }
                }
                // A cache hit always reports code 200 and has no network response, and its content
                // type comes from the original body.
                return@get originalResponse
                    .newBuilder()
                    .code(SUCCESS_CODE)
                    .message(cacheEntry.message)
                    .headers(builder.build())
                    .receivedResponseAtMillis(cacheEntry.timestamp)
                    .networkResponse(null)
                    .body(ResponseBody.create(originalResponse.body()?.contentType(), cacheEntry.body))
                    .build()
            }
            return@get null
        }

    fun <T> get(callable: () -> T): T {
        val submit = executor.submit(FunctionCallable(callable))
        // Blocks until the task completes, and an exception from the task is rethrown wrapped by
        // Future.get.
        return submit.get()
    }

    fun run(runnable: () -> Unit) {
        // The Future is discarded, so a failure in the task is never reported to the caller.
        executor.submit(FunctionRunnable(runnable))
    }

    override val size: Long
        get() = get { entriesBox.count() }

    override fun storeResponse(response: Response, body: String) =
        run {
            val key = generateKey(response)
            val query = entriesBox.query().equal(ClientCacheEntry_.key, key).build()
            val entriesIDs = query.findIds()
            // Reusing an existing id makes put overwrite the entry for this URL, while 0 lets
            // ObjectBox assign a new id.
            val id = entriesIDs.firstOrNull() ?: 0L
            val headers = response.headers().toString()
            entriesBox.put(
                ClientCacheEntry(id, key, response.receivedResponseAtMillis(), body, headers, response.message())
            )
            Unit
        }

    override fun removeOldEntries() =
        run {
            // Unlike lookups, this cutoff uses the current clock rather than a response's receive
            // time.
            val timestamp = System.currentTimeMillis() - cachePeriodMs
            val query = entriesBox.query()
                .less(ClientCacheEntry_.timestamp, timestamp)
                .build()
            Log.d(TAG, "Deleting older than $timestamp. Total removed: ${query.remove()}")
            Unit
        }

    companion object {
        const val SUCCESS_CODE = 200
        const val DATABASE_NAME = "client-cache"
        const val TAG = "ClientCache"
        const val THREADS_COUNT = 2
        val NEWLINE_REGEX = Regex.fromLiteral("\n")
    }
}
