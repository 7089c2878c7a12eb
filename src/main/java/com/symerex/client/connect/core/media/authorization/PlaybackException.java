/*
 * Unchecked exception that carries an integer playback error code for callers to read back.
 */
package com.symerex.client.connect.core.media.authorization;

import com.symerex.client.connect.core.ui.alert.ErrorType;

public class PlaybackException extends RuntimeException {

    public static final long serialVersionUID = 7121047326927210387L;

    public int mPlaybackErrorType;

    public PlaybackException(int type) {
        mPlaybackErrorType = type;
    }

    /**
     * This ignores mPlaybackErrorType, so every instance gets the same alert category whatever its
     * code.
     */
    public ErrorType getErrorType() {
        return ErrorType.MEDIA_ERROR;
    }

    public int getPlaybackErrorType() {
        return mPlaybackErrorType;
    }

}
