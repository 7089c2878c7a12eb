/*
 * Holds an item's shared metadata, such as titles, images, people, series position and origin, as
 * a plain object with public fields. Every string starts empty, every list starts as a mutable
 * empty ArrayList, and both long fields start at zero. Unfilled fields therefore read as empty
 * rather than null.
 */
package com.symerex.client.rest.data.sharedref;

import com.symerex.client.rest.data.ImageData;

import java.util.ArrayList;
import java.util.List;

public class SharedRefBaseObject {
    public String id = "";
    public String name = "";
    public String sub_title = "";
    public String description = "";
    public String type = "";
    public String thumbnail_id = "";
    public List<String> thumbnail_formats = new ArrayList<>();
    public List<ImageData> images = new ArrayList<>();
    public List<String> category = new ArrayList<>();
    public List<String> genre_list = new ArrayList<>();
    public String child_protection_rating = "";
    public List<String> advisory_list = new ArrayList<>();
    public List<String> actors_list = new ArrayList<>();
    public List<String> directors_list = new ArrayList<>();
    public String series_id = "";
    public String series_name = "";
    /**
     * Season and episode numbers are kept as strings, so a caller must parse them before doing any
     * arithmetic.
     */
    public String season_number = "";
    public String episode_number = "";
    public long original_air_date = 0;
    public String year = "";
    public String network = "";
    public List<String> provider_networks = new ArrayList<>();
    public List<String> countries_of_production_list = new ArrayList<>();
    public List<String> keyword_list = new ArrayList<>();
    public String audio_lang = "";
    public String metadata_root_id = "";
    public long runtime = 0;
}
