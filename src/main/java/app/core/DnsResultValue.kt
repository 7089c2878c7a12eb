/*
 * Holds both DNS flags; each defaults to false when omitted.
 */
package app.core

data class DnsResultValue(
    val isLocalDnsEnabled: Boolean = false,
    val isGlobalDnsEnabled: Boolean = false,
)
