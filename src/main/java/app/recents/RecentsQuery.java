/*
 * Holds the filter for a recents request, with its fields as strings in the form the API takes.
 * The nested Builder fills one query object in place and collects ref types in a set, joining them
 * into comma-separated refTypes only in build(). The completed field stays null unless completed()
 * or notCompleted() sets it to "true" or "false".
 */
package app.recents;

import app.util.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecentsQuery {
    public String categories = null;
    public String refTypes = null;
    /**
     * Page size used when the builder's length() is never called.
     */
    public int length = 100;
    public String completed = null;
    public boolean mShouldPerformValidation;

    public boolean mIncludeCurrent = false;

    public static class Builder {

        public RecentsQuery query;
        public Set<String> refTypeSet;

        public Builder() {
            query = new RecentsQuery();
            refTypeSet = new HashSet<>();
        }

        /**
         * Returns the builder's own object rather than a copy, so builder calls made after build()
         * still change the returned query. If no ref types were added, refTypes stays null.
         */
        public RecentsQuery build() {
            RecentsQuery theQuery = query;
            if (!refTypeSet.isEmpty()) {
                theQuery.refTypes = StringUtils.collectionToCSV(refTypeSet);
            }
            return theQuery;
        }

        public Builder completed() {
            query.completed = String.valueOf(true);
            return this;
        }

        public Builder notCompleted() {
            query.completed = String.valueOf(false);
            return this;
        }

        public Builder ofCategories(String categories) {
            query.categories = categories;
            return this;
        }

        public Builder ofRefTypes(List<String> refTypes) {
            // A set, so duplicates across calls collapse; for example, adding [a, a, b] keeps two
            // entries, in no guaranteed order.
            refTypeSet.addAll(refTypes);
            return this;
        }

        public Builder length(int length) {
            query.length = length;
            return this;
        }

        public Builder performValidation() {
            query.mShouldPerformValidation = true;
            return this;
        }

        public Builder includeCurrentlyPlayingContent(){
            query.mIncludeCurrent = true;
            return this;
        }
    }
}
