package com.symerex.client.rest.data;

/**
 * A URL template of the media service (thumbnails, streams).
 */
public class TemplateResponse {

    public String template = "";
}
