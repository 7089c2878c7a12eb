package app.content.catalog

/**
 * Checks on time segments given as start and end. A segment holds its start but not its end, so
 * back-to-back segments neither share a point nor intersect.
 */
object SegmentUtils {

    @JvmStatic
    fun pointWithinSegment(point: Long, start: Long, end: Long): Boolean = point >= start && point < end

    @JvmStatic
    fun segmentsIntersect(start1: Long, end1: Long, start2: Long, end2: Long): Boolean =
            start1 < end2 && start2 < end1

    /** The least of three lengths, e.g. the part of a segment that lies inside a window. */
    @JvmStatic
    fun min(a: Long, b: Long, c: Long): Long = minOf(a, b, c)
}
