package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the recordings of a profile; next_page_cursor asks for the next one and is empty on
 * the last page.
 */
public class RecordingsSummaryResponse {

    public String next_page_cursor;
    public List<Recording> recording_summaries = new ArrayList<>();
}
