package com.symerex.client.connect.core.epg;

/**
 * One live/guide filter from the client config's "tv_live_filters" list (read with Gson): its
 * name on screen and the search terms it adds.
 */
public class LiveFilter {
    public String display_name;
    public String category;
    public String genre_list;
    public String child_protection_rating;
}
