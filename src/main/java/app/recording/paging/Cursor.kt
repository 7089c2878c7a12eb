/*
 * Pull-based paging: hasMore() tells whether next() can yield another batch of items.
 */
package app.recording.paging

interface Cursor<T : Any> {

    fun hasMore(): Boolean

    fun next(): List<T>
}
