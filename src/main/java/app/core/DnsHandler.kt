package app.core

import rx.Single

/**
 * Handler for the local and global DNS settings
 */
interface DnsHandler {
    /**
     * Return true if DNS is enabled from local settings
     *
     * @return true if DNS is enabled. False otherwise
     */
    fun isLocalDNSEnabled(): Boolean {
        // Defaults report DNS as off, so implementers override only what they support.
        return false
    }

    /**
     * Return true if DNS is enabled globally
     *
     * @return true if DNS is globally enabled, false otherwise
     */
    fun isGlobalDNSEnabled(): Boolean {
        return false
    }

    /**
     * Return a Single with the state of global and local DNS
     *
     */
    fun getDNSSettings(): Single<DnsResultValue> {
        // RxJava 1 lets Single.just emit null, so subscribers to this default get null, not a
        // DnsResultValue.
        return Single.just(null)
    }

    /**
     * Stores the local DNS setting.
     *
     * @param isDNSEnabled True to enable local DNS, false to disable.
     */
    fun storeLocalDNS(isDNSEnabled: Boolean) {
    }

    /**
     * Stores the global DNS setting.
     *
     * @param isDNSEnabled True to enable global DNS, false to disable.
     */
    fun storeGlobalDNS(isDNSEnabled: Boolean) {
    }

    /**
     * Apply the global DNS settings.
     *
     * @param isDNSEnabled True if DNS is enabled, false otherwise.
     */
    suspend fun applyGlobalDNSSettings(isDNSEnabled: Boolean) {
    }

    /**
     * Checks if the given throwable indicates that a forced logout alert has been shown.
     *
     * @param e The throwable to check.
     * @return True if a forced logout alert has been shown, false otherwise.
     */
    fun forcedLogoutAlertShown(e: Throwable): Boolean {
        // By default, no throwable is treated as a shown forced-logout alert.
        return false
    }
}
