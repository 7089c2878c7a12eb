/*
 * Declares callbacks for when an item is selected or focused.
 */
package app.tv.details.info

interface ItemSelectionListener {
    fun onItemSelected(item: Any)
    fun onItemFocused(item: Any)
}
