package app.ui.module;

import app.ui.module.presenter.PresenterSelector;

/**
 * Hands every item of a row to one item presenter.
 */
public class ItemPresenterSelector implements PresenterSelector<ModulePresenter> {

    private final ModulePresenter presenter;

    public ItemPresenterSelector(ModulePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public ModulePresenter getPresenter(Object item, int viewType) {
        return presenter;
    }
}
