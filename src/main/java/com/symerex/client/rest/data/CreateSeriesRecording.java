/*
 * Request body for creating a series recording. The constructor keeps the given collection and
 * list references, so changes the caller makes to them afterwards appear in the body.
 */
package com.symerex.client.rest.data;

import java.util.Collection;
import java.util.List;

/**
 * Body of a series recording creation.
 */
public class CreateSeriesRecording {

    public String series_id;
    /**
     * Declared as a Collection, so a set or a list of device ids may be passed.
     */
    public Collection<String> recording_devices;
    public List<CreateSeriesChannelInfo> create_series_channel_info;
    public String client_device_id;

    public CreateSeriesRecording(String series_id, Collection<String> recording_devices,
                                 List<CreateSeriesChannelInfo> create_series_channel_info, String client_device_id) {
        this.series_id = series_id;
        this.recording_devices = recording_devices;
        this.create_series_channel_info = create_series_channel_info;
        this.client_device_id = client_device_id;
    }
}
