/*
 * Holds one media artifact of a channel. Every string starts empty, and the full constructor
 * overwrites all five, with null if null is passed.
 */
package com.symerex.client.rest.data;

/**
 * A media artifact of a channel (the stream of one kind, e.g. "dai").
 */
public class MediaData {

    public String artifact_type = "";
    public String media_class = "";
    public String media_id = "";
    public String media_url = "";
    public String media_aspect_ratio = "";

    /**
     * Leaves every field at its empty-string default.
     */
    public MediaData() {
    }

    public MediaData(String artifact_type, String media_class, String media_id, String media_url,
                     String media_aspect_ratio) {
        this.artifact_type = artifact_type;
        this.media_class = media_class;
        this.media_id = media_id;
        this.media_url = media_url;
        this.media_aspect_ratio = media_aspect_ratio;
    }
}
