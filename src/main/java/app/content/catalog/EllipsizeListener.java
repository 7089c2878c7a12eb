/*
 * Ties a TextView's visibility and line count to a Fresco image load. The text shows with two
 * lines while the image loads, stays shown with its ellipsize line count if the load fails, and
 * hides once the final image is set.
 */
package app.content.catalog;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;

public class EllipsizeListener extends BaseControllerListener {
    public TextView textView;
    public boolean useThreeLines;

    public EllipsizeListener(TextView textView, boolean useThreeLines) {
        this.textView = textView;
        this.useThreeLines = useThreeLines;
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
        setTextEllipsize(false);
        textView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        setTextEllipsize(true);
    }

    @Override
    public void onFinalImageSet(String id, @androidx.annotation.Nullable Object imageInfo,
                                @androidx.annotation.Nullable Animatable animatable) {
        textView.setVisibility(View.GONE);
    }

    /**
     * When ellipsizing, uses 3 lines if useThreeLines is set, else 2 lines; otherwise 2 lines.
     */
    public void setTextEllipsize(boolean ellipsize) {
        // With useThreeLines true, ellipsize false gives 2 lines and ellipsize true gives 3. With
        // useThreeLines false, both give 2.
        int numLines = useThreeLines ? 3 : 2;
        textView.setLines(ellipsize ? numLines : 2);
    }
}
