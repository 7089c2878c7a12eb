/*
 * Mutable snapshot of a playback for other code to pass around: a state code, the seek position,
 * the duration, the media type and a reference id. The state is a plain int meant to hold IDLE,
 * PLAY or PAUSE. The setters accept any value without checks, and a new instance holds 0, which
 * matches none of the constants until setState is called.
 */
package f.f.a.c.b.x0.playback;

import com.symerex.client.connect.core.media.constants.MediaConstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PlaybackState {

    public static final int IDLE = 1;
    public static final int PLAY = 2;
    public static final int PAUSE = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlaybackStateDef {}

    public long duration;
    public MediaConstants.MEDIA_TYPE mediaType;
    public long seekPosition;
    public int state;

    public String refId;

    public long getDuration() {
        return duration;
    }

    public MediaConstants.MEDIA_TYPE getMediaType() {
        return mediaType;
    }

    public String getRefId() {
        return refId;
    }

    public long getSeekPosition() {
        return seekPosition;
    }

    public int getState() {
        return state;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMediaType(MediaConstants.MEDIA_TYPE mediaType) {
        this.mediaType = mediaType;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setSeekPosition(long seekPosition) {
        this.seekPosition = seekPosition;
    }

    public void setState(int state) {
        this.state = state;
    }
}
