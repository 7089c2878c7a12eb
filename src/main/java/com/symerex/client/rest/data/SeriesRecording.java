package com.symerex.client.rest.data;

import com.vimeo.stag.UseStag;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A series recording rule: record the episodes of a series on one channel (or on all of them).
 */
@Entity
@UseStag
public class SeriesRecording {

    @Id
    public long _objectId;

    public String id = "";
    public String name = "";
    public String series_id = "";
    public String channel_id = "";
    public String profile_id = "";
    public long creation_time = 0;
    public boolean allow_repeat_recording = false;
    public String post_roll_duration = "";
    public boolean is_series_across_all_channels = false;
}
