package com.symerex.client.connect.core.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button whose text resource from the layout is looked up in the client dictionary.
 */
public class LocalizedButton extends AppCompatButton {

    public LocalizedButton(Context context) {
        super(context);
    }

    public LocalizedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Localizer.localizeText(this, attrs);
    }

    public LocalizedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Localizer.localizeText(this, attrs);
    }
}
