/*
 * A Button that scales up when it gains focus and back down when it loses it, as long as it is
 * visible. Every constructor calls applyAttributes, which loads both animations once and sets the
 * label from ClientDictionary when the layout names a text resource. onFocusChanged uses the
 * focused flag so a scale-down only follows a scale-up, and the scale-down's listener clears the
 * animation once it ends.
 */
package com.symerex.client.connect.core.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

import com.symerex.client.connect.core.R;
import com.symerex.client.connect.core.util.UiUtils;
import app.dictionary.ClientDictionary;

/**
 * Apply scale up and scale down animation for the button.
 */
public class AnimatedButton extends Button {

    /**
     * Both run with fill-after enabled, so the scaled size remains on screen after the animation
     * finishes.
     */
    public Animation scaleUpAnimation;
    public Animation scaleDownAnimation;
    /**
     * True between a scale-up and the next scale-down; it keeps a button that never grew from
     * playing the shrink animation.
     */
    public boolean focused;

    public AnimatedButton(Context context) {
        super(context);
        this.applyAttributes(null);
    }

    public AnimatedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.applyAttributes(attrs);
    }

    public AnimatedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.applyAttributes(attrs);
    }

    /**
     * Each animation is loaded only once, so a repeated call leaves them unchanged. The text comes
     * from ClientDictionary when the attribute set yields a resource id; -1 means no text attribute.
     */
    public void applyAttributes(AttributeSet attrs) {
        if (scaleUpAnimation == null) {
            // Loaded with the application context; fill-after keeps the enlarged size while the
            // button stays focused.
            scaleUpAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.scale_up_tv_button_animation);
            scaleUpAnimation.setFillAfter(true);
            scaleUpAnimation.setFillEnabled(true);
        }

        if (scaleDownAnimation == null) {
            scaleDownAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.scale_down_tv_button_animation);
            scaleDownAnimation.setFillAfter(true);
            scaleDownAnimation.setFillEnabled(true);
            // Only the scale-down gets a listener, because the scale-up must keep its final frame
            // for as long as focus lasts.
            scaleDownAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Drops the finished scale-down so the view no longer holds a filled-after
                    // transformation and draws at its plain size.
                    clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        // A null attribute set, as from the one-argument constructor, keeps whatever text the
        // button already has.
        if (attrs != null) {
            int resId = UiUtils.getTextResourceFromAttributeSet(attrs);
            if (resId != -1) {
                setText(ClientDictionary.getInstance().getString(resId));
            }
        }
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // A hidden or gone button loses any running or held scale and returns early, leaving the
        // focused flag as it was.
        if (getVisibility() != View.VISIBLE) {
            clearAnimation();
            return;
        }

        if (gainFocus) {
            focused = true;
            startAnimation(scaleUpAnimation);
        } else {
            if (focused) {
                focused = false;
                startAnimation(scaleDownAnimation);
            }
        }
    }

    /**
     * Resolves a color resource through UiUtils against this view's context.
     */
    @ColorInt
    public int resolveColor(@ColorRes int colorId) {
        return UiUtils.getColor(this.getContext(), colorId);
    }
}
