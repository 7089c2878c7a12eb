/*
 * Turns content data into display text: a format key is picked from the content's type, a JSON
 * array of format lines is read for that key from the client config, and each {token} in each line
 * is replaced through a lookup built for that content. The list form returns at least ten strings,
 * padded with empty ones. Without a format it returns a shared unmodifiable list of ten empty
 * strings. The single-string form applies one format the caller gives.
 */
package metadata.format;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;

import androidx.annotation.Nullable;

import app.core.ProviderFacade;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class MetadataFormatter {

    public static final int MIN_LIST_LENGTH = 10;

    /**
     * Non-greedy, so "{a} and {b}" yields the tokens a and b rather than one match spanning both.
     */
    public static final Pattern TOKEN_PATTERN = Pattern.compile("\\{(.+?)\\}");

    public static final List<String> EMPTY_LIST = createEmptyList();

    public static List<String> formatContentData(ContentData contentData) {
        TokenTranslationMaps.TokenLookup translationFunc = TokenTranslationMaps.getContentDataLookup(contentData);
        String metadataFormatKey = typeToFormatKey(contentData);
        @Nullable JSONArray metadataFormat = getMetadataFormat(metadataFormatKey);

        // without a format, a list of empty lines is returned
        if (metadataFormat != null) {
            // This list can be changed by the caller, unlike EMPTY_LIST.
            return translateList(metadataFormat, translationFunc);
        } else {
            return EMPTY_LIST;
        }
    }

    @Nullable
    public static JSONArray getMetadataFormat(String metadataFormatKey) {
        // When the key fails StringUtils.isValid there is no format, and the caller falls back to
        // the empty list.
        if (StringUtils.isValid(metadataFormatKey)) {
            // optJSONArray gives null when the key is missing or is not an array.
            return ProviderFacade.getClientConfig().getJSONObject("module_metadata_formats").optJSONArray(metadataFormatKey);
        } else {
            return null;
        }
    }

    /**
     * When the format fails StringUtils.isValid, the result is an empty string.
     */
    public static String formatContentData(ContentData contentData, String metadataFormat) {
        TokenTranslationMaps.TokenLookup translationFunc = TokenTranslationMaps.getContentDataLookup(contentData);
        StringBuilder result = new StringBuilder();

        if (StringUtils.isValid(metadataFormat)) {
            String translated = translateTokens(metadataFormat, translationFunc);

            result.append(translated);
        }
        return result.toString();
    }


    public static List<String> translateList(JSONArray metadataFormat, TokenTranslationMaps.TokenLookup translationFunc) {
        // The capacity already covers the padding, so padList does not need to grow the list.
        ArrayList<String> result = new ArrayList<>(Math.max(metadataFormat.length(), MIN_LIST_LENGTH));
        String formatLine;
        for (int i = 0; i < metadataFormat.length(); ++i) {
            formatLine = metadataFormat.optString(i);
            if (formatLine != null) {
                String rendered = translateTokens(formatLine, translationFunc);
                result.add(rendered);
            }
        }
        padList(result, MIN_LIST_LENGTH);
        return result;
    }

    public static void padList(List<String> list, int minLength) {
        // For example, a list of 3 lines gets 7 empty strings. A list of 10 or more is left
        // unchanged.
        int amountToAdd = minLength - list.size();
        if (amountToAdd > 0) {
            for (int i = 0; i < amountToAdd; ++i) {
                list.add("");
            }
        }
    }

    /**
     * Replaces each {token} with its lookup result. An untranslated token is dropped together with
     * the text that leads up to it. For example, "{a} - {b} x" with only a known gives "A x", and
     * "{b} - {c}" with only c known gives "C".
     */
    public static String translateTokens(String source, TokenTranslationMaps.TokenLookup translationFunc) {
        if (source == null || source.length() == 0) {
            return "";
        }
        String translated;
        String token;
        StringBuffer sb = new StringBuffer();
        Matcher m = TOKEN_PATTERN.matcher(source);
        while (m.find()) {
            token = m.group(1);
            if (token != null) {
                // A null or empty result counts as untranslated.
                translated = translationFunc.call(token);
                if (translated != null && translated.length() > 0) {
                    // quoteReplacement keeps any $ or \ in the translated text literal.
                    m.appendReplacement(sb, Matcher.quoteReplacement(translated));
                    continue;
                }
                // handle "invalid" state
                if (sb.length() > 0) {
                    // let source be only un-processed part and let
                    // matcher start over from the beginning
                    source = source.substring(m.end());
                    // Resetting also resets the append position, so the text between the last
                    // replacement and this token is never appended.
                    m.reset(source);
                } else {
                    // Nothing is output yet, so the search moves ahead to the next token and skips
                    // the leading text along with the untranslated token.
                    if (m.find()) {
                        // drop the untranslated token so source begins at the next one
                        source = source.substring(m.start());
                        m.reset(source);
                    } else if (m.find(0)) {
                        // no later token: drop everything up to the end of the first one
                        source = source.substring(m.end());
                        // For example, "Year {b} end" becomes " end", and after trimming "end".
                        m.reset(source);
                    }
                }
            }
        }
        // Appends the remaining text of the current source after the last replacement, or all of
        // it if nothing was replaced.
        m.appendTail(sb);

        // remove any whitespace at the start and end of the line
        return sb.toString().trim();
    }

    public static List<String> createEmptyList() {
        ArrayList<String> result = new ArrayList<>(MIN_LIST_LENGTH);
        padList(result, MIN_LIST_LENGTH);
        // Unmodifiable because the one list is shared by every call that has no format.
        return Collections.unmodifiableList(result);
    }

    public static String typeToFormatKey(ContentData contentData) {
        switch (contentData.getType()) {
            case NETWORK: return "network";
            case OFFER: {
                // An offer uses the external offer format only when it has an offer that reports
                // being a service. A missing offer falls back to "package".
                if (contentData.getOffer() != null && contentData.getOffer().isService()) {
                    return "external_offer";
                } else {
                    return "package";
                }
            }
            case CHANNEL: return "channel";
            case SERIES:
            // Both series types share one format.
            case SERIES_RECORDING: return "series";
            case EXTERNAL: return "external";
            case SERVICE: return "service";
            default:
                // other types are told apart by their content type
                switch (contentData.getContentType()) {
                    case EPISODE: return "episode";
                    case MOVIE: return "movie";
                    case MUSIC: return "music";
                    case CLIP: return "clip";
                    default:
                        // Any other content type uses the "vod" format.
                        return "vod";
                }
        }
    }


}
