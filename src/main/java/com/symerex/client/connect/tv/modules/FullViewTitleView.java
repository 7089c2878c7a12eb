/*
 * Builds a leanback title row in code, laid out horizontally: a fixed-size logo, then a
 * single-line title that takes the remaining width, then an empty search affordance. The inner
 * TitleViewAdapter is what the browse fragment drives. It sets the text and applies the fragment's
 * visibility flags, and through FullViewTitleDecorator it lets a page switch between logo and text
 * once its data has loaded. With iconHeader set, setting the text never reveals it, so the page's
 * later decorator call decides which header shows. Without iconHeader, the title shows as soon as
 * it has text.
 */
package com.symerex.client.connect.tv.modules;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.TitleViewAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.windstream.tv.platform.R;

import app.content.catalog.ImageUtils;

/**
 * The title of a full-view browse page: the page title across the width, or, for a network page,
 * the network's logo, with the title shown when the logo can't be had.
 */
public class FullViewTitleView extends LinearLayout implements TitleViewAdapter.Provider {

    /** What a page does with its title view once the data behind the title has loaded. */
    public interface FullViewTitleDecorator {
        /**
         * Shows the logo built from the id and format. When there is no id, no uri can be built,
         * or the image fails to load, the text title shows instead.
         */
        void showIconHeaderOrFallbackToTitleOnError(String thumbnailId, String thumbnailFormat, CharSequence title);

        void showOnlyFullTitle(CharSequence title);
    }

    /**
     * The logo box in dp, scaled by the screen density in the constructor. At density 2.0 the logo
     * is 320 by 96 pixels, and those pixel sizes are also the ones requested from ImageUtils.
     */
    private static final int ICON_HEIGHT_DP = 48;
    private static final int ICON_WIDTH_DP = 160;

    private final TextView titleView;
    private final SimpleDraweeView iconView;
    private final View searchAffordance;
    /**
     * This is the inner TitleViewAdapter declared below, not the leanback class, because the
     * nested name shadows the import. It reads this view's fields, so each view gets its own
     * adapter.
     */
    private final TitleViewAdapter viewAdapter = new TitleViewAdapter();
    private final boolean iconHeader;

    public FullViewTitleView(Context context) {
        this(context, false);
    }

    /** iconHeader: the title waits for a logo (or the fallback title) instead of showing at once. */
    public FullViewTitleView(Context context, boolean iconHeader) {
        super(context);
        this.iconHeader = iconHeader;
        setId(androidx.leanback.R.id.browse_title_group); // the title view that a browse or details fragment installs
        // The fragment adds this view with no layout params of its own: a title line at the top, not the full height.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        iconView = new SimpleDraweeView(context);
        iconView.setVisibility(GONE);
        addView(iconView, new LayoutParams((int) (ICON_WIDTH_DP * density), (int) (ICON_HEIGHT_DP * density)));
        titleView = new TextView(context, null, 0, R.style.TvPageTitle);
        titleView.setTextSize(28);
        titleView.setMaxLines(1);
        // INVISIBLE rather than GONE keeps the row's height while an icon header waits for its
        // logo.
        titleView.setVisibility(iconHeader ? INVISIBLE : VISIBLE);
        // Zero width with weight 1 makes the title fill whatever space the logo and the affordance
        // leave.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // A plain empty view, kept GONE, is what leanback gets as the search affordance.
        searchAffordance = new View(context);
        searchAffordance.setVisibility(GONE);
        addView(searchAffordance);
    }

    public TitleViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    @Override
    public androidx.leanback.widget.TitleViewAdapter getTitleViewAdapter() {
        return viewAdapter;
    }

    /**
     * With iconHeader the text is stored but stays hidden until showOnlyFullTitle or a visibility
     * pass reveals it.
     */
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        if (!iconHeader) {
            titleView.setVisibility(VISIBLE);
        }
    }

    public class TitleViewAdapter extends androidx.leanback.widget.TitleViewAdapter implements FullViewTitleDecorator {

        @Override
        public View getSearchAffordanceView() {
            return searchAffordance;
        }

        @Override
        public void setTitle(CharSequence title) {
            FullViewTitleView.this.setTitle(title);
        }

        @Override
        public void updateComponentsVisibility(int flags) {
            // The title shows only when leanback asks for the full view, the text is non-empty,
            // and, on an icon header, the logo is not visible. Example: iconHeader set, logo
            // visible, full-view flag on: the title stays INVISIBLE. Once showOnlyFullTitle has
            // hidden the logo, the same flags keep it visible.
            titleView.setVisibility((flags & FULL_VIEW_VISIBLE) != 0 && (!iconHeader || iconView.getVisibility() != VISIBLE)
                    && titleView.length() > 0 ? VISIBLE : INVISIBLE);
        }

        @Override
        public void showIconHeaderOrFallbackToTitleOnError(String thumbnailId, String thumbnailFormat, CharSequence title) {
            // A null thumbnail id, or a null uri from ImageUtils, goes straight to the text title
            // without touching Fresco.
            Uri uri = thumbnailId == null ? null
                    : ImageUtils.thumbnailUri(thumbnailId, thumbnailFormat, iconView.getLayoutParams().width,
                    iconView.getLayoutParams().height);
            if (uri == null) {
                showOnlyFullTitle(title);
                return;
            }
            // The text is still stored while hidden, so the failure fallback and later visibility
            // passes have it. GONE frees the title's space for the logo.
            titleView.setText(title);
            titleView.setVisibility(GONE);
            iconView.setContentDescription(title);
            // Passing the old controller lets Fresco reuse it when the logo changes. The failure
            // listener brings back the text title.
            iconView.setController(Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setOldController(iconView.getController())
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            showOnlyFullTitle(title);
                        }
                    })
                    .build());
            iconView.setVisibility(VISIBLE);
        }

        @Override
        public void showOnlyFullTitle(CharSequence title) {
            iconView.setVisibility(GONE);
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        }
    }
}
