package app.ui.module;

import android.app.Activity;

import java.util.List;

/**
 * Adapter that given a list of {@link ModulePresenterPair}s can handle binding of the module data to the modules correct {@link ModulePresenter}
 */
public class ModuleAdapter<MODULE extends ModulePresenterPair> extends PresenterAdapter {

    public ModuleAdapter(List<MODULE> modulePairs, Activity context) {
        super(modulePairs, context);
        // Every list element must be a ModulePresenterPair, or the selector throws
        // IllegalStateException.
        setPresenterSelector(new ModulePresenterSelector());
    }
}
