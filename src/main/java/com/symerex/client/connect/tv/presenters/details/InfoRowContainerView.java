package com.symerex.client.connect.tv.presenters.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import app.ui.keyevent.KeyEventInterceptor;
import app.ui.keyevent.KeyEventInterceptorOwner;

/**
 * Root of a details info row. Key events that reach the row go first to the interceptor set on
 * it (such as the remote's record key), then to the row's views.
 */
public class InfoRowContainerView extends FrameLayout implements KeyEventInterceptorOwner {
    private KeyEventInterceptor interceptor;

    public InfoRowContainerView(Context context) {
        super(context);
    }

    public InfoRowContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoRowContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setKeyEventInterceptor(KeyEventInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (interceptor != null) {
            if (interceptor.dispatchKeyEvent(event)) {
                return true;
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN && interceptor.onKeyDown(event.getKeyCode(), event)) {
                return true;
            }
            if (event.getAction() == KeyEvent.ACTION_UP && interceptor.onKeyUp(event.getKeyCode(), event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
