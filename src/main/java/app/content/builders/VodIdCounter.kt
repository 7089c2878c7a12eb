/*
 * Holds one mutable counter that VodBuilder reads and post-increments to number its ids.
 */
package app.content.builders

object VodIdCounter {
    var nextId = 1
}
