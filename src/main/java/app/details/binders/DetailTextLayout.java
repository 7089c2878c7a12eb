package app.details.binders;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;

import app.content.catalog.AppUtils;
import app.content.catalog.BaseHelper;
import app.datasource.ContentUtils;
import app.util.StringUtils;
import metadata.format.MetadataFormatter;

/**
 * Compute the layout of desc and cast text.
 */
public class DetailTextLayout {

    /**
     * Tag for logging.
     */
    public static final String TAG = "c";

    public static final boolean DEBUG = false;

    /**
     * The maximum number of lines of description text to display.
     */
    public static final int MAX_DESCRIPTION_LINES = AppManager.isMobile() ? 3 : 6;
    public static final int MIN_CAST_LINES = 1;
    public static final int MAX_CAST_LINES = 2;

    /**
     * The measured pixel heights of the description.
     */
    public int descriptionHeight;
    public int castHeight;
    public int castLineCount;
    public int descriptionLineCount;

    /**
     * This is the cast line cap's height plus the cast margins. It stays 0 when the cast is
     * hidden, which leaves the description the full area.
     */
    public int castBlockHeight;

    /**
     * Whether or not the description is expanded to full height.
     */
    public boolean expanded;

    /**
     * Whether or not the cast text is shown.
     */
    public boolean castVisible;

    public void layoutInfo(final InfoLayoutView infoLayout, final ContentData data) {
        final ViewGroup descriptionArea = (ViewGroup) infoLayout.getInfoDescriptionArea();
        final TextView descriptionView = infoLayout.getInfoDescriptionView();
        final TextView castView = infoLayout.getInfoCastCrewView();
        final TextView seeMoreView = infoLayout.getInfoSeeMoreView();

        ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself before doing anything else. It runs once per
                // layoutInfo call, even though the setText calls below cause further layout
                // passes.
                descriptionArea.getViewTreeObserver().removeOnPreDrawListener(this);

                // This is the inner height. For example, 400 px - (16 + 16) px padding = 368.
                final int fullHeight = descriptionArea.getHeight()
                        - (descriptionArea.getPaddingTop() + descriptionArea.getPaddingBottom());
                
                final String castText = TokenTranslationMaps.formatContentData("cast_crew", data);
                final String descriptionText = buildAirDatePrefix(data) + TokenTranslationMaps.formatContentData("description", data);

                // cast is hidden for shared-ref episodes
                castVisible = castView != null && isRefAllowed(data.getRefType(), data.getContentType());
                
                // The margins stay 0 when the cast is hidden, so they take no space from the
                // description.
                int castMargins = 0;
                if (castVisible) {
                    measureCast(descriptionArea, castView, castText);
                    ViewGroup.MarginLayoutParams castLayoutParams = (ViewGroup.MarginLayoutParams) castView
                            .getLayoutParams();
                    castMargins = castLayoutParams.topMargin + castLayoutParams.bottomMargin;
                }
                
                // The cast is laid out before the description, because the description's line
                // budget subtracts castBlockHeight, which only layoutCastText sets.
                measureDescription(descriptionArea, descriptionView, descriptionText);
                
                ViewGroup.MarginLayoutParams descriptionLayoutParams = (ViewGroup.MarginLayoutParams) descriptionView
                        .getLayoutParams();
                // Both margin sums feed the expanded test. For example, 200 + 40 + 8 + 8 = 256,
                // which is at most 368, so the text expands.
                int descriptionMargins = descriptionLayoutParams.topMargin + descriptionLayoutParams.bottomMargin;

                // expand when the full cast and description text fit into the area
                expanded = descriptionHeight + castHeight + castMargins + descriptionMargins <= fullHeight;
                
                // The margins will be subtracted from the fullHeight during measurement
                layoutCastText(castView, castText, castMargins);
                
                // Layout the description text based upon available space.
                layoutDescriptionText(descriptionView, descriptionText, fullHeight, descriptionMargins);
                
                // This is checked only after both max-line caps are applied. "See more" shows if
                // either view is truncated.
                final boolean ellipsis =
                        AppUtils.isEllipsisApplied(descriptionView) || AppUtils.isEllipsisApplied(castView);
                BaseHelper.setVisibilitySafely(seeMoreView, ellipsis ? View.VISIBLE : View.GONE);

                // Returning false cancels this draw pass, so the area is never drawn with the
                // uncapped text that was set while measuring.
                return false; // this way, the draw pass is canceled
            }
        };
        // Nothing is measured until the area's next pre-draw, when its size is known. Right after
        // layoutInfo returns, every measured field is still 0.
        descriptionArea.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }


    /**
     * Generate a prefix date for original air date.
     */
    private String buildAirDatePrefix(final ContentData contentData) {
        if (contentData.getContentType() != ContentData.ContentType.EPISODE) {
            return "";
        }

        // Long.MIN_VALUE means no air date. The prefix also requires that no recording is
        // scheduled (negative) and none is ongoing.
        if (ContentUtils.getOriginalAirDate(contentData) != Long.MIN_VALUE &&
            RecordingUtils.INSTANCE.getNextScheduledRecordingDate(contentData) < 0 &&
            !RecordingUtils.INSTANCE.hasOngoingRecording(contentData)) {

            // all checks are satisfied
            // => format data
            return MetadataFormatter.formatContentData(contentData, "{original_air_date_mmdd}") + " ";
        }
        
        return "";
    }

    private boolean isRefAllowed(final String refType, final ContentData.ContentType contentType) {
        // Hides the cast only for an EPISODE with shared_ref. refType must not be null.
        return !(refType.equals("shared_ref") && contentType == ContentData.ContentType.EPISODE);
    }


    /**
     * Returns an EXACTLY MeasureSpec rather than a pixel width. For example, an area 720 wide with
     * 24 + 24 padding and no margins gives 672, which is also used when the view's width is still
     * 0.
     */
    private int measureAvailableWidth(final ViewGroup descriptionArea, final View textView) {
        int width = textView.getWidth();
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();

        final int availableWidth = descriptionArea.getWidth()
                - (descriptionArea.getPaddingLeft() + descriptionArea.getPaddingRight()
                        + layoutParams.leftMargin + layoutParams.rightMargin);

        // If width is unset or wider than the text area, constrain to the full width of text area.
        if(width <= 0 || width > availableWidth) {
            width = availableWidth;
        }
        return View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
    }

    /**
     * Set the cast text and measure it with full width.
     */
    private void measureCast(final ViewGroup descriptionArea, final TextView castView, final String castText) {
        // With no valid text, castHeight and castLineCount keep their previous values, which are 0
        // on a new instance.
        if (castView != null && StringUtils.isValid(castText)) {
            // The view is visible only while being measured. It is hidden again until
            // layoutCastText applies its line cap.
            castView.setVisibility(View.VISIBLE);
            // The cap is lifted so the measured height covers all of the text, not a cap left from
            // an earlier layout.
            castView.setMaxLines(Integer.MAX_VALUE);
            castView.setText(castText);

            // Measure cast TextView with full width and unconstrained height.
            final int spec = measureAvailableWidth(descriptionArea, castView);
            castView.measure(spec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            castHeight = castView.getMeasuredHeight();
            castLineCount = castView.getLineCount();

            // Hide the cast view for later layout.
            castView.setVisibility(View.GONE);
        }
    }

    /**
     * Set the description text and measure it with full width.
     */
    private void measureDescription(final ViewGroup descriptionArea, final TextView descriptionView, final String descriptionText) {
        if (StringUtils.isValid(descriptionText)) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setMaxLines(Integer.MAX_VALUE);
            descriptionView.setText(descriptionText);

            // Measure description TextView.
            final int spec = measureAvailableWidth(descriptionArea, descriptionView);
            descriptionView.measure(spec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            descriptionHeight = descriptionView.getMeasuredHeight();
            descriptionLineCount = descriptionView.getLineCount();
 
            // Hide the description view for later layout.
            descriptionView.setVisibility(View.GONE);
            
        }
    }

    private void layoutCastText(final TextView castView, final String castText, final int extraMargins) {
        if(castView == null) return;
        
        if (castVisible && StringUtils.isValid(castText)) {
            // This is the average line height. For example, a cast measured at 90 px over 3 lines
            // gives 30 px per line.
            final int lineHeight = (castHeight / castLineCount);
            // On mobile the cap is one more than the measured lines, at most 2: 1 line gives 2.
            // Otherwise it is 2 when expanded and 1 when not.
            int numLines = AppManager.isMobile() ? Math.min(castLineCount + 1, MAX_CAST_LINES) :
                    (expanded ? MAX_CAST_LINES : MIN_CAST_LINES);
            final int numLinesHeight = lineHeight * numLines;
            
            // Cast text layout determines the final maximum height of cast text block.
            castBlockHeight = numLinesHeight + extraMargins;

            castView.setMaxLines(numLines);
            castView.setText(castText);
            castView.setVisibility(View.VISIBLE);
        } else {
            castView.setVisibility(View.GONE);
        }
    }
    
    private void layoutDescriptionText(final TextView descriptionView, final String descriptionText, final int maxHeight, final int extraMargins) {
        // Set maximum description line count based on the following constraints:
        // 1. On mobile, shows at most MAX_DESCRIPTION_LINES.
        // 2. Otherwise shows the full description when expanded, else as many lines as fit below the cast,
        //    at most MAX_DESCRIPTION_LINES.
        
        if (StringUtils.isValid(descriptionText)) {
            if(AppManager.isMobile()) {
                // On mobile: 2 measured lines allow 3, and 10 lines are capped to
                // MAX_DESCRIPTION_LINES.
                descriptionView.setMaxLines(Math.min(descriptionLineCount + 1, MAX_DESCRIPTION_LINES));
            }
            else {
                // NOTE: only show full height text if enough room for cast + desc lines
                if(expanded) {
                    // Show all lines of description text.
                    descriptionView.setMaxLines(descriptionLineCount);
                    
                } else {

                    // Reduce the description line count by one on tablet.
                    if(AppManager.isTablet() && descriptionLineCount > 1) {
                        // This changes the field itself. The measured height is then split over
                        // one fewer line, which gives a taller line estimate and fewer lines that
                        // fit.
                        descriptionLineCount -= 1;
                    }

                    // This is a ceiling division, so the line height is never underestimated. For
                    // example, (121 + 5 - 1) / 5 = 25. It needs descriptionLineCount of at least
                    // 1.
                    final int avgLineHeight = (descriptionHeight + descriptionLineCount - 1) / descriptionLineCount;
                    // castBlockHeight already includes the cast margins, so only the description's
                    // own margins are subtracted here. For example, 368 - 68 - 8 = 292, and 292 /
                    // 25 = 11, which is capped to 6.
                    final int availableHeight = maxHeight - castBlockHeight - extraMargins;
                    
                    // 1. First, detect the number of lines of text that will fit into the remaining height immediately below the cast text layout.
                    // 2. Then, limit the number of lines to the maximum allowed metric.
                    final int numLines = Math.min(availableHeight / avgLineHeight, MAX_DESCRIPTION_LINES);
                    // Update the description layout based on the remaining height of description area.
                    descriptionView.setMaxLines(numLines);
                }
            }

            // Set the text and show the description.
            descriptionView.setText(descriptionText);
            descriptionView.setVisibility(View.VISIBLE);

        } else {
            // With no valid text, the description is hidden and no line cap is set.
            descriptionView.setVisibility(View.GONE);
        }
    }

}
