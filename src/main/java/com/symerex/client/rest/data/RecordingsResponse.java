package com.symerex.client.rest.data;

import com.vimeo.stag.UseStag;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of individual recordings.
 */
@UseStag
public class RecordingsResponse {

    public List<Recording> recording = new ArrayList<>();
}
