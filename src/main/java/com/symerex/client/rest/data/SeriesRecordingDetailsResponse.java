package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The series recording rules of a profile.
 */
public class SeriesRecordingDetailsResponse {

    public List<SeriesRecording> series_recording_details = new ArrayList<>();
}
