/*
 * Declares the name of an authentication preferences file, visible module-wide.
 */
package auth.storage

internal const val prefsName = "authentication"
