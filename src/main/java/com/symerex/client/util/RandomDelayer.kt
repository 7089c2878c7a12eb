package com.symerex.client.util

import app.util.Delayer
import app.util.TimeUtils.getCurrentTimeSeconds
import kotlinx.coroutines.delay
import java.util.Random
import kotlin.math.max

/**
 * A {@link Delayer} whose time specifier runs {@code block} and then, if that took less than
 * {@code maxDelay} seconds, waits a random extra time so that the total stays below {@code maxDelay}.
 *
 * @param block The work to run before the optional delay; its result is returned.
 */
class RandomDelayer<T>(private val block: suspend () -> T) : Delayer<T>() {
    override suspend fun randomDelayUpTo(maxDelay: Int): Delayer.TimeSpecifier<T> {
        return object : Delayer.TimeSpecifier<T> {
            override suspend fun seconds(): T {
                val before = getCurrentTimeSeconds()
                val ret = block()
                // If more time has elapsed than the delay, don't sleep at all.
                val after = getCurrentTimeSeconds()
                val elapsed = after - before
                // With elapsed non-negative, this early return also keeps nextInt from getting a
                // bound of zero or below.
                if (elapsed >= maxDelay) {
                    return ret
                }
                // A draw in 0 until maxDelay, minus elapsed, clamped at zero, in milliseconds.
                // Example: maxDelay 10, elapsed 3, draw 7 gives 4000 ms; draw 2 gives 0.
                val randomDelayTime = max(Random().nextInt(maxDelay) - elapsed, 0L) * 1000
                delay(randomDelayTime)
                return ret
            }
        }
    }
}
