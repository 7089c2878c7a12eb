/*
 * Forwards each call made on one AppExtension proxy to every extension in a shared mutable set.
 * Callers add extensions to appExtensions and then call methods on proxy, and the handler repeats
 * each call on each registered instance by reflection. The results of the individual calls are not
 * passed back.
 */
package app.extensions

import com.symerex.client.connect.core.extensions.AppExtension
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

object AppExtensionBroadcaster {
    val appExtensions = mutableSetOf<AppExtension>()

    // Every call on the proxy is forwarded to all registered extensions
    val proxy = Proxy.newProxyInstance(
            AppExtension::class.java.classLoader,
            arrayOf(AppExtension::class.java),
            BroadcastInvocationHandler
    ) as AppExtension

    private object BroadcastInvocationHandler : InvocationHandler {
        override fun invoke(proxy: Any, method: Method, args: Array<out Any>?) = invokeAll(proxy, method, args)

        fun invokeAll(proxy: Any, method: Method, args: Array<out Any>?) {
            for (appExtension in appExtensions) {
                // args is null for methods that take no arguments, so those calls are made without
                // spreading an array.
                if (args != null) {
                    method.invoke(appExtension, *args)
                } else {
                    method.invoke(appExtension)
                }
            }
        }
    }
}
