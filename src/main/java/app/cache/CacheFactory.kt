package app.cache

import android.content.Context
import com.symerex.client.cache.MemoryClientCache
import com.symerex.client.cache.ObjectboxClientCache

/**
 * Each call builds a new ObjectboxClientCache, and cachePeriodMs is passed through unchanged. On a
 * machine that has no ObjectBox native library (none is served for Arm) the memory cache keeps
 * the answers instead.
 */
fun create(context: Context, cachePeriodMs: Int): ResponseCache {
    return try {
        ObjectboxClientCache(context, cachePeriodMs)
    } catch (e: LinkageError) {
        MemoryClientCache()
    }
}

fun createForTest(): ResponseCache {
    return MemoryClientCache()
}
