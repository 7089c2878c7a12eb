package com.symerex.client.connect.mobile.search.result;

import android.os.Bundle;

/**
 * Mobile search results for the keyword that SearchActivity passes in the arguments.
 */
public class SearchResultFragment extends BaseSearchFragment {

    public static SearchResultFragment newInstance(Bundle arguments) {
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public String getScreenName() {
        return "Search Results";
    }

    @Override
    public void refreshUI(String tag) {
    }
}
