package com.symerex.client.rest.data;

import com.vimeo.stag.UseStag;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of series recording rules.
 */
@UseStag
public class SeriesRecordingsResponse {

    public List<SeriesRecording> series_recording = new ArrayList<>();
}
