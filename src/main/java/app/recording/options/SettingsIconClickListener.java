/*
 * Turns a click on any view into a call to the settings icon listener, ignoring which view was
 * clicked.
 */
package app.recording.options;

import android.view.View;

/**
 * OnClickListener for settings icon
 */
public final class SettingsIconClickListener implements View.OnClickListener {

    private final app.recording.options.SettingsIconListener listener;

    @Override
    public final void onClick(View view) {
        this.listener.onSettingsIconSelected();
    }

    public SettingsIconClickListener(app.recording.options.SettingsIconListener listener) {
        super();
        this.listener = listener;
    }

}
