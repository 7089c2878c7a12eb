/*
 * Holds the length, in milliseconds, of the full-bleed row's background colour fade.
 */
package app.tv.presenters

const val BACKGROUND_FADE_DURATION_MS = 400L
