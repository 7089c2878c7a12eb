package com.symerex.client.mediaengine.player.exo2;

import com.symerex.client.mediaengine.MediaException;

/**
 * The DRM license could not be fetched for the stream.
 */
public class GetLicenseException extends MediaException {

    public GetLicenseException(Throwable cause, String detail) {
        super(cause, detail);
    }
}
