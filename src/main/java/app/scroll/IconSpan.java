package app.scroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

/**
 * An icon drawn in line with the text, moved down by verticalOffset pixels (up when negative) from
 * where ImageSpan puts it, so it lines up with the text beside it.
 */
public class IconSpan extends ImageSpan {

    public final int verticalOffset;

    public IconSpan(Context context, @DrawableRes int resourceId, int verticalOffset) {
        super(context, resourceId);
        this.verticalOffset = verticalOffset;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        canvas.save();
        canvas.translate(0, verticalOffset);
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        canvas.restore();
    }
}
