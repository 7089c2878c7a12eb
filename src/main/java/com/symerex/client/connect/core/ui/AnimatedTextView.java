/*
 * A text view that scales on focus changes and switches its text color by focus, selection, press
 * and enabled state. applyAttributes, run from every constructor, sets the starting colors through
 * setupColors, reads scale, duration and horizontal pivot from styled attributes with resource
 * defaults, and builds the focus-in and focus-out ScaleAnimation pair. Touch-down and clicks mark
 * the view selected, which recomputes colors through setupColors unless setCustomColor has fixed
 * them. setSelectable(false) turns setSelected into a no-op.
 */
package com.symerex.client.connect.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.symerex.client.connect.core.R;
import com.symerex.client.connect.core.util.UiUtils;
import app.dictionary.ClientDictionary;

/**
 * Apply the selected text color properly by using selected flag of the textView.
 */
public class AnimatedTextView extends AppCompatTextView {

    /**
     * Used directly as the vertical pivot fraction, so scaling centers vertically.
     */
    public static final float DEFAULT_PIVOT_Y_GRAVITY = 0.5f;
    /**
     * A percentage, divided by 100 when the animations are built: 50 puts the pivot at the
     * horizontal center.
     */
    public static final float DEFAULT_PIVOT_X_GRAVITY = 50.0f;
    /**
     * Scale 1 is the view's normal size: the start of focus-in and the end of focus-out.
     */
    public static final int DEFAULT_ANIMATION_SCALE = 1;
    /**
     * When true, setupColors takes the selected focused and pressed colors but the non-selected
     * normal color, whatever the selected argument is.
     */
    public boolean selectedColorsEnabled;
    public int focusedTextColor;
    public int pressedTextColor;
    public int normalTextColor;
    public int disabledTextColor;
    /**
     * Set by setCustomColor; makes setupColors return at once so selection changes keep the custom
     * colors.
     */
    public boolean customColorSet;
    /**
     * True while the focus-in scale is held; focus-out only plays when it is set, and setSelected
     * clears it.
     */
    public boolean focusAnimated;
    public Animation focusInAnimation;
    public Animation focusOutAnimation;
    /**
     * Zero means unset; any other value replaces the normal color after focus is lost.
     */
    public int unFocusedTextColor;
    public boolean selectable = true;

    public AnimatedTextView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public AnimatedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public AnimatedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        // Runs before attributes are read, so colors exist even when attrs is null.
        setupColors(isSelected());

        TypedValue value = new TypedValue();
        // Resolves references; the fraction read as a float becomes the default focused scale.
        getResources().getValue(R.fraction.scale_normal, value, true);
        float scale = value.getFloat();
        int duration = getResources().getInteger(R.integer.default_text_animation_duration);
        float pivotX = DEFAULT_PIVOT_X_GRAVITY;
        float pivotY = DEFAULT_PIVOT_Y_GRAVITY;

        Context context = getContext();
        if (context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnimationAttributes);

            // The gravity is an integer percentage: 0 pivots on the left edge, 100 on the right.
            pivotX = typedArray.getInt(R.styleable.AnimationAttributes_animationGravity,
                    (int) DEFAULT_PIVOT_X_GRAVITY);
            scale = typedArray.getFloat(R.styleable.AnimationAttributes_animationScale,
                    value.getFloat());
            duration = typedArray.getInt(R.styleable.AnimationAttributes_animationDuration,
                    duration);

            // Recycled before the text lookup, which reads the AttributeSet rather than the
            // TypedArray.
            typedArray.recycle();
            int resId = UiUtils.getTextResourceFromAttributeSet(attrs);
            if (resId != -1) {
                setText(ClientDictionary.getInstance().getString(resId));
            }
        }

        // With scale 1.1 and gravity 50, focus-in grows from 1 to 1.1 around (0.5, 0.5) of the
        // view; pivotX is a float, so pivotX / 100 keeps its fraction.
        focusInAnimation = new ScaleAnimation(DEFAULT_ANIMATION_SCALE, scale, DEFAULT_ANIMATION_SCALE, scale,
                ScaleAnimation.RELATIVE_TO_SELF, pivotX / 100, ScaleAnimation.RELATIVE_TO_SELF, pivotY);

        focusOutAnimation = new ScaleAnimation(scale, DEFAULT_ANIMATION_SCALE, scale, DEFAULT_ANIMATION_SCALE,
                ScaleAnimation.RELATIVE_TO_SELF, pivotX / 100, ScaleAnimation.RELATIVE_TO_SELF, pivotY);
        focusInAnimation.setDuration(duration);
        focusOutAnimation.setDuration(duration);

        // Fill-after holds the final scale, so a focused view stays enlarged until focus-out runs.
        focusInAnimation.setFillAfter(true);
        focusInAnimation.setFillEnabled(true);
        focusOutAnimation.setFillAfter(true);
        focusOutAnimation.setFillEnabled(true);
    }

    private void setupColors(boolean selected) {
        if (customColorSet) {
            return;
        }

        // Otherwise the selected argument chooses between the selected and the non-selected color
        // sets.
        if (selectedColorsEnabled) {
            focusedTextColor = resolveColor(R.color.selected_text_color_focused_state);
            pressedTextColor = resolveColor(R.color.selected_text_color_pressed_state);
            normalTextColor = resolveColor(R.color.non_selected_text_color_normal_state);
        } else if (selected) {
            focusedTextColor = resolveColor(R.color.selected_text_color_focused_state);
            pressedTextColor = resolveColor(R.color.selected_text_color_pressed_state);
            normalTextColor = resolveColor(R.color.selected_text_color_normal_state);
        } else {
            focusedTextColor = resolveColor(R.color.non_selected_text_color_focused_state);
            pressedTextColor = resolveColor(R.color.non_selected_text_color_pressed_state);
            normalTextColor = resolveColor(R.color.non_selected_text_color_normal_state);
        }

        // The disabled color is set on every call that gets past the custom-color check.
        disabledTextColor = resolveColor(R.color.disabled_text_color_normal_state);
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Gaining focus always restarts the grow animation and switches to the focused color.
        if (gainFocus) {
            focusAnimated = true;
            startAnimation(focusInAnimation);
            setTextColor(focusedTextColor);
        } else {
            if (focusAnimated) {
                startAnimation(focusOutAnimation);
                focusAnimated = false;
            }
            // Normal color first, then the unfocused override when one was set.
            setTextColor(normalTextColor);

            if (unFocusedTextColor != 0) {
                setTextColor(unFocusedTextColor);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN selects; the event still reaches super, so press and click handling go
        // on as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setSelected(true);
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // Covers clicks that come without a touch, such as D-pad or programmatic clicks.
        setSelected(true);
        return super.performClick();
    }

    public void setCustomColor(@ColorRes int focusedState,
                               @ColorRes int pressedState,
                               @ColorRes int normalState) {
        // Leaves disabledTextColor as setupColors last set it, since later setupColors calls now
        // return early.
        customColorSet = true;
        selectedColorsEnabled = false;
        focusedTextColor = resolveColor(focusedState);
        pressedTextColor = resolveColor(pressedState);
        normalTextColor = resolveColor(normalState);
        setTextColor(normalTextColor);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling again does not restore a color; the disabled color stays until focus or
        // selection sets another.
        if (!enabled) {
            setTextColor(disabledTextColor);
        }
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public void setSelected(boolean selected) {
        // A non-selectable view ignores both select and deselect. Otherwise colors are recomputed,
        // any held scale is cancelled so the view returns to normal size, and the pressed color is
        // shown.
        if (selectable) {
            super.setSelected(selected);
            setupColors(selected);
            clearAnimation();
            focusAnimated = false;
            setTextColor(pressedTextColor);
        }
    }

    @ColorInt
    public int resolveColor(@ColorRes int colorId) {
        return UiUtils.getColor(this.getContext(), colorId);
    }

    public void setUnFocusedTextColor(int textColor) {
        unFocusedTextColor = textColor;
    }
}
