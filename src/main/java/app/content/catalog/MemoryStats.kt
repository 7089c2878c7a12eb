package app.content.catalog

/**
 * A snapshot of the heap of this process, in Mb, and of its live thread count, for crash reports.
 */
class MemoryStats private constructor(
    val maxMemory: Long,
    val usedMemory: Long,
    val freeMemory: Long,
    val threadCount: Int
) {
    /** Less than [LOW_MEMORY_PERCENT] percent of the heap limit is left. */
    val isLowMemory: Boolean
        get() = maxMemory > 0 && freeMemory * 100 < maxMemory * LOW_MEMORY_PERCENT

    val tooManyThreads: Boolean
        get() = threadCount > MAX_THREADS

    companion object {
        private const val MB = 1024L * 1024L
        const val LOW_MEMORY_PERCENT = 10
        const val MAX_THREADS = 200

        @JvmStatic
        fun get(): MemoryStats {
            val runtime = Runtime.getRuntime()
            val max = runtime.maxMemory() / MB
            val used = (runtime.totalMemory() - runtime.freeMemory()) / MB
            return MemoryStats(max, used, max - used, Thread.activeCount())
        }
    }
}
