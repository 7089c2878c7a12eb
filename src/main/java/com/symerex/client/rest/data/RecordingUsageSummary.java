package com.symerex.client.rest.data;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * Cloud recording quota of the profile: time allotted, used and still available.
 */
@Entity
public class RecordingUsageSummary {

    @Id
    public long _objectId;

    public long time_alloted = 0;
    public long time_used = 0;
    public long time_available = 0;
}
