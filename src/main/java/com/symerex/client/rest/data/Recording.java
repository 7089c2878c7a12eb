/*
 * Serves as both a JSON model, with Stag generating its type adapter per @UseStag, and an
 * ObjectBox entity stored through the model in MyObjectBox. Its fields map one to one onto the
 * Recording properties declared there. Four string lists are stored as single strings through
 * StringListConverter.
 */
package com.symerex.client.rest.data;

import com.symerex.client.rest.objectbox.StringListConverter;
import com.vimeo.stag.UseStag;

import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.util.ArrayList;
import java.util.List;

/**
 * A cloud recording (individual or part of a series) as the back end sends it, and as it is kept
 * in the local store. Field names are the JSON keys.
 */
@Entity
@UseStag
public class Recording {

    /**
     * Store key only: ObjectBox assigns it on put when it is 0. It is separate from the back-end
     * id.
     */
    @Id
    public long _objectId;

    public String _category = "";
    /**
     * A primitive long, so the model flags it NOT_NULL.
     */
    public long _last_update_time = 0;

    /**
     * The converter stores this list as one string, and the model declares the property as String.
     */
    @Convert(converter = StringListConverter.class, dbType = String.class)
    public List<String> category = new ArrayList<>();

    public String channel_id = "";
    public String child_protection_rating = "";
    public String client_device_id = "";
    public long end_time = 0;
    public long expiry_time = 0;
    public String id = "";
    public String name = "";
    public String post_roll_duration = "";
    public String profile_id = "";
    public String program_id = "";
    public long recording_end_time = 0;
    public long recording_start_time = 0;
    public String recording_status = "";
    public String recording_stb_error_code = "";
    public String recording_stb_status = "";
    public String series_id = "";
    public String series_name = "";
    public String shared_ref_id = "";
    public long start_time = 0;

    @Convert(converter = StringListConverter.class, dbType = String.class)
    public List<String> sku_id = new ArrayList<>();

    public String media_id = "";
    public String rec_uid = "";
    public String backend_channel_id = "";

    @Convert(converter = StringListConverter.class, dbType = String.class)
    public List<String> genre_list = new ArrayList<>();

    /**
     * A string, unlike the long start_time and end_time.
     */
    public String actual_start_time = "";
    public String media_class = "";
    public String guide_provider = "";
    public String description = "";
    public String media_aspect_ratio = "";
    public String netpvr_shard_id = "";
    public String thumbnail_id = "";

    @Convert(converter = StringListConverter.class, dbType = String.class)
    public List<String> thumbnail_formats = new ArrayList<>();
}
