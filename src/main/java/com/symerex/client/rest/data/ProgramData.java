package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A program of the guide as the back end sends it (programs/search answers). Field names are the
 * JSON keys. Fields default to empty strings, empty lists, 0 or false rather than null.
 */
@SuppressWarnings("unused")
public class ProgramData {

    public String id = "";
    public String name = "";
    public String description = "";
    public String type = "";
    public String shared_ref_id = "";
    public String metadata_root_id = "";
    public List<OfferInfo> offers = new ArrayList<>();
    public List<String> sku_ids = new ArrayList<>();
    public List<String> provider_networks = new ArrayList<>();
    public long start_time = 0;
    public long end_time = 0;
    public long expires = 0;
    public long start_of_availability = 0;
    public long duration = 0;
    public Long runtime = 0L;
    public boolean allow_recording = false;
    public String thumbnail_id = "";
    public List<String> thumbnail_formats = new ArrayList<>();
    public boolean is_episode = false;
    public boolean is_live = false;
    public String channel_id = "";
    public List<String> genre_list = new ArrayList<>();
    public List<String> video_flags = new ArrayList<>();
    public String year = "";
    public boolean is_repeat = false;
    public String series_id = "";
    public String series_name = "";
    public String series_description = "";
    public long original_air_date = 0;
    public boolean letter_box = false;
    public List<String> category = new ArrayList<>();
    public String subcategory = "";
    public String child_protection_rating = "";
    public int parental_control_minimum_age = 0;
    public String episode_id = "";
    public String episode_number = "";
    public String season_number = "";
    public List<String> actors_list = new ArrayList<>();
    public List<ImageData> images = new ArrayList<>();
    public List<String> drm_rights = new ArrayList<>();
    public boolean is_location_chk_reqd = false;
    public boolean is_catchup_enabled = false;
    public long catchup_duration = 0;
    public boolean is_startover_enabled = false;
    public boolean is_timeshift_enabled = false;
    public long timeshift_duration = 0;
    public boolean is_recording_enabled = false;
    public long suspension_time = 0;
    public long linked_channel_number = 0;
    public String audio_lang = "";
    public List<ExtendedMetaData> extended_metadata_attribute = new ArrayList<>();
    public String media_aspect_ratio = "";

    /**
     * Set on programs kept with only the fields the guide grid needs; the full record is loaded
     * again when the details are shown.
     */
    public boolean is_minified = false;
}
