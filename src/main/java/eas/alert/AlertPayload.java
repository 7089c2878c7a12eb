package eas.alert;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * Message of an EAS alert together with its optional WAV audio file.
 */
public class AlertPayload {
    public final String message;
    public final @Nullable
    File wavFile;

    /**
     * wavFile is null when no audio could be downloaded; the message is shown either way.
     */
    public AlertPayload(String message, @Nullable File wavFile) {
        this.message = message;
        this.wavFile = wavFile;
    }

    public String getMessage() {
        return message;
    }

    public @Nullable File getWAVFile() {
        return wavFile;
    }

}
