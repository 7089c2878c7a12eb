/*
 * Wraps a Kotlin function so it can be passed as an RxJava Action1.
 */
package app.deeplink2

import rx.functions.Action1

internal class ActionAdapter(
    private val function: (Any?) -> Any?
): Action1<Any?> {
    override fun call(o: Any?) {
        function.invoke(o)
    }

}
