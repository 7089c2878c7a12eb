package com.symerex.client.rest.data;

import com.symerex.platform.core.dto.ErrorWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to a series recording cancellation: one entry per channel, with the error of that
 * channel if it failed.
 */
public class CancelSeriesRecordingResponse {

    public List<CancelSeriesChannelInfo> cancel_series_channel_info = new ArrayList<>();

    public static class CancelSeriesChannelInfo {
        public String series_id;
        public String channel_id;
        public ErrorWrapper error;
    }
}
