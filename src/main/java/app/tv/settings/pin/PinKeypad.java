/*
 * Builds an on-screen PIN keypad inside a given view and writes key presses into a
 * CustomPinEditTextView. The constructor finds the keys container in the target view. addInputKeys
 * then inflates one button per entry of the keypad string array. Each button gets the shared click
 * listener plus a listener for hardware digit keys. A button whose tag is numeric appends it to
 * the PIN text, and any other tag removes the last character.
 */
package app.tv.settings.pin;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.parental.CustomPinEditTextView;
import com.symerex.client.connect.core.util.DeviceType;

import app.dictionary.ClientDictionary;
import app.playback.AppResources.IdResources;
import app.playback.AppResources.LayoutResources;
import app.playback.AppResources.PrefStringIds;
import app.playback.AppResources.StringResources;
import app.util.StringUtils;

public class PinKeypad {
    public Context context;
    public LayoutInflater inflater;

    public View rootView;

    public CustomPinEditTextView pinView;
    public LinearLayout keysContainer;

    public View.OnClickListener keyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the button's string-array value, set in addInputKeys.
            String key = (String) v.getTag();

            // Any tag that does not fully match the number pattern, such as the delete label, acts
            // as backspace.
            if (isNumeric(key)) {
                pinView.setText(pinView.getText().toString() + v.getTag());
            } else {
                String text = pinView.getText().toString();
                // Backspace on empty text leaves it empty.
                if (text.length() > 0) {
                    text = text.substring(0, text.length() - 1);
                    pinView.setText(text);
                }
            }
        }
    };

    public PinKeypad(View target, CustomPinEditTextView pinView) {
        this.rootView = target;
        this.pinView = pinView;
        context = target.getContext();
        inflater = LayoutInflater.from(context);
        // The container must exist in the target view, but no keys are added until addInputKeys
        // runs.
        bindKeysContainer();
    }

    private void bindKeysContainer() {
        keysContainer = (LinearLayout) rootView.findViewById(IdResources.pin_view_keys_container);
    }

    public void addInputKeys() {
        String accessibilityDelete = ClientDictionary.getInstance().getString(StringResources.accessibility_delete);
        String deleteAbbreviated = ClientDictionary.getInstance().getString(StringResources.delete_abbreviated);
        // Stays empty outside Android TV, so there the description is just the key value joined
        // with an empty label.
        String keypadButtonLabel = "";
        if (AppManager.getDeviceType() == DeviceType.ANDROID_TV) {
            keypadButtonLabel = ClientDictionary.getInstance().getString(StringResources.accessibility_button);
        }
        // Each call adds a full set of buttons to the container, without removing ones added
        // earlier.
        for (String value : context.getResources().getStringArray(PrefStringIds.pin_view_input_keys_array)) {
            View keyView = inflater.inflate(LayoutResources.number_key_layout, null, false);
            LinearLayout keyLayout = (LinearLayout) keyView.findViewById(IdResources.pin_view_input_layout);
            Button keyButton = (Button) keyView.findViewById(IdResources.pin_view_input_btn);
            keyButton.setText(value);

            String contentDescription = "";
            // A case-insensitive match with the localized delete abbreviation gives that key the
            // spoken delete label instead of its visible text.
            if(deleteAbbreviated.equalsIgnoreCase(value)) {
                contentDescription = accessibilityDelete;
            } else {
                contentDescription = value;
            }
            keyButton.setTag(value);
            keyButton.setContentDescription(StringUtils.listToSpacedString(contentDescription, ",", keypadButtonLabel));
            keyButton.setOnClickListener(keyClickListener);
            keyButton.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // Hardware digits map by offset: KEYCODE_7 minus KEYCODE_0 gives 7, which
                        // is appended as "7". Returning true consumes the key.
                        if ((keyCode >= KeyEvent.KEYCODE_0) && (keyCode <= KeyEvent.KEYCODE_9)) {
                            //Input
                            pinView.setText(pinView.getText() + String.valueOf(keyCode - KeyEvent.KEYCODE_0));
                            return true;
                        } else if ((keyCode >= KeyEvent.KEYCODE_NUMPAD_0) && (keyCode <= KeyEvent.KEYCODE_NUMPAD_9)) {
                            //Input
                            pinView.setText(pinView.getText() + String.valueOf(keyCode - KeyEvent.KEYCODE_NUMPAD_0));
                            return true;
                        }
                    }
                    // Key-down events and non-digit keys are not consumed, so the button's normal
                    // key handling still runs.
                    return false;
                }
            });

            keysContainer.addView(keyLayout);
        }

        keysContainer.requestFocus();
    }

    private boolean isNumeric(String str) {
        // Allows an optional sign and decimal point. For example, "7" and "-1.5" match, while ""
        // and "abc" do not.
        return str.matches("[-+]?\\d*\\.?\\d+");
    }

}
