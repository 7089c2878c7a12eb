package app.ui.module;

import app.ui.module.presenter.PresenterSelector;

/**
 * This class uses a module data object to determine the presenter that should be used with it.
 */

public class ModulePresenterSelector implements PresenterSelector<ModulePresenter> {
    /**
     * viewType is ignored. Any object that is not a pair, including null, throws
     * IllegalStateException.
     */
    @Override public ModulePresenter getPresenter(Object object, int viewType) {
        if (object instanceof ModulePresenterPair) {
            return ((ModulePresenterPair) object).getPresenter();
        }
        throw new IllegalStateException("No presenter for object: " + object);
    }
}
