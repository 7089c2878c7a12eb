/*
 * Holds one upcoming episode of a series recording as a local store entity, with times as longs
 * and ids defaulting to empty strings.
 */
package com.symerex.client.rest.data;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * An upcoming episode that a series recording will record.
 */
@Entity
public class ScheduledEpisode {

    /**
     * Key that the local store assigns on put.
     */
    @Id
    public long _objectId;

    public long _last_update_time = 0;
    public String program_id = "";
    public String shared_ref_id = "";
    public String series_id = "";
    public String channel_id = "";
    public long program_start_time = 0;
    public long program_end_time = 0;
}
