package com.symerex.client.connect.core.aggregator.rest;

import com.symerex.client.rest.data.ScheduledEpisode;

import java.util.ArrayList;
import java.util.List;

/**
 * The scheduled episodes of a set of series recordings.
 */
public class ScheduledEpisodeResponse {
    public List<ScheduledEpisode> scheduled_episode = new ArrayList<>();
}
