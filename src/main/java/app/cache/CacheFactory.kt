package app.cache

import android.content.Context
import com.symerex.client.cache.MemoryClientCache
import com.symerex.client.cache.ObjectboxClientCache

/**
 * Each call builds a new ObjectboxClientCache, and cachePeriodMs is passed through unchanged.
 */
fun create(context: Context, cachePeriodMs: Int): ResponseCache {
    return ObjectboxClientCache(context, cachePeriodMs)
}

fun createForTest(): ResponseCache {
    return MemoryClientCache()
}
