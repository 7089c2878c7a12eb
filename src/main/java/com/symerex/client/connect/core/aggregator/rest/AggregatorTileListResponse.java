package com.symerex.client.connect.core.aggregator.rest;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of an aggregator tile list: its tile groups, and the id to ask for the next page with.
 */
public class AggregatorTileListResponse {

    public List<Tiles> tiles = new ArrayList<>();
    /** Empty or null on the last page. */
    public String next_tile_id;

    /**
     * One tile group (a row or section): its items, or the query that finds them.
     */
    public static class Tiles {
        public String id;
        public String tile_name;
        public String tile_query = "";
        public List<Tile> tile_items = new ArrayList<>();
        public List<ExtendedMetadata> extended_metadata_attributes = new ArrayList<>();
    }
}
