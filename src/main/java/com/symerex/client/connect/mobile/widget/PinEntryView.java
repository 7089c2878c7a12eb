package com.symerex.client.connect.mobile.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import app.util.StringUtils;

/**
 * EditText that draws its own underlined cells and mask glyphs instead of the typed digits; the
 * default background is removed when attributes are read.
 */
public class PinEntryView extends AppCompatEditText
{
    /**
     * The space between each PIN digit
     */
    public float cellSpacing = 20;

    /**
     * The width of each PIN digit
     */
    public float cellWidth;

    /**
     * The offset for the PIN digit (to move it up a bit)
     */
    public float textBottomOffset = 16;

    /**
     * The line width
     */
    public float lineWidth = 1;

    /**
     * The line paint
     */
    public Paint linePaint;

    /**
     * The android XML namespace
     */
    public static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";

    /**
     * The line color used when rendering
     */
    public int lineColor = Color.GRAY;

    /**
     * The maximum length for the PIN number
     */
    public int maxPinLength = 4;

    /**
     * The mask used to display the PIN number
     */
    public String maskText = "\u25cf";

    /**
     * The PIN digits to paint
     */
    public String maskChars = "\u25cf";

    /**
     * The PIN listener
     */
    public OnPinEnteredListener pinEnteredListener;


    /**
     * @see android.widget.TextView#TextView(android.content.Context)
     */
    public PinEntryView(Context context)
    {
        super(context);
        maskChars = getMaskChars();
        updatePaint();
    }

    /**
     * @see android.widget.TextView#TextView(android.content.Context, AttributeSet)
     */
    public PinEntryView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * @see android.widget.TextView#TextView(android.content.Context, AttributeSet, int)
     */
    public PinEntryView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Initialize the attributes
     *
     * @param context The Android context
     * @param attrs   The Android attributes
     */
    private void initAttributes(Context context, AttributeSet attrs)
    {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = metrics.density;
        // Dimensions start in dp and are scaled by density once here. With density 2, lineWidth 1
        // becomes 2 px, cellSpacing 20 becomes 40 px and textBottomOffset 16 becomes 32 px.
        // Running this again would scale them twice.
        lineWidth *= px;

        // Clears the default EditText background so only the drawn cell lines show.
        setBackgroundResource(0);

        cellSpacing = cellSpacing * px;
        textBottomOffset = textBottomOffset * px;

        // Reads android:maxLength and android:textColor as raw ints, falling back to 4 cells and
        // gray.
        maxPinLength = attrs.getAttributeIntValue(ANDROID_NAMESPACE, "maxLength", 4);
        lineColor = attrs.getAttributeIntValue(ANDROID_NAMESPACE, "textColor", Color.GRAY);

        if (StringUtils.isValid(maskText))
        {
            maskChars = getMaskChars();
        }

        // Must run after lineColor is read, because the paint copies the color at build time.
        updatePaint();

        // Returning false from onCreateActionMode keeps the selection action mode (copy, paste and
        // similar) from ever starting.
        super.setCustomSelectionActionModeCallback(new ActionMode.Callback()
        {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu)
            {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu)
            {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode)
            {
                // Do nothing
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem)
            {
                return false;
            }
        });
    }

    /**
     * Update the PIN entry paint
     */
    private void updatePaint()
    {
        // Copies the text paint so the mask uses the same text size and typeface. Later changes to
        // linePaint leave getPaint() untouched.
        linePaint = new Paint(getPaint());
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(lineColor);
    }

    /**
     * Get the PIN characters for the masks
     *
     * @return A string of PIN number characters
     */
    private String getMaskChars()
    {
        // Repeats the mask once per cell, e.g. four copies for maxPinLength 4. onDraw reads one
        // char per cell index, so the result needs at least maxPinLength chars.
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < maxPinLength; i++)
        {
            stringBuilder.append(maskText);
        }

        return stringBuilder.toString();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        int width = getWidth() - getPaddingRight() - getPaddingLeft();
        // Splits the inner width into equal cells with fixed gaps. Width 300, spacing 40 and 4
        // cells give (300 - 3 * 40) / 4 = 45 px per cell.
        cellWidth = (width - (cellSpacing * (maxPinLength - 1))) / maxPinLength;

        int startX = getPaddingLeft();
        int bottom = getHeight() - getPaddingBottom();

        int textLength = getText().length();
        float[] textWidths = new float[textLength];
        // Only textWidths[0] is used below, so every glyph is centred by the width of the first
        // typed character.
        getPaint().getTextWidths(getText(), 0, textLength, textWidths);

        for (int i = 0; i < maxPinLength; i++)
        {
            // An underline is drawn for every cell, whether filled or not.
            canvas.drawLine(startX, bottom, startX + cellWidth, bottom, linePaint);

            // A mask glyph appears only in cells that already have a typed character.
            if (getText().length() > i)
            {
                float middle = startX + cellWidth / 2;
                canvas.drawText(maskChars, i, i + 1, middle - textWidths[0] / 2, bottom - textBottomOffset, linePaint);
            }

            startX += cellWidth + cellSpacing;
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
    {
        // The listener is optional. Start fires whenever the length becomes 1, including after
        // deleting back to one digit. Finish fires whenever the length equals maxPinLength.
        if (pinEnteredListener != null)
        {

            if (text.length() == 1)
            {
                pinEnteredListener.onPinEnterStarted();
            }
            else if (text.length() == maxPinLength)
            {
                pinEnteredListener.onPinEnterFinished(text.toString());
            }
        }
    }

    /**
     * Set the color of the PIN numbers and underlines
     *
     * @param color The color to use
     */
    public void setLineColor(int color)
    {
        this.lineColor = color;
        // linePaint holds a copy of the color, so it has to be rebuilt before redrawing.
        updatePaint();
        invalidate();
    }

    /**
     * Set mask character to use for the PIN numbers. The default is '\u25cf'.
     *
     * @param mask The mask character
     */
    public void setMask(String mask)
    {
        maskText = mask;
        maskChars = getMaskChars();
        invalidate();
    }

    /**
     * Set the maximum length of the PIN
     *
     * @param length The maximum length for the PIN
     */
    public void setMaxPinLength(int length)
    {
        // Changes only the drawn cells and the completion length; no input filter is set here.
        maxPinLength = length;
        maskChars = getMaskChars();
        invalidate();
    }

    /**
     * Set listener that is notified when a PIN has been entered
     *
     * @param pinEnteredListener The PIN entered listener
     */
    public void setOnPinEnteredListener(OnPinEnteredListener pinEnteredListener)
    {
        this.pinEnteredListener = pinEnteredListener;
    }

    /**
     * Ensure the keyboard is displayed
     */
    public void showKeyBoard()
    {
        // Asks for the keyboard 200 ms after posting, on the UI thread, rather than immediately.
        postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(this, 0);
        }, 200);
    }

    /**
     * The PIN entry listener
     */
    public interface OnPinEnteredListener
    {
        /**
         * Notifies that a PIN is about to be entered
         */
        void onPinEnterStarted();

        /**
         * Notifies that a finished PIN has been entered
         *
         * @param str The String representation of the PIN
         */
        void onPinEnterFinished(String str);
    }
}
