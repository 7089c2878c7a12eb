package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions for a partly typed search.
 */
public class SearchSuggestionResponse {

    public List<SuggestionData> search_suggestions = new ArrayList<>();
}
