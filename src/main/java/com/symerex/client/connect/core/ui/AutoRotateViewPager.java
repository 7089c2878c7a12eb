/*
 * A ViewPager that advances one page at a fixed interval and wraps around at either end. A
 * RotateHandler posts delayed ROTATE_WHAT messages; each one moves to the next page and posts the
 * next message. Key presses, touches and window visibility stop and restart that cycle. Rotation
 * only starts once setAutoRotateEnabled(true) has been called. setCurrentItem(int) shifts a
 * requested page by actualCount * 5000, so setActualCount must come before it.
 */
package com.symerex.client.connect.core.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.MotionEventCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.symerex.client.connect.core.AppManager;
import app.core.ProviderFacade;
import com.symerex.client.connect.core.R;

import java.lang.ref.WeakReference;

/**
 * Used Full bleed view pager. It support auto rotate and support
 * circular rotation.
 */
public class AutoRotateViewPager extends ViewPager {

    public static final int ROTATE_WHAT = 0;

    /**
     * Read from client config once per instance; the value is in seconds.
     */
    public final int rotateIntervalSeconds = ProviderFacade.getClientConfig().getInt("auto_rotate_interval");

    /**
     * Right moves to the previous item (index minus 1); left moves to the next (index plus 1).
     */
    public final int directionRight = 0;

    public final int directionLeft = 1;

    /**
     * A drag must travel more than this many pixels horizontally to count as a swipe.
     */
    public final int minDragDistance = getResources().getDimensionPixelSize(R.dimen.full_bleed_minimum_drag);

    public Handler handler;
    /**
     * A config value of 5 gives 5000 ms. It is computed during field initialization, after
     * rotateIntervalSeconds, which is declared above it.
     */
    public long intervalMillis = rotateIntervalSeconds * 1000L;
    public float touchStartX;
    /**
     * Set through setActualCount; it drives the offset and the wrap below zero.
     */
    public int actualCount;

    /**
     * True while a rotation message is pending, so startAutoRotate does not post a second one.
     */
    public boolean autoRotating;
    public boolean autoRotateEnabled;

    public AutoRotateViewPager(Context context) {
        super(context);
        initRotation();
    }

    public AutoRotateViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRotation();
    }

    private void swipe(int direction) {
        PagerAdapter adapter = this.getAdapter();
        if (adapter != null) {
            final int count = adapter.getCount();
            // With zero or one page there is nothing to move to.
            if (count <= 1) {
                return;
            }

            int index = getCurrentItem();
            if (direction == directionRight) {
                index -= 1;
            } else {
                index += 1;
            }

            // These jumps call the two-argument setCurrentItem, so no offset is added. With count
            // 4 and actualCount 4, moving left from 3 gives 4 == count and jumps to 0, and moving
            // right from 0 gives -1 and jumps to 3, both without animation.
            if (index < 0) {
                this.setCurrentItem(actualCount - 1, false);
            } else if (index == count) {
                this.setCurrentItem(0, false);
            } else {
                this.setCurrentItem(index, true);
            }
        }
    }

    private void initRotation() {
        handler = new RotateHandler(this);
        // The page listener is added only when TalkBack is enabled, so a focused pager announces
        // each new page.
        if (AppManager.getModels().getVoiceOver().isTalkBackEnabled()) {
            this.addOnPageChangeListener(pageChangeListener);
        }

    }

    /**
     * getAdapter() is read without a null check; actualCount 4 gives 20000, and an empty adapter
     * gives 0.
     */
    private int getOffset() {
        int offset = 0;
        int page = getAdapter().getCount();
        if (page == 0) {
            return 0;
        }
        offset = actualCount * 5000;
        return offset;
    }

    /**
     * Records the start X on ACTION_DOWN and returns a direction on move or up once travel exceeds
     * minDragDistance, otherwise -1. With a threshold of 50, start 300 and release at 200,
     * leftSwipeDistance is 100, giving directionLeft. Unmasked getAction makes pointer events fall
     * through to -1.
     */
    private int directionOf(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float leftSwipeDistance = touchStartX - ev.getX();
                float rightSwipeDistance = ev.getX() - touchStartX;
                if (leftSwipeDistance > minDragDistance) return directionLeft;
                if (rightSwipeDistance > minDragDistance) return directionRight;
                break;
        }
        return -1;
    }

    private void postRotation(long delay) {
        if (handler == null) {
            return;
        }
        // Drops any pending message first, so only one rotation is queued at a time.
        handler.removeMessages(ROTATE_WHAT);
        handler.sendEmptyMessageDelayed(ROTATE_WHAT, delay);
    }

    public boolean isAutoRotateEnabled() {
        return autoRotateEnabled;
    }

    public void setAutoRotateEnabled(boolean enableRotation) {
        this.autoRotateEnabled = enableRotation;
    }

    /**
     * Maps a page into the offset range without smooth scrolling. For example, with adapter count
     * 40000 and actualCount 4, item = 1 gives 1 + 20000 = 20001.
     */
    @Override
    public void setCurrentItem(int item) {
        // With an empty adapter the page is passed on unchanged.
        if (getAdapter().getCount() == 0) {
            super.setCurrentItem(item, false);
        } else {
            int offset = getOffset();
            super.setCurrentItem(item % getAdapter().getCount() + offset, false);
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Releasing a key restarts rotation and pressing one stops it. D-pad left on the first
        // item wraps to the last, and D-pad right on the last item wraps to the first; both
        // consume the event.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            startAutoRotate();
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            stopAutoRotate();
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (getCurrentItem() == 0) {
                    swipeToRight();
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (getCurrentItem() == this.getAdapter().getCount() - 1) {
                    swipeToLeft();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        // Runs before the switch so that ACTION_DOWN records touchStartX for the later up event.
        int direction = directionOf(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                stopAutoRotate();
                break;
            case MotionEvent.ACTION_UP:
                startAutoRotate();
                // A release that passed the drag threshold is taken over here only on item 0;
                // elsewhere super handles the drag.
                if (direction == directionRight && getCurrentItem() == 0) {
                    swipeToRight();
                    return true;
                }
                if (direction == directionLeft && getCurrentItem() == 0) {
                    swipeToLeft();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Hiding the window halts rotation; showing it restarts rotation if it is enabled.
        if (visibility != VISIBLE) {
            stopAutoRotate();
        } else {
            startAutoRotate();
        }
    }

    public void setActualCount(int actualCount) {
        this.actualCount = actualCount;
    }

    public void startAutoRotate() {
        // Nothing happens when rotation is already pending or has not been enabled.
        if (autoRotating || !autoRotateEnabled) {
            return;
        }
        postRotation(intervalMillis);
        autoRotating = true;
    }

    public void stopAutoRotate() {
        if (handler == null || !autoRotating) {
            return;
        }
        autoRotating = false;
        handler.removeMessages(ROTATE_WHAT);
    }

    public void swipeToLeft() {
        swipe(directionLeft);
    }

    public void swipeToRight() {
        swipe(directionRight);
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The accessibility event is sent only while the pager holds focus.
            if (AutoRotateViewPager.this.hasFocus()) {
                AutoRotateViewPager.this.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Handles rotate messages.
     */
    public static class RotateHandler extends Handler {
        /**
         * A weak reference lets the pager be collected even while a delayed message is still
         * queued.
         */
        public final WeakReference<AutoRotateViewPager> pagerRef;


        public RotateHandler(AutoRotateViewPager pager) {
            this.pagerRef = new WeakReference<>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Advances one page and queues the next message; once the pager is gone, the chain
                // stops.
                case ROTATE_WHAT:
                    AutoRotateViewPager pager = pagerRef.get();
                    if (pager != null) {
                        pager.swipeToLeft();
                        scheduleRotation(pager, getIntervalMillis(pager));
                    }
                    break;
            }
        }
    }


    /**
     * Static helpers give the nested handler access to the pager's private postRotation and its
     * interval.
     */
    public static void scheduleRotation(AutoRotateViewPager pager, long time) {
        pager.postRotation(time);
    }

    public static long getIntervalMillis(AutoRotateViewPager pager) {
        return pager.intervalMillis;
    }


}
