package app.ui.module.presenter;

/**
 * Chooses the presenter for an item of a PresenterAdapter.
 */
public interface PresenterSelector<P> {

    P getPresenter(Object item, int viewType);
}
