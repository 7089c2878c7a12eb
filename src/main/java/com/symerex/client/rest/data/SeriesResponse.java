package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Series details: one entry of inventories for each series id asked for.
 */
public class SeriesResponse {

    public int total = 0;
    public List<SeriesData> inventories = new ArrayList<>();
}
