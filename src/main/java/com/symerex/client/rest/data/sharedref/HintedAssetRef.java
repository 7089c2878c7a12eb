package com.symerex.client.rest.data.sharedref;

/**
 * A reference from a shared ref search hit to one of its assets (a program or a vod), with the
 * few fields needed before the asset itself is loaded.
 */
public class HintedAssetRef {

    public String ref_id = "";
    public String ref_type = "";
    public String channel_id = "";
    public long start_time = 0;
    public long end_time = 0;
    public long runtime = 0;
    public boolean is_recording_enabled = false;
}
