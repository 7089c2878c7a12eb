/*
 * Checks under Robolectric how QueryParamUtils reads encoded queries and URIs. It decodes when
 * asked and keeps raw values otherwise, skips null values and keys that isValidKey rejects, and
 * ignores the scheme, path and fragment.
 */
package app.content.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueryParamUtilsTest {

    @Test
    public void parsesEncodedQueryWithLeadingQuestionMark() {
        QueryParamUtils params = new QueryParamUtils();
        // The leading question mark is dropped, %20 and %2C are decoded, and a key with no '=' is
        // stored with an empty value.
        params.addAllFromEncodedQuery("?q=star%20wars&ref_types=vod%2Cseries&flag", true);
        assertEquals("star wars", params.getQueryParam("q"));
        assertEquals("vod,series", params.getQueryParam("ref_types"));
        assertEquals("", params.getQueryParam("flag"));
    }

    @Test
    public void keepsRawValuesWhenNotEncodedAndSkipsNullsAndInvalidKeys() {
        // This subclass overrides isValidKey, which the adder consults, to reject one key.
        QueryParamUtils params = new QueryParamUtils() {
            @Override
            public boolean isValidKey(String key) {
                return !key.equals("secret");
            }
        };
        // With false, the value is stored as written, still percent-encoded.
        params.addAllFromEncodedQuery("a=x%2Cy", false);
        params.addQueryParam("b", (String) null);
        params.addQueryParam("secret", "1");
        assertEquals("x%2Cy", params.getQueryParam("a"));
        assertFalse(params.hasQueryParam("b"));
        assertNull(params.getQueryParam("secret"));
    }

    @Test
    public void takesTheQueryPartOfAUri() {
        QueryParamUtils params = new QueryParamUtils();
        // Only the text between '?' and '#' is read, so length comes back as "20", not "20#top".
        params.addQueryParamsFromEncodedUri("mobi://search/details.json?category=movies&length=20#top");
        assertEquals("movies", params.getQueryParam("category"));
        assertEquals("20", params.getQueryParam("length"));
    }

    @Test
    public void aUriWithoutAQueryGivesNoParameters() {
        QueryParamUtils params = new QueryParamUtils();
        params.addQueryParamsFromEncodedUri("mobi://search/details.json");
        assertTrue(params.getQueryParamsMap().isEmpty());
    }
}
