package app.ui.module;

/**
 * Utility class for determining the default values of attributes on a {@link ModulePresenter}
 */

public final class ModuleDefaults {

    /**
     * Defaults: state is not saved off screen, and the span count is -1, which the view all page
     * reads as one column.
     */
    public static boolean shouldSaveState(ModulePresenter presenter) {
        return false;
    }

    public static int getSpanCountResourceInt(ModulePresenter presenter) {
        return -1;
    }
}
