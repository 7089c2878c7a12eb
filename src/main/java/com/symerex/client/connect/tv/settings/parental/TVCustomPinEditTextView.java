package com.symerex.client.connect.tv.settings.parental;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.symerex.client.connect.core.parental.CustomPinEditTextView;

import app.tv.settings.pin.PinKeypad;

/**
 * PIN field of the TV screens, typed on the on-screen keypad that sits beside it in the layout.
 */
public class TVCustomPinEditTextView extends CustomPinEditTextView {

    public TVCustomPinEditTextView(Context context) {
        super(context);
    }

    public TVCustomPinEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TVCustomPinEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Fills the keypad container of the screen's root view with the keys that type into this field.
     */
    public void initPinViewHandler(View rootView) {
        new PinKeypad(rootView, this).addInputKeys();
    }
}
