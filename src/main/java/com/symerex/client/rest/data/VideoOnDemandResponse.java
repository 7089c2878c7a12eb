package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * On-demand details: one entry of inventories for each video id asked for.
 */
public class VideoOnDemandResponse {

    public int total = 0;
    public List<VideoOnDemandData> inventories = new ArrayList<>();
}
