package com.symerex.client.connect.core.datasources;

/**
 * Which recordings a recording data source fetches. app.datasource.RecordingDataSource dispatches
 * on the ordinal, so the order of the constants is fixed: series, single episodes, single movies,
 * all.
 */
public enum RecordingRequestType {
    SERIES, INDIVIDUAL_EPISODE, INDIVIDUAL_MOVIES, INDIVIDUAL_ALL
}
