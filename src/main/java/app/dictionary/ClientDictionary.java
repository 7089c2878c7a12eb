/*
 * Resolves localized strings and string arrays by name or by resource id, looking first in the
 * caches, then in a downloaded JSON dictionary, then in the package's Android resources.
 * downloadDictionary fetches that JSON through the REST connector, stores it, clears both caches
 * and rebuilds resources for the app locale; on a 404 it drops the dictionary and falls back to
 * bundled resources. The fields resources, remoteDictionary and the two caches are shared by every
 * lookup, so whenever resources or the dictionary change, both caches must be cleared. Brace
 * tokens such as {NAME} are replaced only on the resource-id path, using external suppliers first,
 * then internal ones, then a string named after the token.
 */
package app.dictionary;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.rest.RestUtil;

import app.core.ProviderFacade;
import core.rx.ObservableValue;
import app.logging.AppLogger;
import app.util.StringUtils;
import app.util.TimeUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.VisibleForTesting;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function0;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.HttpException;

import rx.Observable;

public class ClientDictionary {

    public static final String TAG = ClientDictionary.class.getSimpleName();
    public static final String EMPTY = "";
    /**
     * Gson type for a list of strings, used to deserialize arrays found in the downloaded
     * dictionary.
     */
    public static final Type STRING_LIST_TYPE = new TypeToken<ArrayList<String>>(){}.getType();

    /**
     * Replaced whenever the locale changes, so every lookup goes through whichever localized
     * instance is current.
     */
    public Resources resources;
    public String packageName;
    /**
     * Null until a download succeeds and again after clean; when present, its entries take
     * priority over bundled resources.
     */
    public JsonObject remoteDictionary = null;
    /**
     * Starts empty; the first language is stored silently, and later changes go through set.
     */
    public ObservableValue<String> dictionaryLanguage = new ObservableValue<>(EMPTY);
    public Logger logger;

    /**
     * Supplied by the caller and keyed by the full brace token, for example
     * "{CARRIER_DISPLAY_NAME}", because matcher groups include the braces.
     */
    public Map<String, Function0<String>> externalPlaceholders;
    public Map<String, Function0<String>> placeholders;
    /**
     * Matches a brace-wrapped run of word characters, so "{APP_NAME}" matches but "{APP NAME}"
     * does not.
     */
    public Pattern placeholderPattern = Pattern.compile("\\{\\w+\\}");
    /**
     * Keyed by resource id and holding text before placeholder replacement; stringCache is keyed
     * by resource name instead.
     */
    public SparseArray<String> resourceCache = new SparseArray<>();
    public Map<String, String> stringCache = new HashMap<>();

    public static final class PlaceholderKeys {
        public static final String CARRIER_DISPLAY_NAME = "{CARRIER_DISPLAY_NAME}";
    }

    public static final class ResourceKeys {
        public static final String APP_NAME = "app_name";
    }

    public ClientDictionary(Context context, Map<String, Function0<String>> placeholders) {
        this(context, true, placeholders);
    }

    @VisibleForTesting
    public ClientDictionary(Context context, boolean doInit) {
        this(context, doInit, null);
    }

    /**
     * With doInit false, logger, resources, packageName and both placeholder maps stay null.
     */
    public ClientDictionary(Context context, boolean doInit, Map<String, Function0<String>> placeholders) {
        if (doInit) {
            logger = LoggerFactory.getLogger(getClass());
            resources = context.getResources();
            packageName = context.getPackageName();
            this.externalPlaceholders = placeholders;
            initPlaceholders();
        }
    }

    private void initPlaceholders() {
        this.placeholders = new HashMap<>();
        // Evaluated lazily on each resolution, so it reflects the current dictionary's app_name.
        this.placeholders.put(PlaceholderKeys.CARRIER_DISPLAY_NAME, () -> getString(ResourceKeys.APP_NAME));
    }

    @Deprecated
    public static ClientDictionary getInstance() {
        return AppManager.getDependencyProvider().provideClientDictionary();
    }

    /**
     * The resources instance is kept, so later lookups fall through to bundled text for the
     * current locale.
     */
    public void clean() {
        resourceCache.clear();
        stringCache.clear();
        remoteDictionary = null;
    }

    public rx.Completable downloadDictionary(LanguageSelector languageSelector, Context context) {
        String fileName = getDictionaryFileName(languageSelector);

        // A blank name from getDictionaryFileName completes immediately without any network call.
        if (StringUtils.isEmpty(fileName)) {
            logger.warn("No dictionary resource name provided.");
            return rx.Completable.complete();
        }
        return AppManager.getDependencyProvider().provideRestConnector()
                .getCoreServices(context).getStaticDictionary(fileName)
                .toSingle()
                .doOnSuccess(jsonObject -> {
                    if (jsonObject != null) {
                        // Both caches are cleared next because they may hold bundled text that the
                        // new dictionary overrides.
                        remoteDictionary = jsonObject;
                        resourceCache.clear();
                        stringCache.clear();
                        // Rebuilt for the app locale so that fallback resource lookups match the
                        // dictionary's language.
                        resources = createLocalizedResources(context, languageSelector.getAppLocale());
                        logger.debug("Successfully loaded remote dictionary: {}", fileName);
                    }
                })
                .doAfterTerminate(() -> {
                    // Update dictionary on last registered language (success or fail).
                    if (StringUtils.isEmpty(dictionaryLanguage.get())) {
                        // The first language is recorded without notifying; observers and
                        // TimeUtils are informed only when it later changes, for example from "en"
                        // to "de".
                        dictionaryLanguage.setWithoutNotify(languageSelector.getDictionaryLanguage());
                    } else if (!dictionaryLanguage.get().equals(languageSelector.getDictionaryLanguage())) {
                        dictionaryLanguage.set(languageSelector.getDictionaryLanguage());
                        TimeUtils.onLocaleChanged();
                    }
                })
                .doOnError(throwable -> {
                    if (throwable instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable;
                        // Only a 404 triggers the fallback; other errors just reach the subscriber
                        // as a failed Completable.
                        if (httpException.code() == 404) {
                            logger.error("Failed to load remote dictionary : {}",
                                    fileName + "NET" + "-"
                                            + RestUtil.diagnosticCode(httpException)
                                            + 404);
                            // Drops the remote dictionary so that lookups use bundled strings,
                            // which are then relocalized if the language differs.
                            clean();
                            logger.debug("Fallback to baked in dictionary file for current locale: {}",
                                    languageSelector.getAppLocale().getDisplayName()
                                            + "NET-"
                                            + RestUtil.diagnosticCode(httpException)
                                            + "404");
                            // Update resources with baked in dictionary.
                            updateAndroidResources(context, languageSelector, languageSelector.getAppLocale());
                        }
                    }
                })
                .toCompletable();
    }

    public Observable<String> getDictionaryLanguageChangedObservable() {
        return dictionaryLanguage.getObservable();
    }

    /**
     * Gets localized string by its resource name
     * @return String, empty if not found
     */
    public String getString(String stringId) {
        // Cached
        String string = stringCache.get(stringId);
        // Name-based lookups never apply placeholder replacement; only the int overloads do.
        if (string != null) {
            return string;
        }

        // Downloaded
        string = getRemoteString(remoteDictionary, stringId);
        if (string != null) {
            stringCache.put(stringId, string);
            return string;
        }

        // Assets/res
        int resource = resources.getIdentifier(stringId, "string", packageName);
        // An identifier of 0 means the package has no string resource with that name.
        if (resource != 0) {
            try {
                string = resources.getString(resource);
                stringCache.put(stringId, string);
                return string;
            } catch (Resources.NotFoundException e) {
                AppLogger.getLog().e(TAG, "Cannot find the string for " + e.getLocalizedMessage() + ". Returning empty string.");
            }
        }
        // Misses are not cached, so each repeated miss repeats the remote and resource lookups.
        return EMPTY;
    }

    public String getString(@StringRes int resourceId, Object... formatArgs) {
        String string = getString(resourceId);
        // Formats the placeholder-replaced text, so "%1$d items" with 3 gives "3 items".
        return String.format(string, formatArgs);
    }

    /**
     * Gets localized string for resource
     * @param resourceId Resource id
     * @return String
     */
    public String getString(int resourceId) {
        String string = getResourceString(resourceId);
        // Replacement runs on every call because the cached text is stored before replacement, so
        // suppliers are re-evaluated each time.
        string = replacePlaceholders(string);
        return string;
    }

    /**
     * Gets localized string by its resource name, or the default value if it is empty
     * @return String
     */
    public String getString(String resourceName, String defaultValue) {
        String string = getString(resourceName);
        // An empty result, including a missing name, yields defaultValue instead.
        return !string.isEmpty() ? string : defaultValue;
    }

    @Nullable
    public String[] getStringArray(String arrayName) {
        // Arrays are not cached; each call rereads the dictionary or resources.
        String[] remote_array = getRemoteStringArray(remoteDictionary, arrayName);
        if (remote_array != null) {
            return remote_array;
        }

        int resource = resources.getIdentifier(arrayName, "array", packageName);
        if (resource != 0) {
            return resources.getStringArray(resource);
        }
        // When neither source has the array, the result is an empty array rather than null.
        return new String[0];
    }

    public String[] getStringArray(int arrayResourceId) {
        // The resource's entry name is used as the key into the downloaded dictionary.
        String arrayName = resources.getResourceEntryName(arrayResourceId);
        String[] remote_array = getRemoteStringArray(remoteDictionary, arrayName);
        if (remote_array != null) {
            return remote_array;
        }

        return resources.getStringArray(arrayResourceId);
    }

    /**
     * Gets localized string for the resource id and replaces every key of valuePairs in it with its value.
     * @param stringId resource id of string
     * @param valuePairs map of text to replace and its replacement
     * @return String with replaced characters
     */
    public String getStringReplaced(int stringId, @NonNull Map<String, String> valuePairs) {
        // Uses the raw resource text with no brace-placeholder replacement; each key is replaced
        // literally.
        String string = getResourceString(stringId);

        if (StringUtils.isEmpty(string)) {
            return string;
        }

        for (String key : valuePairs.keySet()) {
            // Every occurrence of each key is replaced, in the map's iteration order; for example,
            // "Hi NAME" with {NAME→Ann} gives "Hi Ann".
            string = string.replace(key, valuePairs.get(key));
        }

        return string;
    }

    public void updateAndroidResources(Context context, LanguageSelector languageSelector, Locale appLocale) {
        String previousDictionaryLang = dictionaryLanguage.get();
        String currentDictionaryLang = languageSelector.getDictionaryLanguage();
        // Rebuilds only when no language is recorded yet or it differs; for example, a recorded
        // "en" and a current "fr" trigger a rebuild.
        if (StringUtils.isEmpty(previousDictionaryLang) || !previousDictionaryLang.equals(currentDictionaryLang)) {
            updateResources(context, appLocale);
        }
    }

    @VisibleForTesting
    public String getDictionaryFileName(LanguageSelector languageSelector) {
        // A configured filename wins; otherwise, for language "fr", the name becomes
        // "dictionary_fr.json".
        String fileName = ProviderFacade.getClientConfig().getString("dictionary_filename");
        if (StringUtils.isValid(fileName)) {
            return fileName;
        } else {
            return "dictionary_" + languageSelector.getDictionaryLanguage() + ".json";
        }
    }

    @Nullable
    private String[] getRemoteStringArray(JsonObject dictionary, String arrayId) {
        if (dictionary == null) {
            return null;
        }

        try {
            JsonElement json = dictionary.getAsJsonArray(arrayId);
            if (json != null) {
                // Parses the JSON array into a list of strings and copies it into an array; a
                // parse failure falls through to null.
                return ((ArrayList<String>) new Gson().fromJson(json.toString(), STRING_LIST_TYPE))
                        .toArray(new String[0]);
            }
        } catch (JsonParseException e) {
            // Nothing to do.
        }

        return null;
    }

    private String replacePlaceholders(String text) {
        // Text without "{" skips the regex scan entirely.
        if (!StringUtils.isValid(text) || !text.contains("{")) {
            return text;
        }

        Matcher matcher = placeholderPattern.matcher(text);
        // Matching runs over the original text while replace substitutes every occurrence of each
        // token, so a repeated token is resolved once per match.
        while (matcher.find()) {
            String placeholder = matcher.group();
            String value = resolvePlaceholder(placeholder);

            if (StringUtils.isValid(value)) {
                text = text.replace(placeholder, value);
            } else {
                // Falls back to a string named after the token, for example "{APP_NAME}" becomes
                // getString("app_name"); if that is blank, the token stays in the text.
                value = getString(placeholder.substring(1, placeholder.length() - 1).toLowerCase());
                if (StringUtils.isValid(value)) {
                    text = text.replace(placeholder, value);
                }
            }
        }

        return text;
    }

    /*
     * Search for placeholder in external and internal sets. External has preference over internal ones.
     */
    @Nullable
    private String resolvePlaceholder(String placeholder) {
        // A blank result from the external map falls through to the internal map, so external
        // entries override internal ones.
        String value = invokePlaceholder(externalPlaceholders, placeholder);
        if (!StringUtils.isValid(value)) {
            value = invokePlaceholder(placeholders, placeholder);
        }

        return value;
    }

    @Nullable
    private String invokePlaceholder(Map<String, Function0<String>> placeholdersList, String placeholder) {
        if (placeholdersList == null) {
            return null;
        }
        Function0<String> value = placeholdersList.get(placeholder);
        // The supplier is invoked on every resolution, so its result is never cached.
        return value != null ? value.invoke() : null;
    }

    private void updateResources(Context context, Locale appLocale) {
        // Both caches are cleared after the swap because they hold text from the previous locale.
        resources = createLocalizedResources(context, appLocale);
        resourceCache.clear();
        stringCache.clear();
    }

    private String getResourceString(int resourceId) {
        String string = resourceCache.get(resourceId);
        if (string != null) {
            return string;
        }

        String stringId = resources.getResourceEntryName(resourceId);
        string = getRemoteString(remoteDictionary, stringId);
        // Remote text wins over the bundled resource; whichever is found is cached under the id.
        if (string == null) {
            string = resources.getString(resourceId);
        }
        resourceCache.put(resourceId, string);
        return string;
    }

    private String getRemoteString(JsonObject dictionary, String stringId) {
        String text = null;
        if (dictionary != null) {
            try {
                JsonElement elem = dictionary.get(stringId);
                if (elem != null) {
                    // Arrays and objects make getAsString throw; the exception is swallowed, so
                    // such entries fall back to resources.
                    text = elem.getAsString();
                }
            } catch (ClassCastException | IllegalStateException e) {
                // Nothing to do.
            }
        }

        return text;
    }

    private Resources createLocalizedResources(Context context, @NonNull Locale appLocale) {
        Configuration configuration = resources.getConfiguration();
        // Copies the current configuration so that only the locale differs in the new resources.
        Configuration localizedConfiguration = new Configuration(configuration);
        localizedConfiguration.setLocale(appLocale);
        return context.createConfigurationContext(localizedConfiguration).getResources();
    }
}
