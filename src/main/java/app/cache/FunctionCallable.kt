package app.cache

import java.util.concurrent.Callable

/**
 * Adapts a lambda to Callable, keeping the lambda's result type.
 */
class FunctionCallable<T>(private val function: () -> T) : Callable<T> {
    override fun call(): T {
        return function.invoke()
    }
}
