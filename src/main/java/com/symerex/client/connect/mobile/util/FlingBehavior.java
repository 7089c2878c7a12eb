package com.symerex.client.connect.mobile.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Custom Behavior class that adjusts the fling velocity for AppBarLayout to the current scroll direction.
 */
public final class FlingBehavior extends AppBarLayout.Behavior {

    /**
     * This is the top index of the first child in the RecyclerView that we feel safe to allow AppBarLayout to expand on fling.
     * Basically, we consider the user to be at the top of the screen (in terms of RecyclerView child visibility),
     * if the first visible child is within top 4 on the screen.
     */
    public static final int TOP_CHILD_FLING_THRESHOLD = 3;

    public boolean scrollingDown;

    public FlingBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        float flingAdjustedVelocityY = ((velocityY > 0 && !scrollingDown) || (velocityY < 0 && scrollingDown)) ? velocityY * -1 : velocityY;

        // This condition checks if the top visible child is close enough to the top of the RecyclerView
        if(target instanceof RecyclerView && flingAdjustedVelocityY < 0) {
            RecyclerView recyclerView = (RecyclerView) target;
            consumed = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0)) > TOP_CHILD_FLING_THRESHOLD;
        }

        return super.onNestedFling(coordinatorLayout, child, target, velocityX, flingAdjustedVelocityY, consumed);
    }

    @Override
    public void onNestedPreScroll (CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                   int dx, int dy, int[] consumed) {

        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        scrollingDown = dy > 0;
    }
}
