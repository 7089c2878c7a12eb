package com.symerex.client.rest.data;

import com.google.gson.annotations.SerializedName;

/**
 * One recommended title: a series or a shared ref, by its metadata root id.
 */
public class Recommendation {

    public String metadata_root_id = "";

    @SerializedName("ref_type")
    public String refType = "";
}
