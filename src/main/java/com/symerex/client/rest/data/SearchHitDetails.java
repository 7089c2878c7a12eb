package com.symerex.client.rest.data;

import com.symerex.client.rest.data.sharedref.SharedRefSearchHit;

/**
 * A search hit with the asset found; one of the fields of result is set, by the kind of asset.
 */
public class SearchHitDetails {

    public String ref_id = "";
    public String ref_type = "";
    public Result result;

    public static class Result {
        public SharedRefSearchHit shared_ref;
        public SeriesData series;
        public ProgramData program;
        public VideoOnDemandData vod;
        public ChannelData channel;
    }
}
