/*
 * Shows a time bubble above a seek bar, with an optional thumbnail image, while the user scrubs.
 * showBubbleFor snaps the time to the segment grid and places the bubble so it stays on screen. It
 * then shows a thumbnail already held in Fresco's memory or disk cache and calls requestData for
 * that time unless the media is live. Layout measurements are read lazily on first placement and
 * cached in fields, with 0 and -1 marking values not yet read.
 */
package app.thumbnail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.symerex.visualseek.BubbleOverlay.BUBBLE_RESID_KEYWORD;
import com.symerex.visualseek.MobiVisualSeek;

import androidx.annotation.NonNull;

import java.util.Map;

public class BubbleView extends BaseThumbnailRenderer {

    public LinearLayout bubbleRoot;

    public SimpleDraweeView thumbnailView;

    public TextView timeText;

    public LinearLayout.LayoutParams layoutParams;

    // bubble width
    public int bubbleWidth = 0;

    // left padding
    public int paddingLeft = -1;

    /**
     * Segment length from the seek object, read in bindViews; showBubbleFor divides by it, so it
     * must be nonzero when thumbnails are enabled.
     */
    public int interval;

    public int currentTime;

    public int paddingRight = -1;

    public boolean thumbnailsEnabled;

    public Map<BUBBLE_RESID_KEYWORD, Integer> resIds;

    public Rect thumbnailMargin;

    public SeekBar seekBar;

    public int bubbleX;

    public BubbleView(Context context, @NonNull MobiVisualSeek pm, Map<BUBBLE_RESID_KEYWORD, Integer> resIds,
                      boolean showThumbnails) {
        super(context, pm, null);

        this.resIds = resIds;
        this.thumbnailsEnabled = showThumbnails;

        // resIds and thumbnailsEnabled are assigned first because bindViews uses both: the ids to
        // find views and the flag to set thumbnail visibility.
        bindViews();

        if (thumbnailsEnabled) {
            registerSeekCallback();
        }
    }

    private void positionBubble(SeekBar seekBar) {

        if (bubbleRoot == null) {
            return;
        }

        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        // Re-read while still 0, so a bubble measured before layout (width 0) is measured again on
        // the next call.
        if (bubbleWidth == 0) {
            bubbleWidth = bubbleRoot.getWidth();
        }

        if (paddingLeft == -1) {
            paddingLeft = seekBar.getPaddingLeft();
        }

        if (paddingRight == -1) {
            paddingRight = seekBar.getPaddingRight();
        }

        if (thumbnailMargin == null) {
            thumbnailMargin = seekBar.getThumb().getBounds();
        }

        bubbleX = paddingLeft + (int) thumbnailMargin.exactCenterX();

        // Example with left padding 16, thumb centre 200, bubble width 120, screenSize.x 1080 and
        // right padding 16: bubbleX 216 is not below 57 and not at or past 1004, so leftMargin =
        // 216 - 60 + 19 = 175. Below 57 the bubble is pinned to the left padding; at 1004 or more
        // its right edge meets the right padding, giving 944.
        if (bubbleX < paddingLeft + bubbleWidth / 2 - 19) {
            layoutParams.leftMargin = paddingLeft;
        } else if (bubbleX >= screenSize.x - paddingRight - bubbleWidth / 2) {
            layoutParams.leftMargin = screenSize.x - paddingRight - bubbleWidth;
        } else {
            layoutParams.leftMargin = bubbleX - bubbleWidth / 2 + 19;
        }

        bubbleRoot.setLayoutParams(layoutParams);
    }

    private void hideBubble() {
        hideBubbleRoot();
        // Also removes the smart listener set in registerSeekCallback; this runs even if none was
        // registered.
        seek.clearSmartListener();
    }

    private void hideBubbleRoot() {
        hideView(bubbleRoot);
    }

    private void bindViews() {
        // A key missing from resIds yields null; thumbnailView is dereferenced below, so its id
        // must be present.
        seekBar = (SeekBar) findBubbleView(resIds, BUBBLE_RESID_KEYWORD.seekbar);

        bubbleRoot = (LinearLayout) findBubbleView(resIds, BUBBLE_RESID_KEYWORD.bubble_cell_root);
        thumbnailView = (SimpleDraweeView) findBubbleView(resIds, BUBBLE_RESID_KEYWORD.bubble_fade_in_img);
        timeText = (TextView) findBubbleView(resIds, BUBBLE_RESID_KEYWORD.bubble_time_text);
        interval = seek.getSegmentSize();

        thumbnailView.setVisibility(thumbnailsEnabled ? View.VISIBLE : View.GONE);
    }

    private void registerSeekCallback() {
        seek.setSmartListener(() -> {

            if (!seek.getMediaClass().equalsIgnoreCase("vod")) {
                seek.mergePending(null);
            }
        });
    }

    @Override
    public SeekBar getSeekBar() {
        return null;
    }

    @Override
    public boolean isUserInteracting() {
        return false;
    }

    @Override
    public void hide() {
        hideBubble();
    }

    @Override
    public void reload() {

    }

    @Override
    public void unload() {
        hideBubble();
    }

    private void showBubbleRoot() {
        showView(bubbleRoot);
    }

    private View findBubbleView(Map<BUBBLE_RESID_KEYWORD, Integer> resIds, BUBBLE_RESID_KEYWORD key) {
        if (resIds.get(key) != null) {
            // The cast requires the context passed to the constructor to be an Activity.
            return ((Activity) context).findViewById(resIds.get(key));
        }
        return null;
    }

    public boolean isThumbnailOn() {
        return thumbnailView != null && thumbnailView.getVisibility() == View.VISIBLE;
    }

    public void showBubbleFor(int timeSecs) {

        if (thumbnailsEnabled) {
            // Integer division snaps down to the segment start, e.g. interval 10 and 47 s give 40.
            currentTime = timeSecs / interval * interval;
        } else {
            currentTime = timeSecs;
        }

        positionBubble(seekBar);

        long timeMs = timeSecs * 1000;
        setTimeText(timeText, timeMs);
        // Recordings and live look thumbnails up by milliseconds, so 40 becomes 40000; the
        // displayed text still uses the unsnapped time.
        if (seek.getMediaClass().equalsIgnoreCase("recordings")
                || seek.getMediaClass().equalsIgnoreCase("live")) {
            currentTime *= 1000;
        }
        String key = null;
        if (thumbnailsEnabled) {
            key = seek.getThumbnailKeyForTime(currentTime);
        }

        if (key == null) { // key is null and not available. return
            showBubbleRoot();
            return;
        }

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // The memory cache is checked before the synchronous disk check. If the image is in
        // neither, this call does not show the bubble, and only the data request below runs.
        if (imagePipeline.isInBitmapMemoryCache(ImageRequest.fromUri(key))) {
            thumbnailView.setImageURI(key);
            showBubbleRoot();
        } else if (imagePipeline.isInDiskCacheSync(ImageRequest.fromUri(key))) {
            thumbnailView.setImageURI(key);
            showBubbleRoot();

        }

        // Other classes request data even when a cached thumbnail was just shown.
        if (!seek.getMediaClass().equalsIgnoreCase("live")) {
            seek.requestData(currentTime);
        }
    }
}
