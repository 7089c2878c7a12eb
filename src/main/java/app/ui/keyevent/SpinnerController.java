package app.ui.keyevent;

/**
 * Contract for components that can show or hide a loading spinner.
 */
public interface SpinnerController {

    void showSpinner();

    void hideSpinner();
}
