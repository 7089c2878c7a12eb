package com.symerex.client.rest.data;

import com.symerex.platform.core.dto.ErrorWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to a series recording creation or update: one entry per channel, with the new rule or
 * the error of that channel.
 */
public class SeriesRecordingResponse {

    public String series_id = "";
    public List<SeriesRecordingInfo> series_recording_info = new ArrayList<>();

    public static class SeriesRecordingInfo {
        public String channel_id;
        public SeriesRecording series_recording;
        public ErrorWrapper error;
    }
}
