/*
 * Data class holding an offer ID, thumbnail data and display position.
 */
package app.vending.offers

data class RawOffer(
    val offerId: String,
    val thumbnailId: String,
    val thumbnailFormats: List<String>,
    val displayPosition: Long
)
