package com.symerex.client.connect.core.util.metadata

/**
 * The text lines of a full-bleed tile: a primary (title) line, a secondary and a tertiary line,
 * and the description read out by accessibility services. Any line may be null when the content
 * type does not fill it.
 */
data class FullBleedMetadata(
    val type: Type,
    val primary: String?,
    val secondary: String?,
    val tertiary: String?,
    val accessibilityText: String?
) {
    /**
     * The kind of content the metadata was formatted for.
     */
    enum class Type {
        SERIES,
        NETWORK,
        MOVIE,
        EPISODE
    }
}
