package com.symerex.client.connect.core.util

import java.util.LinkedList

/**
 * A queue that holds at most [maxSize] items: adding to a full queue drops the oldest.
 */
class LimitedQueue<T>(private val maxSize: Int) : LinkedList<T>() {
    override fun add(element: T): Boolean {
        val added = super.add(element)
        while (size > maxSize) {
            removeFirst()
        }
        return added
    }

    override fun offer(element: T): Boolean = add(element)
}
