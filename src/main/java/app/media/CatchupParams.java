package app.media;

import com.symerex.client.connect.core.media.PlayableParams;

/**
 * Playback parameters of a recording or catch-up program: what the recording URL template needs.
 */
public interface CatchupParams extends PlayableParams {

    String getRecordingBackendChannelID();

    long getRecordingStartTime();

    long getRecordingEndTime();

    String getRecordingUserID();

    String getRecordingShardID();

    boolean isCatchup();
}
