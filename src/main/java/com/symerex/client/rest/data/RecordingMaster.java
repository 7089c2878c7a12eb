package com.symerex.client.rest.data;

import com.vimeo.stag.UseStag;

/**
 * All recordings of a profile: the individual ones and the series rules.
 */
@UseStag
public class RecordingMaster {

    public RecordingsResponse recordings = new RecordingsResponse();
    public SeriesRecordingsResponse seriesRecordings = new SeriesRecordingsResponse();
}
