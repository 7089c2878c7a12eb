/*
 * Makes a RecyclerView claim a touch gesture only when the finger moves past the touch slop along
 * an axis its layout manager can scroll. This lets nested lists of different orientations each
 * keep their own swipes. A down event records the pointer and its start point, and move events
 * compare the distance moved against that start. touchSlop follows the value passed to
 * setScrollingTouchSlop.
 */
package com.symerex.client.connect.mobile.tablet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

/**
 * NestedRecyclerView 用 RecyclerView 的 Nested Recyclers
 *
 * 确保用户交互传送到相应 RecyclerViews
 */
public class NestedRecyclerView extends RecyclerView {
    /**
     * Adding 0.5 before the int cast rounds a non-negative coordinate to the nearest pixel, e.g.
     * 10.6 becomes 11.
     */
    public static final float ROUND_OFF = 0.5f;
    public static final int INVALID_POINTER = -1;
    /**
     * Id of the pointer that last went down; the move check measures only this pointer.
     */
    public int activePointerId = INVALID_POINTER;

    public int initialTouchX;
    public int initialTouchY;
    public int touchSlop; // The touch slop for starting a scroll on the RecyclerView

    public NestedRecyclerView(Context context) {
        this(context, null);
    }

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Starts from the platform's default slop for this display.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isScrollingEvent = false;

        final int action = ev.getActionMasked();
        final int actionIndex = ev.getActionIndex();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                activePointerId = ev.getPointerId(actionIndex);
                initialTouchX = (int) (ev.getX(actionIndex) + ROUND_OFF);
                initialTouchY = (int) (ev.getY(actionIndex) + ROUND_OFF);
                // The start point is recorded, and the parent class still handles the down so it
                // can set up its own drag state.
                return super.onInterceptTouchEvent(ev);

            case MotionEvent.ACTION_MOVE:
                final int index = ev.findPointerIndex(activePointerId);
                // The tracked pointer is not in this event, so the gesture is not claimed.
                if (index < 0) {
                    return false;
                }

                final int x = (int) (ev.getX(index) + ROUND_OFF);
                final int y = (int) (ev.getY(index) + ROUND_OFF);

                if (getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Once a drag is under way, the parent class keeps deciding for the rest of
                    // it.
                    return super.onInterceptTouchEvent(ev);
                }

                final int dx = x - initialTouchX;
                final int dy = y - initialTouchY;

                boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                boolean canScrollVertically = getLayoutManager().canScrollVertically();

                // 位移超过 touchSlop 且该方向占优（或另一方向也可滚动）时，才交给 RecyclerView 拦截
                if (canScrollHorizontally && Math.abs(dx) > touchSlop && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)) {
                    isScrollingEvent = true;
                } else if (canScrollVertically && Math.abs(dy) > touchSlop && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally)) {
                    isScrollingEvent = true;
                }
                break;

            default:
                return super.onInterceptTouchEvent(ev);
        }

        // If the move is not a scroll, false is returned without calling the parent class. If it
        // is, the parent class makes the final decision.
        return isScrollingEvent ? super.onInterceptTouchEvent(ev) : isScrollingEvent;
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Mirrors the parent's choice of slop. Any other constant leaves touchSlop unchanged.
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                touchSlop = vc.getScaledPagingTouchSlop();
                break;
        }
    }
}
