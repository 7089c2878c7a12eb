package app.sort

import app.tilelist.model.SeasonModel

/**
 * Orders seasons newest first: names that hold a number ("3", "Season 10") by that number, highest
 * first, then the names without a number ("Specials", "") in alphabetical order.
 */
class SeasonNameComparator : Comparator<SeasonModel> {

    private fun seasonNumber(name: String): Long? =
        Regex("\\d+").find(name)?.value?.toLongOrNull()

    override fun compare(season1: SeasonModel, season2: SeasonModel): Int {
        val number1 = seasonNumber(season1.name)
        val number2 = seasonNumber(season2.name)
        return when {
            number1 != null && number2 != null -> number2.compareTo(number1)
            number1 != null -> -1
            number2 != null -> 1
            else -> season1.name.compareTo(season2.name, ignoreCase = true)
        }
    }
}
