package com.symerex.client.rest.data;

/**
 * One search suggestion.
 */
public class SuggestionData {

    public String name = "";
}
