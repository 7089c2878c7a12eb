/*
 * Two-step chain in which randomDelayUpTo returns a TimeSpecifier whose suspending seconds()
 * yields the result.
 */
package app.util

abstract class Delayer<T>() {
    interface TimeSpecifier<T> {
        suspend fun seconds(): T
    }

    abstract suspend fun randomDelayUpTo(maxDelay: Int): TimeSpecifier<T>
}
