/*
 * Keeps only items the subclass's filter() accepts. It reads source pages until it has at least
 * pageSize matches or the source ends. Whole pages are added, so a result may exceed pageSize.
 */
package app.recording.paging

abstract class FilteredCursor<T : Any>(
    private val source: Cursor<T>,
    private val pageSize: Int
) : Cursor<T> {

    override fun hasMore() = source.hasMore()

    override fun next(): List<T> {
        val result = mutableListOf<T>()
        while (result.size < pageSize && hasMore()) {
            val newFeed = source.next().filter { item -> filter(item) }
            result.addAll(newFeed)
        }
        return result
    }

    abstract fun filter(item: T): Boolean
}
