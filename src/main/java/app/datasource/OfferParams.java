/*
 * Builder of filters and sort order for OfferDataSource. Its list setters append to lists that
 * start empty and never become null. withQuery parses a URL-style query string and feeds its
 * status and purchase_type entries into the purchase-state and purchase-type lists. Catalogs can
 * be set only through ofCatalog.
 */
package app.datasource;

import androidx.annotation.NonNull;

import app.util.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfferParams {

    public static final String PURCHASE_TYPE = "purchase_type";
    public static final String STATUS = "status";

    public List<String> purchaseTypes = new ArrayList<>();
    public List<String> purchaseStates = new ArrayList<>();
    public List<String> catalogs = new ArrayList<>();

    /**
     * SortOrder has no members and only source retention, so nothing checks the value;
     * OfferDataSource treats anything but CREATED_TIME as display-position order.
     */
    @SortOrder
    public int sortType = CREATED_TIME;

    @NonNull
    public List<String> getCatalogs() {
        // The getters return the live lists, so a caller's edits change these params directly.
        return catalogs;
    }

    @NonNull
    public List<String> getPurchaseTypes() {
        return purchaseTypes;
    }

    @NonNull
    public List<String> getPurchaseStates() {
        return purchaseStates;
    }

    public int getSortType() {
        return sortType;
    }

    public OfferParams ofCatalog(List<String> catalogs) {
        this.catalogs.addAll(catalogs);
        return this;
    }

    public OfferParams ofPurchaseStates(List<String> states) {
        this.purchaseStates.addAll(states);
        return this;
    }

    public OfferParams ofPurchaseTypes(List<String> types) {
        this.purchaseTypes.addAll(types);
        return this;
    }

    public OfferParams sortBy(@SortOrder int sortType) {
        this.sortType = sortType;
        return this;
    }

    /**
     * For "status=a,b&purchase_type=c", the string splits on & and then on =, and each value goes
     * through StringUtils.csvToList. Keys other than status and purchase_type are ignored, and
     * results are appended to any states or types already set.
     */
    public OfferParams withQuery(String query) {
        if (StringUtils.isEmpty(query)) {
            return this;
        }

        Map<String, List<String>> map = new HashMap<>();

        String[] params = query.split("&");
        for (String param : params) {
            String[] keyVal = param.split("=");

            // An empty segment (from "&&") gives a blank key; a bare "=" splits to an empty array
            // and is skipped; a key without = maps to an empty list and adds nothing.
            if (keyVal.length > 0) {
                if (!map.containsKey(keyVal[0])) {
                    map.put(keyVal[0], new ArrayList<>());
                }

                if (keyVal.length > 1) {
                    // put replaces the previous entry, so a repeated key keeps only its last
                    // value; text after a second = in a segment is discarded.
                    map.put(keyVal[0], StringUtils.csvToList(keyVal[1]));
                }
            }
        }

        if (map.containsKey(STATUS)) {
            ofPurchaseStates(map.get(STATUS));
        }

        if (map.containsKey(PURCHASE_TYPE)) {
            ofPurchaseTypes(map.get(PURCHASE_TYPE));
        }

        return this;
    }

    public static final int CREATED_TIME = 1;
    public static final int DEFAULT_DISPLAY_POSITION = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface SortOrder {
    }
}
