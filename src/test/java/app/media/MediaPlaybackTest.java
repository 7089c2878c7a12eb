package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.aggregator.rest.AggregatorAPI;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.login.SignInTest;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.rest.data.Recording;
import com.symerex.client.vending.VendingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.content.catalog.SharedPrefsManager;
import app.datasource.ContentDataMapper;
import app.media.session.MediaSessionController;
import app.navigation.deeplink.DeepLinks;
import app.net.recording.MemoryRecordingStore;
import app.playback.base.PlaybackRequest;
import app.playback.resolve.PlaybackContentResolver;
import f.f.a.c.b.x0.playback.SessionModelFetcher;
import start.StartProgram;

/** Job 11 against the back-end stand-in: recordings, resume points, thumbnails and tracks as the player reaches them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartProgram.Device.class)
public class MediaPlaybackTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A recording that has aired, as the DVR page lists it, resolves to itself and plays as a recording with its session. */
    @Test
    public void aRecordedProgramPlaysAsARecording() throws Exception {
        ProfileManager profiles = SignInTest.keepTokensAndFetchProfiles(context);
        RecordingManager manager = RecordingManager.INSTANCE;
        manager.init(AppManager.getModels().getGuideAPI(), AppManager.getDependencyProvider().provideLoginController().getAuthController(),
                new MemoryRecordingStore(), false,
                AppManager.getDependencyProvider().provideAuthRestConnector().getNewService(context, AggregatorAPI.class),
                profiles, VendingManager.getInstance(), SharedPrefsManager.getInstance());
        manager.loadAllRecordings().await();
        Recording recorded = manager.getAtLeastPartiallyRecordedIndividualsCursor(25).next().get(0);

        ContentData played = PlaybackContentResolver.resolveContentToPlay(ContentDataMapper.fromIndividualRecording(recorded), false)
                .toBlocking().value();
        assertEquals(recorded.id, played.getRecordingData().id);
        // the details page that plays it: the recorded episode's
        assertTrue(DeepLinks.getDetailsPath(played, true).contains("/details_episode/recording/" + recorded.id));
        Uri uri = PlayableContent.getUriToPlay(new PlaybackRequest(played));
        MediaSessionController.MediaSessionRequest request = MediaSessionController.MediaSessionRequest.parse(uri);
        assertEquals(MediaConstants.MEDIA_TYPE.RECORDING, request.mediaType);
        assertEquals(recorded.id, request.refId);
        assertEquals(recorded.name, new SessionModelFetcher.SessionModelBuilder(request.mediaType, request.refId).uri(uri).build()
                .getPlaybackSessionModel().toBlocking().single().getCurrentPlayingItem().getTitle());
    }
}
