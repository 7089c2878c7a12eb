/*
 * Holds the counter that SeriesBuilder reads and increments for default ids.
 */
package app.content.builders

var nextSeriesId = 1
