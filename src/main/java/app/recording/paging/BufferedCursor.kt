/*
 * Regroups another cursor's pages into pages of pageSize items, and the last may be shorter.
 * next() pulls source pages until pageSize is reached or the source ends, then keeps any overflow.
 */
package app.recording.paging

internal class BufferedCursor<T : Any>(
    private val source: Cursor<T>,
    private val pageSize: Int
) : Cursor<T> {

    private var buffer: MutableList<T> = mutableListOf()

    override fun hasMore() = buffer.isNotEmpty() || source.hasMore()

    override fun next(): List<T> {
        val buffer = buffer
        while (buffer.size < pageSize && source.hasMore()) {
            buffer.addAll(source.next())
        }
        // E.g. pageSize 10 with source pages of 6: the buffer reaches 12, 10 are returned and 2
        // are kept.
        if (buffer.size > pageSize) {
            // keep the overflow for the next page
            this.buffer = buffer.subList(pageSize, buffer.size)
            return buffer.take(pageSize)
        }
        this.buffer = mutableListOf()
        return buffer
    }
}
