package com.symerex.client.connect.core;

import java.util.Arrays;
import java.util.List;

/**
 * Values shared by the app's requests and housekeeping.
 */
public final class Constants {

    private Constants() {
    }

    /** The kinds of request the aggregator service answers. */
    public enum AggregatorRequestType {
        FEATURED,
        TILE_BY_ID,
        TILE_BY_NAME,
        TILE_LIST
    }

    public static final String CSV_CATEGORIES_ALL = "movies,tv,sports,news,music";
    public static final String CSV_CATEGORIES_TV_MUSIC_NEWS_SPORTS = "tv,music,news,sports";

    /** The name a device registers under. */
    public static final String DEVICE_NAME = "Android";

    /** Entries of the app's data folder that clearing the data cache keeps (the native libraries). */
    public static final List<String> EXCLUDED_FROM_DATA_CACHE_CLEARING = Arrays.asList("lib");
}
