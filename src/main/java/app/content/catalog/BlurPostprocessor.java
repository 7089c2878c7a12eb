/*
 * Blurs a bitmap in place. It blurs a scaled-down copy, then scales the result back up to the
 * original size and copies it into the bitmap.
 */
package app.content.catalog;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.imagepipeline.nativecode.Bitmaps;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Postprocessor that blurs the bitmap in place.
 */
public class BlurPostprocessor extends BasePostprocessor {
    public static final String TAG = "x";

    public Context context;

    public  BlurPostprocessor(Context context) {
        this.context = context;
    }

    @Override
    public String getName() {
        return BlurPostprocessor.class.getSimpleName();
    }

    @Override
    public void process(Bitmap dst) {
        // For a 1000x500 bitmap, blurBitmap returns a 400x200 blurred copy. The filtered rescale
        // brings it back to 1000x500 so copyBitmap gets matching sizes, and both intermediate
        // bitmaps are then recycled.
        Bitmap src = ImageEffects.blurBitmap(context, dst);
        Bitmap tempDst = Bitmap.createScaledBitmap(src,dst.getWidth(),dst.getHeight(),true);
        Bitmaps.copyBitmap(dst, tempDst);
        src.recycle();
        tempDst.recycle();
    }
}
