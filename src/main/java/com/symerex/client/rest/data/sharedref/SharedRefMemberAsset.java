package com.symerex.client.rest.data.sharedref;

import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.VideoOnDemandData;

/**
 * One member of a shared ref: a program or a vod.
 */
public class SharedRefMemberAsset {

    public Asset asset;

    public static class Asset {
        public ProgramData program;
        public VideoOnDemandData vod;
    }
}
