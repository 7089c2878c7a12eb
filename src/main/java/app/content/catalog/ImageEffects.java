package app.content.catalog;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.ColorInt;
import androidx.palette.graphics.Palette;

/**
 * This class provides few image effects to be applied on bitmaps.
 */
@SuppressWarnings({"JniMissingFunction", "WeakerAccess"})
public class ImageEffects {
    //scale used to create bitmap / lower = more blur
    public static final float BITMAP_SCALE = 0.4f;
    // Blur radius
    public static final float BLUR_RADIUS = 7.5f;

    /**
     * Blur job
     * @param context
     * @param image original bitmap
     * @return the blurred, scaled-down bitmap
     */
    public static Bitmap blurBitmap(Context context, Bitmap image) {

        // Create a scaled-down copy of the bitmap we want to blur
        int width = Math.round(image.getWidth() * BITMAP_SCALE);
        // For example, a 1000x500 image becomes 400x200. The returned bitmap keeps this reduced
        // size, so callers must scale it back.
        int height = Math.round(image.getHeight() * BITMAP_SCALE);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        // A separate output bitmap is needed because the blur reads allIn while writing allOut.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        //Instantiate a new Renderscript
        RenderScript rs = RenderScript.create(context);

        //Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        //Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
        Allocation allIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, outputBitmap);

        //Set the radius of the blur
        blurScript.setRadius(BLUR_RADIUS);

        //Perform the Renderscript
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);
        //Copy the final bitmap created by the out Allocation to the outBitmap
        allOut.copyTo(outputBitmap);

        // recycle the scaled input bitmap which we don't need anymore
        inputBitmap.recycle();

        //After finishing everything, we destroy the Renderscript.
        rs.destroy();

        return outputBitmap;
    }

    /**
     * Returns the dark vibrant swatch of the bitmap's palette, or the dark muted one if there is none.
     * @param bitmap
     * @return null if no palette can be generated from the bitmap.
     */
    public static @androidx.annotation.Nullable Palette.Swatch generateSwatchFromBitmap(Bitmap bitmap) {
        Palette palette;
        try {
            palette = new Palette.Builder(bitmap).generate();
        } catch (IllegalArgumentException e) {
            return null;
        }

        Palette.Swatch vibrantColor = palette.getDarkVibrantSwatch();
        if (null == vibrantColor) {
            vibrantColor = palette.getDarkMutedSwatch();
        }

        return vibrantColor;
    }


    // Replaces the colour's alpha byte. For example, alpha 128 with 0xFF336699 gives 0x80336699.
    // Alpha outside 0 to 255 would spill into the sign bit or be truncated.
    public  static int getARGB(@androidx.annotation.IntRange(from = 0, to = 255) int alpha, @ColorInt int color) {
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
