/*
 * Holds a season's name, count and whether it has playable episodes. Equality and hashing use only
 * the name, so sets and maps treat seasons with the same name as one.
 */
package app.tilelist.model

data class SeasonModel(
        var name: String,
        var count: Int,
        val hasPlayableEpisodes: Boolean = false) {


    /**
     * Starts count at zero.
     */
    constructor(name: String, hasPlayableEpisodes: Boolean): this(name, 0, hasPlayableEpisodes) // $ANALYSIS-IGNORE_LINE

    // Seasons are compared by name only
    override fun equals(other: Any?): Boolean {
        return this.name == (other as SeasonModel).name
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

    override fun toString(): String {
        return "SeasonModelData(name=$name, count=$count, hasPlayableEpisodes=$hasPlayableEpisodes)"
    }
}
