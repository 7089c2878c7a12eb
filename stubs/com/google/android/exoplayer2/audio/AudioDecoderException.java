// Bridge for ExoPlayer 2.9's AudioDecoderException, which 2.14.2 folded into DecoderException:
// the same kind of error under the old name, handed on to 2.14.2's DecoderException.
package com.google.android.exoplayer2.audio;

import com.google.android.exoplayer2.decoder.DecoderException;

public class AudioDecoderException extends DecoderException {

    public AudioDecoderException(String message) {
        super(message);
    }

    public AudioDecoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
