package com.symerex.client.connect.core.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view whose text resource from the layout is looked up in the client dictionary, so that
 * the operator's texts and the chosen language apply.
 */
public class LocalizedTextView extends AppCompatTextView {

    public LocalizedTextView(Context context) {
        super(context);
    }

    public LocalizedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Localizer.localizeText(this, attrs);
    }

    public LocalizedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Localizer.localizeText(this, attrs);
    }
}
