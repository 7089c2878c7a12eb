package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.login.SignInTest;
import com.symerex.client.connect.core.media.blackout.Blackout;
import com.symerex.client.connect.core.media.constants.MediaSessionType;
import com.symerex.client.connect.core.media.blackout.BlackoutAPI;
import com.symerex.client.connect.core.media.blackout.BlackoutOverlayView;
import com.symerex.client.connect.core.media.playflow.PlaybackResolverException;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.authorization.checks.OutOfHomeCheck;
import app.datasource.ContentDataMapper;
import app.epg.ChannelItem;
import app.media.blackout.BlackoutController;
import app.epg.EpgChannelManager;
import app.media.player.LiveChannelParams;
import app.media.player.LivePlayable;
import app.playback.resolve.PlaybackContentResolver;
import app.util.TimeUtils;
import start.StartProgram;

/** Live: a channel played from the guide, resolved to its program on air, to the live stream's address; blackout and its overlay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartProgram.Device.class)
public class LivePlaybackTest {

    /**
     * After the sign-in (whose login sequence fetches the URL templates), a channel resolves to its
     * program on air, which the home user may play; the player's address is the channel's live
     * playlist; the channel's live-service SKU is the one the player asks the account's purchases for.
     */
    @Test
    public void aChannelResolvesToItsProgramOnAirAndItsLiveStream() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SignInTest.signIn(context);
        EpgChannelManager guide = AppManager.getModels().getEpgDataLoader();
        guide.getChannels().toBlocking().first();
        ChannelItem kids = guide.getChannel("ch-102");

        ContentData program = PlaybackContentResolver.resolveContentToPlay(ContentDataMapper.fromChannel(kids), false)
                .toBlocking().value();
        assertEquals(ContentData.Type.PROGRAM, program.getType());
        assertEquals("ch-102", program.getChannelId());
        long now = TimeUtils.getCurrentTimeSeconds();
        assertTrue(program.getProgramStartTime() <= now && now < program.getProgramEndTime());
        assertTrue(new OutOfHomeCheck(program).checkValidation().toBlocking().first());

        assertEquals(Collections.singletonList("LIVESERVICE_off-basic"), LivePlayable.getLiveSkuIds(kids));
        LiveChannelParams params = new LiveChannelParams.LiveParamsBuilder(context, kids, program.getProgramData(), null)
                .skuID("LIVESERVICE_off-basic").build();
        params.setMediaSessionType(MediaSessionType.MAIN); // as the player sets it when it starts
        String url = AppManager.getDependencyProvider().provideHlsUrlManager().getUrlForParams(context, params);
        assertTrue(url, url.contains("/core/v5/media/symerex/connect/1.0/live/ch-102.m3u8?"));
    }

    /**
     * The blackout of a channel from the back end's policies for the user's postal code: in force
     * now on the blacked-out channel (the SCTE blackout: the app's blackout image), none on another;
     * a past program of that channel is refused, one of another is not.
     */
    @Test
    public void aBlackedOutChannelHasItsBlackoutInForce() throws Exception {
        SignInTest.keepTokensAndFetchProfiles(RuntimeEnvironment.getApplication());
        EpgChannelManager guide = AppManager.getModels().getEpgDataLoader();
        guide.getChannels().toBlocking().first();
        ChannelItem film = guide.getChannel("ch-103");
        ChannelItem kids = guide.getChannel("ch-102");
        long nowMs = System.currentTimeMillis();

        assertTrue(film.isBlackoutEnabledChannel());
        assertFalse(kids.isBlackoutEnabledChannel());
        Blackout blackout = new BlackoutAPI().getBlackouts(film, nowMs).toBlocking().first();
        assertEquals(Blackout.Type.IMAGE, blackout.getType());
        assertFalse(new BlackoutAPI().getBlackouts(kids, nowMs).toBlocking().first().isActive());

        // the session's blackout controller lays the blackout image over the video and reports the
        // switch (the controls go disabled by isProgramBlackedOut) while the live point is in the program
        List<Object> shown = new java.util.ArrayList<>();
        BlackoutController controller = new BlackoutController(new BlackoutController.BlackoutMediaSession() {
            public long getLivePointWalltimeSecs() { return nowMs / 1000; }
            public Recording getCurrentPlayingRecording() { return null; }
            public ProgramData getCurrentPlayingProgram() { return null; }
        }, new BlackoutController.BlackoutCallback() {
            public boolean blackoutWithMediaId(String mediaId) { return false; }
            public boolean blackoutWithOverlay(BlackoutOverlayView view) { return shown.add(view.getType()); }
            public boolean cancelBlackout() { return false; }
            public void onBlackoutMediaSwitched(ChannelItem channel, boolean on) { shown.add(channel.getId() + on); }
        }, new BlackoutAPI(), RuntimeEnvironment.getApplication(), false);
        controller.start(kids);
        controller.start(film);
        for (int i = 0; i < 100 && shown.size() < 2; i++) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList(Blackout.Type.IMAGE, "ch-103true"), shown);
        assertTrue(controller.isProgramBlackedOut());
        controller.stop();

        // a past program of the blacked-out channel is refused (code 6); one of another channel resolves
        long before = TimeUtils.roundDownToNearestXMinutes(nowMs / 1000, 120) - 7200;
        List<ProgramData> past = guide.getProgramDataForMultipleChannels(Arrays.asList("ch-103", "ch-102"), before)
                .toBlocking().value();
        try {
            PlaybackContentResolver.resolveTargetContent(ContentDataMapper.fromProgram(past.stream()
                    .filter(p -> p.channel_id.equals("ch-103")).findFirst().get())).toBlocking().value();
            throw new AssertionError("a blacked-out past program resolved");
        } catch (PlaybackResolverException e) {
            assertEquals(6, e.getErrorCode());
        }
        ProgramData kidsPast = past.stream().filter(p -> p.channel_id.equals("ch-102")).findFirst().get();
        assertEquals(kidsPast.id, PlaybackContentResolver.resolveTargetContent(ContentDataMapper.fromProgram(kidsPast))
                .toBlocking().value().getId());
    }
    /**
     * Catch-up: a past program of a channel that is not blacked out plays as the full-details
     * recording that the recording player takes; the program on air starts over as an ongoing one.
     */
    @Test
    public void aPastProgramPlaysFromItsCatchUpRecording() throws Exception {
        SignInTest.signIn(RuntimeEnvironment.getApplication()); // its login sequence starts the recording manager
        EpgChannelManager guide = AppManager.getModels().getEpgDataLoader();
        guide.getChannels().toBlocking().first();
        long now = TimeUtils.getCurrentTimeSeconds();
        ProgramData past = guide.getProgramDataFromChannelId("ch-101", now - 3 * 3600).toBlocking().value();

        f.f.a.c.b.x0.playback.PlaybackSession session =
                f.f.a.c.b.x0.playback.SessionModelFetcher.getCatchupPlaybackSessionModel(past.id).toBlocking().value();
        Recording recording = session.getPlayingRecordingItem();
        assertTrue(com.symerex.client.connect.core.recording.RecordingUtils.INSTANCE.isValidIndividualRecording(recording));
        assertEquals(past.start_time, recording.recording_start_time);
        assertEquals("completed", recording.recording_status);

        ProgramData onAir = guide.getProgramDataFromChannelId("ch-101", now).toBlocking().value();
        Recording startOver = com.symerex.client.connect.core.recording.RecordingManager.INSTANCE
                .fetchCatchupRecording(onAir.id).toBlocking().value();
        assertEquals("ongoing", startOver.recording_status);
    }
}
