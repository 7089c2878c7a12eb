/*
 * Declares an empty class with no members or behavior.
 */
package app.tv.details.info

class SeriesInfoPlaceholder
