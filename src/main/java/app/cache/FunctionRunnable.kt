/*
 * Adapts a no-argument lambda to Runnable, so run simply invokes it.
 */
package app.cache

class FunctionRunnable(private val function: () -> Unit) : Runnable {
    override fun run() {
        function.invoke()
    }
}
