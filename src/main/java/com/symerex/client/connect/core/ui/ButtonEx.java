/*
 * A Button with a custom font and text from ClientDictionary. The one-argument constructor picks a
 * Roboto Medium asset matching the current typeface's italic style and skips this in the layout
 * editor. The attribute constructors set the font from the CustomFont typeFace attribute through
 * TypefaceHelper, then replace the text when the attributes name a text resource.
 */
package com.symerex.client.connect.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.symerex.client.connect.core.R;
import app.scroll.TypefaceHelper;
import com.symerex.client.connect.core.util.UiUtils;
import app.dictionary.ClientDictionary;

public class ButtonEx extends Button {

    public ButtonEx(Context context) {
        super(context);
        initFont();
    }

    public ButtonEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypefaceHelper.setCustomFont(this, context, attrs, R.styleable.CustomFont, R.styleable.CustomFont_typeFace);
        applyText(attrs);
    }

    public ButtonEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypefaceHelper.setCustomFont(this, context, attrs, R.styleable.CustomFont, R.styleable.CustomFont_typeFace);
        applyText(attrs);
    }

    private void initFont() {
        String fontName;
        if (!isInEditMode()) {
            // getTypeface can be null, in which case the upright font is used.
            if (getTypeface() != null && getTypeface().isItalic()) {
                fontName = "Roboto-MediumItalic.ttf";
            } else {
                fontName = "Roboto-Medium.ttf";
            }

            setTypeface(TypefaceHelper.getCustomFont(getContext(), fontName));
        }
    }

    private void applyText(AttributeSet attrs) {
        if (attrs != null) {
            int resId = UiUtils.getTextResourceFromAttributeSet(attrs);
            // -1 means no text resource was found, so the existing text is kept.
            if (resId != -1) {
                setText(ClientDictionary.getInstance().getString(resId));
            }
        }
    }
}
