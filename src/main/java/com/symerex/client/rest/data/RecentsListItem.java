package com.symerex.client.rest.data;

/**
 * One entry of the recently watched list of a profile. Position and duration are sent as strings.
 */
public class RecentsListItem {

    public String ref_id = "";
    public String ref_type = "";
    public String current_stream_position = "";
    public String duration = "";
    public long creation_time = 0;
    public boolean completed = false;
    public String category = "";
    public String em_format = "";
    public String percent_completed = "";
}
