/*
 * Declares an empty class with no members, constructors or companion values.
 */
package app.tv.presenters

class PresenterConstants
