package com.symerex.client.connect.core.extensions

import android.content.Context

/**
 * Interface with default implementations to add app-wide behaviour / optionally support other features
 */
interface AppExtension {

    /**
     *  Called to indicate when the app is initialized and ready to go
     */
    fun onAppInitialized(context: Context) {}

    /**
     * Called to indicate the app start
     */
    fun onAppStart(context: Context) {}

    /**
     * Called to indicate the beginning of an important app startup sequence, such as an in-app upgrade
     */
    fun onStartupSequenceBegin(context: Context) {}

    /**
     * Called to indicate an important app startup sequence has ended, such as an in-app upgrade
     */
    fun onStartupSequenceEnd(context: Context) {}

}
