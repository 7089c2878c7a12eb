package com.symerex.client.connect.core.inline;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DimenRes;

import app.inline.InjectedView;

/**
 * The container that a row adds below its cards so that an inline view (preview playback, info)
 * can be injected there. It is pulled up over the row by the negative top margin.
 */
public class SimpleInlineContainer implements InjectedView {
    private final FrameLayout container;

    public SimpleInlineContainer(Context context) {
        container = new FrameLayout(context);
        container.setLayoutParams(new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View getView() {
        return container;
    }

    /** marginRes is a negative dimension: how far the container reaches up over the row. */
    public void setNegativeTopMargin(@DimenRes int marginRes) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        params.topMargin = container.getResources().getDimensionPixelSize(marginRes);
        container.setLayoutParams(params);
    }
}
