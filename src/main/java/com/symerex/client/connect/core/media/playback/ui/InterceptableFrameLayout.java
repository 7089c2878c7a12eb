package com.symerex.client.connect.core.media.playback.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose touch listener sees every touch event, including those that its children
 * (the player controls) go on to handle, so gestures over the whole player can be watched.
 */
public class InterceptableFrameLayout extends FrameLayout {

    private OnTouchListener interceptor;

    public InterceptableFrameLayout(Context context) {
        super(context);
    }

    public InterceptableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listener gets each event before the children do; it doesn't take the event from them.
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        interceptor = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = interceptor != null && interceptor.onTouch(this, ev);
        return super.dispatchTouchEvent(ev) || handled;
    }
}
