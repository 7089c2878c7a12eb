/*
 * A horizontal EPG program row whose scroll position is driven by time, using EpgConfig to convert
 * between seconds and pixels. setEpgConfig must be called before any time-based method, since they
 * all read it. Drag moves are consumed without scrolling, item animations are off, and scrolls
 * coming from an accessibility action are dropped under the condition noted in scrollBy. The row
 * moves through scrollToTime or hardScrollToCurrentTime instead.
 */
package com.symerex.client.connect.core.epg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.util.DeviceType;

import app.epg.EpgConfig;
import app.epg.ProgramAdapter;
import app.content.catalog.ViewAppUtilsKtKt;
import shared.helpers.MessageBuilder;

public class RowRecyclerView extends RecyclerView {
    public static final String PERFORM_ACCESSIBILITY_ACTION_INTERNAL = "performAccessibilityActionInternal";
    public EpgConfig epgConfig;

    public RowRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Null item animator, so adapter updates apply without change animations.
        setItemAnimator(null);
    }

    public RowRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setItemAnimator(null);
    }

    public RowRecyclerView(Context context) {
        super(context);
        setItemAnimator(null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so touches pass to the program items.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Down, up and other events keep default handling; only moves are consumed without calling
        // super, so the row cannot be dragged.
        if (e == null || e.getAction() != MotionEvent.ACTION_MOVE) {
            return super.onTouchEvent(e);
        }
        return true;
    }

    @Override
    public void scrollBy(int x, int y) {
        // Scrolls requested from an accessibility action are ignored outside Fire TV while spoken feedback is on
        if (!MessageBuilder.isAccessibilityEnabled() || (AppManager.getDeviceType() == DeviceType.FIRE_TV) ||
                !ViewAppUtilsKtKt.methodIsInCallstack(PERFORM_ACCESSIBILITY_ACTION_INTERNAL)) {
            super.scrollBy(x, y);
        }
    }

    public long getFirstVisibleTime() {
        View item = getChildAt(0);
        // Reads the first attached child as a program holder; its start is clamped to the grid
        // start, so a program that began earlier counts from there.
        long itemStartTime = ((ProgramAdapter.ProgramViewHolder) getChildViewHolder(item)).program.getStartTime();
        itemStartTime = Math.max(itemStartTime, epgConfig.getStartTime());
        int firstVisibleXOffset = item.getLeft();
        // If the first item sits at left -50 and pixelsToDuration maps that to -300 s, a start of
        // 1000 gives a first visible time of 1300.
        long firstVisibleOffsetDuration = epgConfig.pixelsToDuration(firstVisibleXOffset);
        return itemStartTime - firstVisibleOffsetDuration;
    }

    public void setEpgConfig(EpgConfig epgConfig) {
        this.epgConfig = epgConfig;
    }

    public void scrollToTime(long time) {
        // Returns early because getFirstVisibleTime reads child 0.
        if (getChildCount() == 0) {
            return;
        }

        // The time difference to scroll is narrowed to int before converting to pixels.
        int firstVisibleStartTime = (int) (time - getFirstVisibleTime());
        int scrollBy = epgConfig.durationToPixels(firstVisibleStartTime);
        if (scrollBy != 0) {
            scrollBy(scrollBy, 0);
        }
        if (epgConfig.isAutoAdjustProgramTitle()) {
            // Clears the progress focus state on every attached item after a time scroll.
            setChildrenFocus(false);
        }
    }

    /**
     * Rebinds badges only on currently attached items; items not found in the row are skipped.
     */
    public void updateProgramBadges() {
        for (int i = 0; i < getChildCount(); i++) {
            ProgramAdapter.ProgramViewHolder vh =
                    (ProgramAdapter.ProgramViewHolder) findContainingViewHolder(getChildAt(i));
            if (vh != null) {
                vh.bindBadge();
            }
        }
    }

    public void setChildrenFocus(boolean hasFocus) {
        for (int i = 0; i < getChildCount(); i++) {
            ProgramAdapter.ProgramViewHolder vh =
                    (ProgramAdapter.ProgramViewHolder) getChildViewHolder(getChildAt(i));
            if (vh != null) {
                vh.updateProgress(hasFocus);
            }
        }
    }

    public void hardScrollToCurrentTime() {
        long currentTime = epgConfig.getCurrentTime();
        ProgramAdapter ep = (ProgramAdapter) getAdapter();
        int pos = ep.positionAtTime(currentTime);
        long itemStartTime = 0;
        // An out-of-range position leaves the start at 0, which the next line clamps up to the
        // grid start.
        if (pos >= 0 && pos < ep.getItemCount()) {
            itemStartTime = ep.getProgram(pos).getStartTime();
        }
        itemStartTime = Math.max(itemStartTime, epgConfig.getStartTime());
        long deltaTime = itemStartTime - currentTime;
        // Usually zero or negative: a program that began 600 s before the current time gives
        // durationToPixels(-600), pulling the item left so the current time lines up with the
        // row's left edge.
        int startPositionOffset = epgConfig.durationToPixels(deltaTime);
        ((LinearLayoutManager)getLayoutManager()).scrollToPositionWithOffset(pos, startPositionOffset);
    }
}
