/*
 * Holds one live channel as read from back-end JSON. Strings and lists start empty and the flags
 * start false. The catch-up and timeshift durations, the tuner position and the channel number
 * have no initializer, so they stay null until a value is set.
 */
package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A live channel as the back end sends it. Field names are the JSON keys. The numbers and flags
 * are boxed: an absent value stays null, and readers test for it.
 */
@SuppressWarnings("unused")
public class ChannelData {

    public String id = "";
    public String name = "";
    public String description = "";
    public String type = "";
    public String dai_artifact_type = "";
    public String audio_lang = "";
    public List<OfferInfo> offers = new ArrayList<>();
    public List<String> sku_ids = new ArrayList<>();
    public List<String> drm_rights = new ArrayList<>();
    public String thumbnail_id = "";
    public List<String> thumbnail_formats = new ArrayList<>();
    public List<ImageData> images = new ArrayList<>();
    public String media_class = "";
    public String media_id = "";
    public String media_aspect_ratio = "";
    public String event_media_id = "";
    public String network = "";
    public List<String> provider_networks = new ArrayList<>();
    public List<String> category = new ArrayList<>();
    public List<MediaData> media = new ArrayList<>();
    public List<ExtendedMetaData> extended_metadata_attribute = new ArrayList<>();
    /**
     * These boxed flags start at false, so one is null only if a null is stored into it; code that
     * unboxes them without a null test fails in that case alone.
     */
    public Boolean is_catchup_enabled = false;
    /**
     * With no initializer, null here means no catch-up window was given, which is distinct from a
     * window of 0.
     */
    public Long catchup_duration;
    public Boolean is_startover_enabled = false;
    public Boolean is_timeshift_enabled = false;
    public Long timeshift_duration;
    public Boolean is_out_of_home_playback_enabled = false;
    public Boolean is_recording_enabled = false;
    public Boolean has_program_data = false;
    public Integer tuner_position;
    public Long channel_number;
    public List<String> playback_restrictions = new ArrayList<>();
}
