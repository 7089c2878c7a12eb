/*
 * Immutable holder of playability, purchase state and display strings for one options item.
 */
package f.f.a.c.b.fullbleed

data class OptionsItemMetadata (
        val isOOHPlayable: Boolean,
        val isPurchased: Boolean,
        val titleText: String,
        val secondaryText: String,
        val qualityText: String,
        val channelName: String,
        val discontinuityText: String,
        val rating: String,
        val automationContentIds: String) {
}
