/*
 * Maps a fetched catchup Recording back to the content it was fetched for, after
 * requireValidRecording rejects a null or error-status recording with code 5; the recording itself
 * is dropped.
 */
package app.playback.resolve;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.rest.data.Recording;

import rx.functions.Func1;

/**
 * Ensures a catchup recording is valid before use.
 */
public final class CatchupRecordingCheck implements Func1 {

    private final ContentData content;

    public CatchupRecordingCheck(ContentData content) {
        this.content = content;
    }

    @Override
    public final Object call(Object o) {
        ContentData contentData = this.content;
        PlaybackContentResolver.requireValidRecording(contentData, (Recording) o);
        return contentData;
    }
}
