/*
 * Tracks initialization, anonymity and refresh progress; both flags start false and refresh starts
 * at NEEDS_REFRESH.
 */
package com.symerex.client.vending

import kotlin.jvm.JvmName

class VendingState constructor() {
    @set:JvmName("setIsInitialized")
    var isInitialized: Boolean = false

    @set:JvmName("setIsAnonymous")
    var isAnonymous: Boolean = false

    /**
     * Only UPDATED counts as refreshed and only NEEDS_REFRESH as needing refresh, so REFRESHING
     * answers false to both.
     */
    internal enum class RefreshState {
        NEEDS_REFRESH,

        REFRESHING,

        UPDATED
    }

    @set:JvmName("setRefreshState")
    internal var refreshState: RefreshState = RefreshState.NEEDS_REFRESH

    fun isRefreshed(): Boolean = refreshState == RefreshState.UPDATED

    fun needsRefresh(): Boolean = refreshState == RefreshState.NEEDS_REFRESH
}
