/*
 * A search request that holds query parameters plus two flags: whether FullSearchSource adds its
 * default parameters, and whether results use shared-episode grouping. Its setters return this so
 * calls can be chained.
 */
package app.datasource;

import app.content.catalog.QueryParamUtils;

public class FullSearchRequest extends QueryParamUtils {
    public boolean allowDefaults = true;
    public boolean sharedEpisodesAllowed = false;

    public FullSearchRequest allowDefaults(boolean allowDefaults) {
        this.allowDefaults = allowDefaults;
        return this;
    }

    public FullSearchRequest allowSharedEpisodes(boolean sharedEpisodesAllowed) {
        this.sharedEpisodesAllowed = sharedEpisodesAllowed;
        return this;
    }

    public boolean isAllowDefaults() {
        return allowDefaults;
    }

    public boolean isSharedEpisodesAllowed() {
        return sharedEpisodesAllowed;
    }

    /**
     * Adds every parameter parsed from the query string; isEncoded tells the parser whether the
     * values are already URL-encoded.
     */
    public FullSearchRequest query(String query, boolean isEncoded) {
        addAllFromEncodedQuery(query, isEncoded);
        return this;
    }
}
