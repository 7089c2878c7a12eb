package com.symerex.client.rest.data;

import com.symerex.platform.guide.dto.SubFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A series (show) as the back end sends it. Field names are the JSON keys.
 */
@SuppressWarnings("unused")
public class SeriesData {

    public String id = "";
    public String name = "";
    public String description = "";
    public String type = "";
    public String audio_lang = "";
    public String metadata_root_id = "";
    public String network = "";
    public String provider_id = "";
    public List<String> provider_networks = new ArrayList<>();
    public List<String> sku_ids = new ArrayList<>();
    public List<String> genre_list = new ArrayList<>();
    public List<String> actors_list = new ArrayList<>();
    public List<String> category = new ArrayList<>();
    public String thumbnail_id = "";
    public List<String> thumbnail_formats = new ArrayList<>();
    public List<ImageData> images = new ArrayList<>();
    public List<ExtendedMetaData> extended_metadata_attribute = new ArrayList<>();
    public List<OfferInfo> offers = new ArrayList<>();
    public String child_protection_rating = "";
    public String year = "";
    public long start_of_availability = 0;
    public long latest_start_of_availability = 0;
    public long latest_original_air_date = 0;
    public long latest_duration = 0;
    // The live airings of the series; null when the back end sends none.
    public SubFolder live_children = null;
}
