package app.device2

/**
 * A text (caption or subtitle) track the player offers: its language (may be null) and MIME type.
 * Equality comes from language and type only, so variants of one track count once.
 */
data class TextTrack(val language: String?, val type: String)
