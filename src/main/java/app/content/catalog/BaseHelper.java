package app.content.catalog;

import android.view.View;

/**
 * Small view helpers shared by the detail screens.
 */
public final class BaseHelper {

    private BaseHelper() {
    }

    /** Sets the visibility of a view that may be missing from the layout. */
    public static void setVisibilitySafely(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
