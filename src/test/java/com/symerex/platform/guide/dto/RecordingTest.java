/*
 * Parses a Recording with Gson and checks the two enum fields mapped from their JSON strings. It
 * then writes the object to a Parcel, reads it back through CREATOR, and checks the copy for
 * equality and for its toString layout.
 */
package com.symerex.platform.guide.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.gson.Gson;
import com.symerex.platform.core.dto.RecordingStbErrorCode;
import com.symerex.platform.core.dto.RecordingStbStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    @Test
    public void recordingFromJsonSurvivesParcelAndPrints() {
        Recording recording = new Gson().fromJson("{\"id\":\"r1\",\"name\":\"News\","
                + "\"recording_stb_status\":\"UNAVAILABLE\",\"recording_stb_error_code\":\"IO_ERROR\","
                + "\"media_aspect_ratio\":\"16:9\"}", Recording.class);
        assertEquals(RecordingStbStatus.UNAVAILABLE, recording.getRecordingStbStatus());
        assertEquals(RecordingStbErrorCode.IO_ERROR, recording.getRecordingStbErrorCode());

        Parcel parcel = Parcel.obtain();
        recording.writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at the end of the data, so it is rewound to 0
        // before CREATOR reads from it.
        parcel.setDataPosition(0);
        Recording copy = Recording.CREATOR.createFromParcel(parcel);
        // The parcel is recycled once the copy exists; the checks that follow use only the copy
        // and the original.
        parcel.recycle();
        assertEquals(recording, copy);

        String text = copy.toString();
        // toString puts each field on its own line with a four-space indent, id first and
        // mediaAspectRatio last. The message argument prints the whole text when a check fails.
        assertTrue(text, text.startsWith("class Recording {\n    id: r1\n    name: News\n"));
        assertTrue(text, text.contains("\n    recordingStbErrorCode: IO_ERROR\n"));
        assertTrue(text, text.endsWith("\n    mediaAspectRatio: 16:9\n}"));
    }
}
