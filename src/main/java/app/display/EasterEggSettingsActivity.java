package app.display;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

import app.core.R;

/**
 * The hidden (easter egg) settings, opened by DeepLinks.getEasterEgg() (the TV cheat code and the
 * EasterEggSettings page): one entry for each key that PrefOverrides reads, stored in the default
 * shared preferences that it reads them from.
 */
public class EasterEggSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Settings()).commit();
        }
    }

    public static class Settings extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.easter_egg_settings, rootKey);
        }
    }
}
