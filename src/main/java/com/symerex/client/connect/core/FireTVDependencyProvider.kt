package com.symerex.client.connect.core

import android.content.Context

/**
 * What the Fire TV module adds when it is built in (FireTVDependencyUtils loads its implementation
 * by name, and does without one).
 */
interface FireTVDependencyProvider {
    fun broadcastAppCapabilities(context: Context)
}
