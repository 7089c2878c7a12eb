/*
 * Loads an optional FireTV provider implementation by reflection once, on first access, and
 * forwards capability broadcasts to it; if that class is absent, the provider is null and
 * broadcasting does nothing.
 */
package com.symerex.client.connect.core

import android.content.Context
import kotlin.jvm.JvmStatic

object FireTVDependencyUtils {
    @JvmStatic
    fun broadcastAppCapabilitiesOnFireTV(context: Context) {
        fireTVDependencyProvider?.broadcastAppCapabilities(context)
    }

    @JvmStatic
    val fireTVDependencyProvider: FireTVDependencyProvider? by lazy {
        try {
            val firetvModuleClass = Class.forName("com.symerex.client.connect.mobile.FireTVDependencyProviderImpl")
            return@lazy firetvModuleClass.newInstance() as FireTVDependencyProvider
        } catch (ignored: ClassNotFoundException) {}
        null
    }
}
