package app.scroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.logging.AppLogger;
import app.util.StringUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Responsible for reading Android custom attributes and setting "font" attribute
 * on text controls
 */
public class TypefaceHelper {
    public static final String TAG = TypefaceHelper.class.getSimpleName();

    /**
     * Cache keyed by font file name. Soft references let the VM reclaim typefaces under memory
     * pressure; a cleared entry is reloaded on the next lookup. Access is guarded by synchronizing
     * on the map itself.
     */
    public static final Map<String, SoftReference<Typeface>> fontCache = new HashMap<>();

    /**
     * extracts string value of the attribute at the given index and applies it to the view; the string value
     * of the attribute should be a file name of the font in app's assets
     *
     * @param v view to apply the font to
     * @param context context to read attributes and assets
     * @param set AttributeSet
     * @param attribute styleable attributes to read
     * @param res index of the font attribute
     */
    public static void setCustomFont(View v, Context context, AttributeSet set, int attribute[], int res) {
        TypedArray ta = context.obtainStyledAttributes(set, attribute);
        String customFont = ta.getString(res);
        applyFont(v, context, customFont);
        // The font name is already copied into a String, so the TypedArray can be recycled after
        // applying it.
        ta.recycle();
    }

    /**
     * Apply custom font to views derived from Button and Textview
     */
    public static void applyFont(View v, Context context, String customFont) {
        // A null or empty font name leaves the view's current typeface unchanged.
        if (StringUtils.isEmpty(customFont)) {
            return;
        }

        try {
            Typeface type = getCustomFont(context, customFont);

            if (v instanceof TextView) {
                ((TextView) v).setTypeface(type);
            } else if (v instanceof Button) {
                ((Button) v).setTypeface(type);
            }
        } catch (Exception e){
            // Load failures are logged, not rethrown, and the view keeps its previous typeface.
            AppLogger.getLog().e(TAG, "Could not get typeface: "+ customFont, e);
        }
    }

    public static Typeface getCustomFont(Context context, String customFont){
        // The lookup and the load share one lock, so two threads never create the same font
        // concurrently.
        synchronized (fontCache) {
            //check if reference exists
            if (fontCache.get(customFont) != null) {
                SoftReference<Typeface> existingRef = fontCache.get(customFont);
                //check if reference is valid
                if (existingRef.get() != null) {
                    return existingRef.get();
                }
            }

            // The name is relative to the assets' fonts folder; for example, "a.ttf" loads
            // "fonts/a.ttf".
            Typeface newType = Typeface.createFromAsset(context.getAssets(), "fonts/" + customFont);
            SoftReference<Typeface> newTypefaceRef = new SoftReference<>(newType);
            fontCache.put(customFont, newTypefaceRef);
            return newType;
        }
    }
}
