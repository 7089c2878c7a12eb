/*
 * Wraps a Kotlin lambda as a Runnable whose run invokes it.
 */
package app.util2

class InvokeRunnable(val block: () -> Unit): Runnable {
    override fun run() {
        block()
    }
}
