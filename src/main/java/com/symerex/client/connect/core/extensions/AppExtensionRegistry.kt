/*
 * Reads the app's manifest metadata, picks out keys under a fixed extension prefix, loads the
 * class named by each key's value by reflection, and adds an instance to
 * AppExtensionBroadcaster.appExtensions; AppExtension calls on this object are delegated to
 * AppExtensionBroadcaster.proxy.
 */
package com.symerex.client.connect.core.extensions

import android.content.Context
import android.content.pm.PackageManager
import app.extensions.AppExtensionBroadcaster
import app.logging.AppLogger

/**
 * Broadcaster singleton that call all registered app extensions
 */
object AppExtensionRegistry : AppExtension by AppExtensionBroadcaster.proxy {

    const val TAG = "ExtensionRegistry"

    private fun registerAppExtension(classname: String) {
        try {
            val extensionClass = Class.forName(classname)
            // The assignability check keeps the cast below from failing; other classes are only
            // logged.
            if (AppExtension::class.java.isAssignableFrom(extensionClass)) {
                val extension = extensionClass.newInstance() as AppExtension
                AppExtensionBroadcaster.appExtensions.add(extension)
                AppLogger.log.d(TAG, "registered extension $classname")
            } else {
                AppLogger.log.w(TAG, "class $classname not an AppExtension class")
            }
        } catch (e: ClassNotFoundException) {
            // Only a missing class is caught here; registration then skips that key.
            AppLogger.log.e(TAG, e.toString())
        }
    }

    @JvmStatic
    fun registerMobiAppExtensions(context: Context) {
        val ai = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_META_DATA).applicationInfo
        val metadata = ai?.metaData
        // The prefix plus exactly one dot-free segment matches, e.g.
        // "com.symerex.client.connect.appextension.foo", but not ".appextension.foo.bar".
        val appExtensionKeys = Regex("^com\\.symerex\\.client\\.connect\\.appextension\\.[^.]+$")

        if (metadata != null) {
            for (key in metadata.keySet()) {
                if (appExtensionKeys.matches(key)) {
                    // A null from getString, such as for a non-string value, is logged and
                    // skipped.
                    metadata.getString(key)?.let {
                        registerAppExtension(it)
                    }
                            ?: AppLogger.log.w(TAG, "appextension metadata value $key not a class name!")
                }
            }
        }
    }
}
