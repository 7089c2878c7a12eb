/*
 * A fragment that shows the terms of service. onCreateView inflates the layout and stores the
 * title view. onViewCreated fills the body text from the ClientDictionary entry keyed by
 * TERMS_OF_SERVICE_TEXT_KEY. onResume moves focus to the stored title when MessageBuilder reports
 * accessibility as enabled, which relies on onCreateView having set titleView first. Left and
 * right D-pad presses are reported as handled, and other keys go to the base class.
 */
package app.ui.terms;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symerex.client.connect.core.ui.LocalizedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import shared.helpers.MessageBuilder;
import app.content.catalog.AccessibilityKt;
import app.dictionary.ClientDictionary;
import app.menu.BaseUiFragment;
import app.playback.AppResources;

/**
 * {@code TermsOfServiceFragment} displays the terms of service for this client application.
 */
public class TermsOfServiceFragment extends BaseUiFragment {

    public static final String TERMS_OF_SERVICE_TEXT_KEY = "terms_of_service_text";

    public LocalizedTextView titleView;


    @Override
    public boolean dispatchOnKeyDown(KeyEvent keyEvent) {
        // Left/right key presses are consumed here and do not move focus.
        return keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ||
                keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT ||
                super.dispatchOnKeyDown(keyEvent);
    }

    /**
     * The layout is inflated with attachToParent set to false because the fragment framework
     * attaches the returned view itself.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        setRemoteInputEnabled(false);
        View view = inflater.inflate(AppResources.LayoutResources.terms_of_service_fragment,
                parent, false);
        titleView = view.findViewById(AppResources.IdResources.terms_of_service_title_txt);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus goes to the title in both the view system and the accessibility service, so
        // reading starts at the heading.
        if (MessageBuilder.isAccessibilityEnabled()) {
            titleView.requestFocus();
            AccessibilityKt.requestAccessibilityFocus(titleView);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        TextView textView = view.findViewById(AppResources.IdResources.terms_of_service_body);
        textView.setText(ClientDictionary.getInstance().getString(TERMS_OF_SERVICE_TEXT_KEY 
                ));
    }

    @NonNull
    @Override
    public String getScreenName() {
        // This literal has the same value as LogNames.TERMS_OF_SERVICE_LOG_NAME.
        return "Terms of Service";
    }

}
