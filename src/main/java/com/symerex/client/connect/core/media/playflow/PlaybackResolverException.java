package com.symerex.client.connect.core.media.playflow;

import com.symerex.client.connect.core.datasources.ContentData;

/**
 * Thrown when the content asked for cannot be resolved to something playable. The error code
 * tells the resolution error handler what to show: 1 not playable, 2 several play options,
 * 3 program no longer airing, 4 asset not available yet, 5 invalid recording, 6 blackout on past
 * content, 7 recording blacked out, 8 disaster recovery active, 9 not purchased.
 * Unchecked, so it can be thrown from inside the rx operators.
 */
public class PlaybackResolverException extends RuntimeException {

    private final int errorCode;
    private final ContentData content;

    public PlaybackResolverException(int errorCode, ContentData content) {
        super("Playback resolution failed with code " + errorCode);
        this.errorCode = errorCode;
        this.content = content;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public ContentData getContent() {
        return content;
    }
}
