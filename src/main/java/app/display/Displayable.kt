/*
 * A type that gives an optional text form for display.
 */
package app.display

interface Displayable {
    val toDisplayString: String?
}
