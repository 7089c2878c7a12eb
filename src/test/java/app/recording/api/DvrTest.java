/*
 * Checks GuideRecordingApi's single-recording calls against the back end after signing in. It
 * creates a recording for a program two hours ahead and sees it appended to the legacy list, with
 * its minutes added to usage. A second create must be refused with HTTP 409. Deleting it then
 * returns the list size and usage to their starting values. The input helper fills only the
 * program id or the recording id that each call needs.
 */
package app.recording.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.login.SignInTest;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.rest.GuideAPI;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;
import com.symerex.client.rest.data.RecordingInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util.TimeUtils;
import retrofit2.HttpException;
import start.StartProgram;

/** Record a program in the cloud DVR of the back-end stand-in, see it scheduled and counted, delete it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartProgram.Device.class)
public class DvrTest {

    private static RecordingInput input(String programId, String recordingId) {
        RecordingInput input = new RecordingInput();
        input.program_id = programId;
        input.recording_id = recordingId;
        return input;
    }

    @Test
    public void recordAProgramThenItIsScheduledCountedAndDeleted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AuthController auth = AppManager.getDependencyProvider().provideLoginController().getAuthController();
        ProfileManager profiles = SignInTest.keepTokensAndFetchProfiles(context);
        GuideAPI guide = AppManager.getModels().getGuideAPI();
        GuideRecordingApi dvr = new GuideRecordingApi(guide, auth, profiles);

        // Now rounded down to a 120-minute boundary plus 7200 s, the start of the next two-hour
        // slot; 10:45 gives 12:00.
        long next = TimeUtils.roundDownToNearestXMinutes(TimeUtils.getCurrentTimeSeconds(), 120) + 7200;
        // The first program of ch-101 in a one-hour window from that start.
        ProgramData program = guide.getPrograms("test", "ch-101", next, 3600L).toBlocking().first().programs.get(0);
        // the stand-in starts with recordings already made (its data's "recorded")
        int before = dvr.legacyFetchAllRecordings().toBlocking().value().recordings.recording.size();
        // Read before creating, so the later checks compare against it.
        long used = dvr.getRecordingUsageSummary(null).toBlocking().value().time_used;
        Recording recording = dvr.manageSingleRecording(RecordingManager.CREATE, input(program.id, null)).toBlocking().value();

        assertEquals(RecordingManager.RECORDING_SCHEDULED, recording.recording_status);
        // The new recording is at index before, the old size, so it was appended at the end of the
        // list.
        assertEquals(program.id, dvr.legacyFetchAllRecordings().toBlocking().value().recordings.recording.get(before).program_id);
        // Usage is expected to be 60 minutes higher, matching the one-hour window used to pick the
        // program.
        assertEquals(used + 60, dvr.getRecordingUsageSummary(null).toBlocking().value().time_used);
        try {
            // Creating the same program again must fail with an HttpException whose code is 409.
            dvr.manageSingleRecording(RecordingManager.CREATE, input(program.id, null)).toBlocking().value();
            throw new AssertionError("recorded twice");
        } catch (HttpException e) {
            assertEquals(409, e.code());
        }

        // Deletion goes by the recording id alone, with a null program id.
        dvr.manageSingleRecording(RecordingManager.DELETE, input(null, recording.id)).toBlocking().value();
        // List size and usage are both back to the values read before the create.
        assertEquals(before, dvr.legacyFetchAllRecordings().toBlocking().value().recordings.recording.size());
        assertEquals(used, dvr.getRecordingUsageSummary(null).toBlocking().value().time_used);
    }
}
