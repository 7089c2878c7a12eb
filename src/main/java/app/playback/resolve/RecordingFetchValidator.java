/*
 * Map step in fetchProgramWithRecording. A fetched item lacking recording or program data fails
 * with code 1, reported against the original payload; otherwise the fetched item, not the payload,
 * passes downstream.
 */
package app.playback.resolve;

import com.symerex.client.connect.core.datasources.ContentData;

import rx.functions.Func1;

/**
 * Validates recording fetch results for individual recordings.
 */
public final class RecordingFetchValidator implements Func1 {

    private final ContentData content;

    public RecordingFetchValidator(ContentData content) {
        this.content = content;
    }

    @Override
    public final Object call(Object o) {
        ContentData contentData = this.content;
        ContentData contentData2 = (ContentData) o;
        PlaybackContentResolver.requireRecordingAndProgram(contentData, contentData2);
        return contentData2;
    }
}
