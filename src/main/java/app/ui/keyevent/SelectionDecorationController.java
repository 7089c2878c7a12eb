/*
 * Contract for components that can show or hide a selection decoration.
 */
package app.ui.keyevent;

public interface SelectionDecorationController {

    void showSelectionDecoration();

    void hideSelectionDecoration();
}
