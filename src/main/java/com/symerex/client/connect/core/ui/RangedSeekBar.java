package com.symerex.client.connect.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Seek bar of the player that also holds the seekable window (start and end of the range that
 * may be played) and keeps a progress set by the user inside it. Progress set by the user can be
 * turned off, e.g. for live streams without time shift.
 */
public class RangedSeekBar extends AppCompatSeekBar {

    private int startRange;
    private int endRange;
    private boolean userCanSetProgress = true;

    public RangedSeekBar(Context context) {
        super(context);
    }

    public RangedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RangedSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getStartRange() {
        return startRange;
    }

    public int getEndRange() {
        return endRange;
    }

    /** Sets the seekable window; the secondary progress shows its end. */
    public void setRangeProgress(int start, int end) {
        startRange = start;
        endRange = end;
        setSecondaryProgress(end);
    }

    public void setUserCanSetProgress(boolean userCanSetProgress) {
        this.userCanSetProgress = userCanSetProgress;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!userCanSetProgress) {
            return false;
        }
        boolean handled = super.onTouchEvent(event);
        clampToRange();
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!userCanSetProgress && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            return false;
        }
        boolean handled = super.onKeyDown(keyCode, event);
        clampToRange();
        return handled;
    }

    private void clampToRange() {
        if (endRange > startRange) {
            setProgress(Math.max(startRange, Math.min(endRange, getProgress())));
        }
    }
}
