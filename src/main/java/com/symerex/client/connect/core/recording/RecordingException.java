package com.symerex.client.connect.core.recording;

import com.symerex.platform.core.dto.ErrorWrapper;

import java.util.List;

/**
 * Carries a recording failure code and, for series operations, which channels failed or succeeded.
 * No message is passed to RuntimeException, so getMessage() returns null.
 */
public class RecordingException extends RuntimeException {
    public static final long serialVersionUID = -7561629036017458838L;

    /**
     * Error codes are plain ints and any value is accepted; -1 marks a type that was never set.
     */
    public static final int UNKNOWN_ERROR = -1;
    public static final int SERIES_CREATION_ERROR = 0;
    public static final int SERIES_UPDATE_ERROR = 1;
    public static final int SERIES_CANCELLATION_ERROR = 2;
    public static final int PRIMARY_DEVICE_ID_ERROR = 3;

    public int mErrorType = UNKNOWN_ERROR;
    public List<ErrorWrapper> mMobiErrorExceptions;
    public boolean isPartialSuccess = false;

    /**
     * The channel id lists and seriesName stay null until their setters run after construction,
     * and the lists are stored as given.
     */
    public List<String> failedChannelIds = null;
    public List<String> successfulChannelIds = null;
    public String seriesName = null;

    /**
     * Constructor for a recording error type
     *
     * @param errorType type of error (@see #SERIES_CREATION_ERROR, #SERIES_UPDATE_ERROR,
     *                  #SERIES_CANCELLATION_ERROR, #PRIMARY_DEVICE_ID_ERROR)
     */
    public RecordingException(int errorType) {
        // This path leaves the error payloads null and isPartialSuccess false.
        mErrorType = errorType;
    }

    /**
     * Constructor for an error that has ErrorWrapper payloads
     *
     * @param errorType             type of error
     * @param error                 the error payloads
     * @param isPartialSuccess      was the call partially successful
     */
    public RecordingException(int errorType, List<ErrorWrapper> error, boolean isPartialSuccess) {
        mErrorType = errorType;
        mMobiErrorExceptions = error;
        this.isPartialSuccess = isPartialSuccess;
    }

    public List<ErrorWrapper> getMobiErrors() {
        return mMobiErrorExceptions;
    }

    public boolean isPartialSuccess() {
        return isPartialSuccess;
    }

    /**
     * Sets the failed channel ids
     *
     * @param channelIds list of failed channel ids
     */
    public void setFailedChannelIds(List<String> channelIds) {
        failedChannelIds = channelIds;
    }

    public void setSeriesName(String name) {
        seriesName = name;
    }

    /**
     * Sets the successful channel ids
     *
     * @param channelIds list of successful channel ids
     */
    public void setSuccessfulChannelIds(List<String> channelIds) {
        successfulChannelIds = channelIds;
    }
}
