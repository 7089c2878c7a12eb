package app.parental.usecase;

/**
 * The screen that a parental-control use case reports to: its spinner, its errors and the pages
 * it moves to. A screen overrides the page moves that it has.
 */
public interface ParentalViewInterface {

    void showSpinner();

    void hideSpinner();

    void showIncorrectPinError();

    void showServerError(Throwable throwable);

    void showServerError();

    default void showCreatePinPage() {
    }

    default void showPinUpdatedAlert() {
    }

    default void closeCurrentPageIfRequired() {
    }
}
