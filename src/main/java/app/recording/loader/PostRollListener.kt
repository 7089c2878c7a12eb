/*
 * Callback that receives a chosen post-roll duration as an integer.
 */
package app.recording.loader

interface PostRollListener {
    fun onPostRollSelected(postRollDuration: Int)
}
