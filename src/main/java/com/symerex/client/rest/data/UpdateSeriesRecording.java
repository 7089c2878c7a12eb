/*
 * Request body for updating a series recording: the series id, the devices to record on and the
 * settings of each channel.
 */
package com.symerex.client.rest.data;

import java.util.Collection;
import java.util.List;

/**
 * Body of a series recording update.
 */
public class UpdateSeriesRecording {

    public String series_id;
    public Collection<String> recording_devices;
    public List<CreateSeriesChannelInfo> update_series_channel_info;

    /**
     * The three given references are stored as they are, with no copies and no null checks.
     */
    public UpdateSeriesRecording(String series_id, Collection<String> recording_devices,
                                 List<CreateSeriesChannelInfo> update_series_channel_info) {
        this.series_id = series_id;
        this.recording_devices = recording_devices;
        this.update_series_channel_info = update_series_channel_info;
    }
}
