/*
 * Checks that a four-digit PIN field created in code reports the typed PIN to its listener only
 * once four characters are present, and that it can be laid out and drawn on a bitmap canvas.
 */
package com.symerex.client.connect.core.parental;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomPinEditTextViewTest {

    @Test
    public void handsOverThePinOnlyOnceAllFourDigitsAreTyped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomPinEditTextView pinView = new CustomPinEditTextView(activity);
        List<String> entered = new ArrayList<>();
        pinView.setOnPinEnteredListener(entered::add);

        // One and three characters are too few, so the list must still be empty after both calls.
        pinView.setText("1");
        pinView.setText("123");
        assertEquals(0, entered.size());

        pinView.setText("1234");
        assertEquals(1, entered.size());
        assertEquals("1234", entered.get(0));
    }

    @Test
    public void aPinFieldMadeInCodeDrawsItsCellsAndMasks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomPinEditTextView pinView = new CustomPinEditTextView(activity);
        pinView.setText("12");
        // This test has no assertion: it passes if laying out and drawing a 300 by 80 field
        // holding two characters throws nothing.
        pinView.layout(0, 0, 300, 80);
        pinView.draw(new Canvas(Bitmap.createBitmap(300, 80, Bitmap.Config.ARGB_8888)));
    }
}
