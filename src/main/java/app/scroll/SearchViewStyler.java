package app.scroll;

import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import java.lang.reflect.Field;

import app.logging.AppLogger;

/**
 * Restyles the inner parts of a framework SearchView, which it exposes only by their framework id
 * names. A part that is not found is left as it is.
 */
public final class SearchViewStyler {

    private static final String TAG = "SearchViewStyler";

    private final SearchView searchView;

    private SearchViewStyler(SearchView searchView) {
        this.searchView = searchView;
    }

    public static SearchViewStyler on(SearchView searchView) {
        return new SearchViewStyler(searchView);
    }

    /** Sets the background of the search plate, the strip behind the query text. */
    public SearchViewStyler searchPlateDrawableId(@DrawableRes int drawableId) {
        View plate = findPart("search_plate");
        if (plate != null) {
            plate.setBackgroundResource(drawableId);
        }
        return this;
    }

    /** Sets the text cursor drawable of the query text; 0 draws the cursor in the text colour. */
    public SearchViewStyler cursorResId(@DrawableRes int drawableId) {
        View text = findPart("search_src_text");
        if (text instanceof TextView) {
            try {
                Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
                field.setAccessible(true);
                field.setInt(text, drawableId);
            } catch (Exception e) {
                AppLogger.getLog().w(TAG, "Cannot set the search cursor: " + e);
            }
        }
        return this;
    }

    private View findPart(String name) {
        int id = searchView.getContext().getResources().getIdentifier("android:id/" + name, null, null);
        return id == 0 ? null : searchView.findViewById(id);
    }
}
