/*
 * Holds a selected and a default post-roll value, both mutable.
 */
package app.recording.loader

data class PostRollModel(var selectedPostRoll: Int, var defaultPostRoll: Int)
