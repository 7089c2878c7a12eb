/*
 * Holds a text track's optional language together with a type given as a plain string.
 */
package app.device2

data class MobiTextTrack(val language: String?, val type: String)
