package app.modules.featured.logo

/**
 * The landscape brief item laid out one a line, for the see-all page of landscape rows.
 */
class LandscapeListPresenter : LandscapeBriefPresenter() {
    override fun getSpanCountResourceInt() = -1
}
