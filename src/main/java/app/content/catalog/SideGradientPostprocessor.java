/*
 * Fades one edge of a bitmap to transparent in place. A linear gradient is drawn with DST_IN over
 * a band size pixels deep along the chosen side, so only that band's alpha changes.
 */
package app.content.catalog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.facebook.imagepipeline.request.BasePostprocessor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SideGradientPostprocessor extends BasePostprocessor {
    public static final String TAG = "p0";

    /**
     * Both colors are white and differ only in alpha. Under DST_IN the gradient's alpha scales the
     * bitmap's alpha, and its color is ignored.
     */
    public static final int TRANSPARENT = 0x00FFFFFF;
    public static final int FILLED = 0xFFFFFFFF;

    public static final int SIDE_LEFT = 0;
    public static final int SIDE_TOP = 1;
    public static final int SIDE_RIGHT = 2;
    public static final int SIDE_BOTTOM = 3;

    /**
     * The annotation is kept in source only and declares no list of values, so any int is accepted
     * for side.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Side {}

    public int size;
    public @Side int side;

    public SideGradientPostprocessor(@Side int side, int size) {
        super();

        this.side = side;
        this.size = size;
    }

    @Override
    public String getName() {
        return SideGradientPostprocessor.class.getSimpleName();
    }

    @Override
    public void process(Bitmap bitmap) {
        final Canvas canvas = new Canvas(bitmap);
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final Paint paint = new Paint();
        paint.setShader(createGradient(width, height));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Any side outside 0 to 2 falls through to the bottom band, matching the default in
        // createGradient.
        switch (side) {
            case SIDE_LEFT:
                canvas.drawRect(0, 0, size, height, paint);
                break;
            case SIDE_TOP:
                canvas.drawRect(0, 0, width, size, paint);
                break;
            case SIDE_RIGHT:
                canvas.drawRect(width - size, 0, width, height, paint);
                break;
            case SIDE_BOTTOM:
            default:
                canvas.drawRect(0, height - size, width, height, paint);
        }
    }

    private LinearGradient createGradient(int width, int height) {
        LinearGradient result;
        switch (side) {
            case SIDE_LEFT:
                // The left ramp starts at x = 15, and CLAMP extends TRANSPARENT to the left of it.
                // With size 100, columns 0 to 15 become fully transparent and columns 15 to 100
                // ramp up to the original alpha.
                result = new LinearGradient(15.f, 0, size, 0, TRANSPARENT, FILLED,
                        Shader.TileMode.CLAMP);
                break;
            case SIDE_TOP:
                result = new LinearGradient(0, 0, 0, size, TRANSPARENT, FILLED,
                        Shader.TileMode.CLAMP);
                break;
            case SIDE_RIGHT:
                // The right and bottom sides reverse the colors so the fade runs toward the outer
                // edge. For width 800 and size 100, the bitmap stays opaque at x 700 and becomes
                // transparent at x 800.
                result = new LinearGradient(width - size, 0, width, 0, FILLED, TRANSPARENT,
                        Shader.TileMode.CLAMP);
                break;
            case SIDE_BOTTOM:
            default:
                result = new LinearGradient(0, height - size, 0, height, FILLED, TRANSPARENT,
                        Shader.TileMode.CLAMP);
        }
        return result;
    }
}
