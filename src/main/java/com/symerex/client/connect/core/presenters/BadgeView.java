package com.symerex.client.connect.core.presenters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The all-in-one badge strip of a content item (live, upcoming, recording state, new), looked up
 * as R.id.badge_view in the item layouts.
 */
public class BadgeView extends LinearLayout {

    public BadgeView(Context context) {
        super(context);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
