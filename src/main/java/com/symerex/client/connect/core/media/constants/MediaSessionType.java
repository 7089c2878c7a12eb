/*
 * Kinds of media session, each with a label that toString returns.
 */
package com.symerex.client.connect.core.media.constants;

public enum MediaSessionType {
    MAIN("main"),
    PIP("preview"),
    RECENT("recent");

    public final String mSessionType;

    MediaSessionType(final String type) {
        mSessionType = type;
    }
    /**
     * This compares the label with the PIP and RECENT labels, so it is true for PIP (preview) and
     * RECENT (recent) and false for MAIN.
     */
    public boolean isPreview() {
        return mSessionType.equals(PIP.toString()) || mSessionType.equals(RECENT.toString());
    }

    @Override
    public String toString() {
        return mSessionType;
    }

}
