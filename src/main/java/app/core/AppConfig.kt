/*
 * Declares read-only host, product, client, carrier and version strings that implementations must
 * supply.
 */
package app.core

interface AppConfig {
    val host: String
    val secureHost: String
    val product: String
    val clientId: String
    val carrier: String
    val version: String
}
