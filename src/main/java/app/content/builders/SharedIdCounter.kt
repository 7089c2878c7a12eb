/*
 * Holds the counter that SharedRefBuilder increments for default "shared_N" ids.
 */
package app.content.builders

var nextSharedId = 1
