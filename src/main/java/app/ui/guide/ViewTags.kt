/*
 * Holds two constant string tags, named for the EPG and landscape grid views.
 */
package app.ui.guide

object ViewTags {
    const val epgViewTag: String = "EPG_VIEW_TAG"
    const val landscapeGridViewTag: String = "LANDSCAPE_GRID_VIEW_TAG"
}
