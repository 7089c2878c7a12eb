package com.symerex.client.connect.core.parental;

import android.content.Context;
import android.util.AttributeSet;

import com.symerex.client.connect.mobile.widget.PinEntryView;

/**
 * PIN field of the parental screens: a {@link PinEntryView} that hands the whole PIN to its
 * listener once the last digit is typed.
 */
public class CustomPinEditTextView extends PinEntryView {

    /**
     * Told the PIN once it has all its digits.
     */
    public interface OnPinEnteredListener {
        void onPinEntered(String pin);
    }

    public CustomPinEditTextView(Context context) {
        super(context);
    }

    public CustomPinEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPinEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnPinEnteredListener(final OnPinEnteredListener listener) {
        setOnPinEnteredListener(listener == null ? null : new PinEntryView.OnPinEnteredListener() {
            @Override
            public void onPinEnterStarted() {
            }

            @Override
            public void onPinEnterFinished(String pin) {
                listener.onPinEntered(pin);
            }
        });
    }
}
