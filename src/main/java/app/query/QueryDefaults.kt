/*
 * Default paging: pages of 100 items starting at offset 0.
 */
package app.query

object QueryDefaults {
    const val DEFAULT_PAGE_LENGTH = 100
    const val DEFAULT_OFFSET = 0
}
