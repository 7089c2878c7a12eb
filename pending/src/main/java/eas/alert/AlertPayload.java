package eas.alert;

import d.b.h0;

import java.io.File;

/**
 * Message of an EAS alert together with its optional WAV audio file.
 */
public class AlertPayload {
    public final String message;
    public final @h0
    File wavFile;

    /**
     * wavFile is null when no audio could be downloaded; the message is shown either way.
     */
    public AlertPayload(String message, @h0 File wavFile) {
        this.message = message;
        this.wavFile = wavFile;
    }

    public String getMessage() {
        return message;
    }

    public @h0 File getWAVFile() {
        return wavFile;
    }

}
