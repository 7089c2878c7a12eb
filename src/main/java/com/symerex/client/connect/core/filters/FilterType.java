/*
 * Lists the available filter options, each tied to a string key; isEqualTo compares that key
 * exactly, case-sensitive, and returns false for null.
 */
package com.symerex.client.connect.core.filters;

public enum FilterType {
    MY_PACKS("filter_my_packs"),
    FREE("filter_free"),
    PREMIUM("filter_premium"),
    DRM_TABLET("filter_tablet"),
    ALL("filter_all"),
    RATING_KIDS("filter_rating_kids"),
    RATING_FAMILY("filter_rating_family"),
    RATING_TEENS("filter_rating_teens"),
    RATING_ADULT("filter_rating_adult"),
    RATING_NO_RATING("filter_rating_no_rating");

    public final String mValue;

    FilterType(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    public boolean isEqualTo(String value) {
        return mValue.equals(value);
    }
}
