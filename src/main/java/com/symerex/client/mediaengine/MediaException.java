/*
 * Wraps playback failures in a checked exception that carries a numeric error code and a broad
 * error category. A caller either passes a code directly, which leaves the category
 * UNDEFINED_ERROR, or passes a cause, which classifyError maps to a code and a category by testing
 * its type in a fixed order. Codes are grouped by their upper bits: 0x8002xxxx holds the codec
 * errors and 0x8004xxxx the DRM errors, and some network and licence codes add a value parsed from
 * the cause. getErrorNo and getType return the result.
 */
package com.symerex.client.mediaengine;

import android.media.MediaCodec;
import android.media.MediaCryptoException;
import android.media.NotProvisionedException;
import android.os.Build;

import com.google.android.exoplayer2.IllegalSeekPositionException;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.audio.AudioDecoderException;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.drm.DecryptionException;
import com.google.android.exoplayer2.drm.KeysExpiredException;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.text.SubtitleDecoderException;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class MediaException extends Exception
{
    /**
     * Constant error codes for the exceptions.
     */

    public static final long   serialVersionUID     = -2779852911687826248L;

    /**
     * Default code, which stays when a cause-based constructor gets a null cause or classifyError
     * finds no matching type.
     */
    public static final long   unknown              = 0x80010000L;
    public static final long   playbackError        = 0x80050000L;
    public static final long   decoderInitError     = 0x80020001L;
    public static final long   decoderQueryError    = 0x80020002L;
    public static final long   codecError           = 0x80020003L;
    public static final long   audioDecoderError    = 0x80020005L;
    public static final long   subtitleDecoderError = 0x80020006L;
    public static final long   dolbyNotSupportedError   = 0x80020007L;
    public static final long   keyExpiredError          = 0x80040002L;
    public static final long   unsupportedDrmError      = 0x80040001L;
    public static final long   notProvisionedError      = 0x80040003L;
    public static final long   decryptionError          = 0x80040700L;

    public static final long   behindliveWindowError= 0x80050001L;
    public static final long   illegalSeekPosError  = 0x80050002L;
    public static final long   invalidAudioTimeStampError = 0x80050003L;
    public static final long   parserError          = 0x80050004L;
    public static final long   writeAudiobufferError= 0x80050005L;

    public static final long   invalidArguments     = 0x80010004L;
    public static final long   outOfMemory          = 0x80010003L;
    public static final long   invalidRequestForState = 0x80010002L;
    public static final long   stateChangeNotAllowed = 0x80010001L;

    public static final long getLicenseFail         = 0x80040000L;


    public static final long   cryptoError          = 0x80030008L;
    public static final long   encoderUnsupportedError  = 0x80030009L;

    public static final long   invalidResponseCodeError = 0x80060000L;
    public static final long   networkTimeoutError      = 0x80060042L;

    public static enum MEDIA_ERROR_TYPE
    {
        MEDIAENGINE_ERROR, CODEC_ERROR, CRYPTO_ERROR, DRM_ERROR, STREAM_ERROR, NETWORK_ERROR, UNDEFINED_ERROR
    }

    /**
     * Both fields are public, so callers can also change them after construction.
     */
    public MEDIA_ERROR_TYPE    type                 = MEDIA_ERROR_TYPE.UNDEFINED_ERROR;
    public long                m_errno              = unknown;

    /**
     * Stores the given code as it is; type stays UNDEFINED_ERROR whatever the code.
     */
    public MediaException(long errno, String detail)
    {
        super(detail);

        m_errno     = errno;
    }

    public MediaException( Throwable cause, String detail )
    {
        super( detail, cause );
        classifyError( cause );
    }

    /**
     * The message becomes cause.toString(), or null if the cause is null, as Exception(Throwable)
     * defines.
     */
    public MediaException( Throwable cause )
    {
        super( cause );
        classifyError( cause );
    }

    /**
     * Takes the first matching branch, so subclasses must be tested before their supertypes.
     * UnsupportedEncodingException, ParserException, BehindLiveWindowException and the
     * HttpDataSource exceptions all extend IOException, and InvalidResponseCodeException extends
     * HttpDataSourceException. Moving the IOException or HttpDataSourceException branch higher
     * would therefore reclassify them.
     */
    private void classifyError( Throwable cause )
    {
        if( null == cause ) return;

        // Failures in decoder setup, decoder queries, codec runtime, and audio and subtitle
        // decoding all share CODEC_ERROR and differ only in their code.
        if( cause instanceof MediaCodecRenderer.DecoderInitializationException )
        {
            m_errno = decoderInitError;
            type = MEDIA_ERROR_TYPE.CODEC_ERROR;
        }
        else if ( cause instanceof MediaCodecUtil.DecoderQueryException )
        {
            m_errno = decoderQueryError;
            type = MEDIA_ERROR_TYPE.CODEC_ERROR;
        }
        else if ( Util.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && cause instanceof MediaCodec.CodecException )
        {
            m_errno = codecError;
            type = MEDIA_ERROR_TYPE.CODEC_ERROR;
        }
        else if ( cause instanceof AudioDecoderException  )
        {
            m_errno = audioDecoderError;
            type = MEDIA_ERROR_TYPE.CODEC_ERROR;
        }
        else if ( cause instanceof AudioSink.InitializationException )
        {
            // AudioSink initialization failures are reported with the Dolby-unsupported code.
            m_errno = dolbyNotSupportedError;
            type = MEDIA_ERROR_TYPE.CODEC_ERROR;
        }
        else if ( cause instanceof SubtitleDecoderException )
        {
            m_errno = subtitleDecoderError;
            type = MEDIA_ERROR_TYPE.CODEC_ERROR;
        }
        else if ( cause instanceof MediaCryptoException )
        {
            m_errno = cryptoError;
            type = MEDIA_ERROR_TYPE.CRYPTO_ERROR;
        }
        else if ( cause instanceof UnsupportedEncodingException )
        {
            m_errno = encoderUnsupportedError;
            type = MEDIA_ERROR_TYPE.CRYPTO_ERROR;
        }
        else if( cause instanceof UnsupportedDrmException)
        {
            m_errno = unsupportedDrmError;
            type = MEDIA_ERROR_TYPE.DRM_ERROR;
        }
        else if ( cause instanceof KeysExpiredException )
        {
            m_errno = keyExpiredError;
            type = MEDIA_ERROR_TYPE.DRM_ERROR;
        }
        else if ( cause instanceof NotProvisionedException )
        {
            m_errno = notProvisionedError;
            type = MEDIA_ERROR_TYPE.DRM_ERROR;
        }
        else if ( cause instanceof DecryptionException )
        {
            m_errno = decryptionError;
            type = MEDIA_ERROR_TYPE.DRM_ERROR;
        }
        else if ( cause instanceof BehindLiveWindowException )
        {
            m_errno = behindliveWindowError;
            type = MEDIA_ERROR_TYPE.STREAM_ERROR;
        }
        else if ( cause instanceof IllegalSeekPositionException )
        {
            m_errno = illegalSeekPosError;
            type = MEDIA_ERROR_TYPE.STREAM_ERROR;
        }
        else if ( cause instanceof AudioSink.WriteException )
        {
            m_errno = writeAudiobufferError;
            type = MEDIA_ERROR_TYPE.STREAM_ERROR;
        }
        else if ( cause instanceof HttpDataSource.InvalidResponseCodeException)
        {
            HttpDataSource.InvalidResponseCodeException incomingException = (HttpDataSource.InvalidResponseCodeException) cause;
            long valResponse = 0;
            try
            {
                // The decimal status digits are read as hex digits, so the status shows in the
                // code's low nibbles: 404 becomes 0x404, giving 0x80060000 + 0x404 = 0x80060404.
                valResponse = Integer.parseInt(Integer.toString(incomingException.responseCode), 16);
            }
            catch (Exception e) { /* Do nothing */ }
            // If parsing fails, valResponse stays 0 and the code is the bare 0x80060000.
            m_errno = invalidResponseCodeError + valResponse;
            type = MEDIA_ERROR_TYPE.NETWORK_ERROR;
        }
        else if ( cause instanceof DefaultAudioSink.InvalidAudioTrackTimestampException )
        {
            m_errno = invalidAudioTimeStampError;
            type = MEDIA_ERROR_TYPE.STREAM_ERROR;
        }
        else if ( cause instanceof ParserException )
        {
            m_errno = parserError;
            type = MEDIA_ERROR_TYPE.STREAM_ERROR;
        }
        else if ( cause instanceof HttpDataSource.HttpDataSourceException )
        {
            // Any other HttpDataSourceException gets the network-timeout code.
            m_errno = networkTimeoutError;
            type = MEDIA_ERROR_TYPE.NETWORK_ERROR;
        }
        else if ( cause instanceof IOException )
        {
            // Any remaining IOException is treated as a licence failure. If its message is a hex
            // number, that number is added to the base code, so the message "1F" gives 0x80040000
            // + 0x1F = 0x8004001F.
            long valResponse = 0;
            try
            {
                valResponse = Integer.parseInt(cause.getMessage(), 16);
            }
            catch (Exception e) { /* Do nothing */ }
            // A null or non-hex message makes parseInt throw; the exception is swallowed, leaving
            // 0x80040000.
            m_errno = getLicenseFail + valResponse;
            type = MEDIA_ERROR_TYPE.DRM_ERROR;
        }
        else if ( cause instanceof IllegalStateException )
        {
            // IllegalStateException maps to the invalid-request-for-state code.
            m_errno = invalidRequestForState;
            type = MEDIA_ERROR_TYPE.MEDIAENGINE_ERROR;
        }
        else
        {
            m_errno = unknown;
            type = MEDIA_ERROR_TYPE.UNDEFINED_ERROR;
        }

    }

    /**
     * Returns the code set by a constructor or by classifyError, or by any later direct write to
     * m_errno.
     */
    public long getErrorNo()
    {
        return m_errno;
    }

    public MEDIA_ERROR_TYPE getType()
    {
        return type;
    }
}
