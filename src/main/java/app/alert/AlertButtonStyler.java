/*
 * Gives three alert buttons a shared look and a focus zoom. Each button gets equal horizontal
 * margins and the same background, and one focus listener scales a button up when it gains focus
 * and back down when a focused button loses it. setup ends by requesting focus on the first
 * button, so that button starts enlarged if the request succeeds.
 */
package app.alert;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import app.core.AppResources.AnimationIds;
import app.core.AppResources.DimenIds;
import app.core.AppResources.DrawableIds;

public class AlertButtonStyler {

    public static void setup(Context context, final Button btnOne, final Button btnTwo, final Button btnThree) {

        applyPadding(btnOne);
        applyPadding(btnTwo);
        applyPadding(btnThree);

        applyBackground(btnOne);
        applyBackground(btnTwo);
        applyBackground(btnThree);

        // fillAfter keeps the final scale once the animation ends, so a focused button stays
        // enlarged until scaleDown runs.
        final Animation scaleUp = AnimationUtils.loadAnimation(context, AnimationIds.scale_up_alert_button_animation);
        scaleUp.setFillAfter(true);
        scaleUp.setFillEnabled(true);

        final Animation scaleDown = AnimationUtils.loadAnimation(context, AnimationIds.scale_down_alert_button_animation);
        scaleDown.setFillAfter(true);
        scaleDown.setFillEnabled(true);

        // scale up on focus gain, scale back down on focus loss after having been focused
        View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {

            // One listener instance serves all three buttons, so they share this flag. It stops a
            // focus loss from playing scaleDown unless a focus gain came first.
            private boolean mHasFocused;
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mHasFocused = true;
                    view.startAnimation(scaleUp);
                } else if (mHasFocused) {
                    mHasFocused = false;
                    view.startAnimation(scaleDown);
                }
            }
        };
        btnOne.setOnFocusChangeListener(listener);
        btnTwo.setOnFocusChangeListener(listener);
        btnThree.setOnFocusChangeListener(listener);

        btnOne.requestFocus();
    }

    public static void applyPadding(Button button) {
        // The dimension is used as left and right margins, not padding, and the cast truncates, so
        // 12.7 px becomes 12. The new wrap-content params replace any the button already had.
        int padding = (int) button.getResources().getDimension(
                DimenIds.animated_alert_dialog_padding);
        android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(padding, 0, padding, 0);
        button.setLayoutParams(params);
    }

    public static void applyBackground(Button button) {
        button.setBackgroundResource(DrawableIds.btn);
    }
}
