/*
 * Chooses the app's dictionary language from the languages listed under "supported_languages" in
 * the client config, which the constructor loads once. getDictionaryLanguage walks the system
 * locale list in the user's priority order and takes the first supported language, defaulting to
 * "en"; getAppLocale wraps that result in a Locale. getSystemLanguage builds a readable summary of
 * the system languages.
 */
package app.dictionary;

import android.os.Build;
import android.os.LocaleList;

import app.core.ProviderFacade;
import app.logging.AppLogger;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Selects a language based on priority
 */
public class LanguageSelector {

    public static final String TAG = "f";

    public static final String DEFAULT_LANGUAGE_CODE = "en";
    public static final String KEY_CODE = "code";

    public List<String> supportedLanguages;

    public LanguageSelector() {
        loadSupportedLanguages();
    }

    private void loadSupportedLanguages() {
        supportedLanguages = new ArrayList<>();
        // Each element must be an object with a "code" field; any element that fails to read is
        // logged and skipped.
        JSONArray supportedLanguagesJsonArray = ProviderFacade.getClientConfig().getJSONArray("supported_languages");
        for (int i = 0; i < supportedLanguagesJsonArray.length(); i++) {
            try {
                String languageCode = supportedLanguagesJsonArray.getJSONObject(i).getString(KEY_CODE);
                // The code passes through Locale so that stored values are comparable with
                // getLanguage() of the system locales.
                Locale languageObj = new Locale(languageCode);
                supportedLanguages.add(languageObj.getLanguage());
            } catch (JSONException e) {
                AppLogger.getLog().e(TAG, "Error reading from JSONArray of languages: at index {}", i);
            }
        }
    }

    public static String getSystemLanguage() {
        List<String> languageStrings = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = LocaleList.getDefault();
            for (int priority = 0; priority < localeList.size(); priority++) {
                // Produces entries such as "1:English", which are joined into "1:English,
                // 2:German".
                languageStrings.add((priority + 1) + ":" + localeList.get(priority).getDisplayLanguage(Locale.ENGLISH));
            }
            return StringUtils.listToString(languageStrings, ", ");
        } else {
            // Before API 24, only the single default locale is available.
            return "1:" + Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
        }
    }

    public Locale getAppLocale() {
        String dictionaryLanguage = getDictionaryLanguage();
        return new Locale(dictionaryLanguage);
    }

    public String getDictionaryLanguage() {
        String appLanguage = DEFAULT_LANGUAGE_CODE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = LocaleList.getDefault();
            for (int priority = 0; priority < localeList.size(); priority++) {
                String localeLanguage = localeList.get(priority).getLanguage();
                // The first supported language in the user's priority wins; with locales [de-AT,
                // fr-FR] and supported [fr, en], the result is "fr". If none matches, "en" is
                // returned even when it is not listed.
                if (supportedLanguages.contains(localeLanguage)) {
                    appLanguage = localeLanguage;
                    break;
                }
            }
        } else {
            String localeLanguage = Locale.getDefault().getLanguage();
            appLanguage = supportedLanguages.contains(localeLanguage) ? localeLanguage : appLanguage;
        }

        return appLanguage;
    }
}
