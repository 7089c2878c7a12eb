package app.cache

import java.util.concurrent.Callable

/**
 * Adapts a lambda to Callable, and its result must be a non-null Any.
 */
class FunctionCallable(private val function: () -> Any) : Callable<Any> {
    override fun call(): Any {
        return function.invoke()
    }
}
