package app.ui.base;

/**
 * Common holder for constants used by filters.
 * <p/>
 * Whenever some filter need additional constants add them here
 */
public class FilterConstants {

    /**
     * No filter
     */
    public static final int _all = 0;


}
