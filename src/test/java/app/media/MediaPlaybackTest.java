package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.metadata.id3.PrivFrame;
import com.google.android.exoplayer2.source.MaskingMediaSource;
import com.symerex.client.mediaengine.PlayerType;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.symerex.client.connect.core.media.constants.SupportedMediaType;

import android.app.Activity;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.symerex.client.mediaengine.MobiAudioTrackType;
import com.symerex.client.mediaengine.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.content.catalog.ContentLoader;
import app.content.catalog.SharedPrefsManager;
import app.core.RecentsManager;
import app.datasource2.DataSourceQuery;
import app.datasource.search.DataSourceMapper;
import app.datasource.ContentDataMapper;
import app.media.session.MediaSessionController;
import app.navigation.deeplink.DeepLinks;
import app.net.recording.MemoryRecordingStore;
import app.playback.base.PlaybackRequest;
import app.personalization.PrefsModelProxy;
import app.recents.RecentsEntry;
import app.client.mobile.recents.storage.MyObjectBox;
import com.symerex.client.rest.data.RecentsListItem;
import personalization.recents.BoxDataSources;
import personalization.recents.MemoryDataSources;
import personalization.recents.RecentsDataSources;
import app.recents.RecentsQuery;
import app.playback.resolve.PlaybackContentResolver;
import app.player.exo.ExoPlayerEngine;
import app.device2.MobiAudioTrack;
import app.device2.TextTrack;
import app.thumbnail.NetworkFetcher;
import app.thumbnail.SpecificRangeHandler;
import app.thumbnail.ThumbnailItem;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.symerex.visualseek.MobiVisualSeek;
import com.symerex.visualseek.MobiVisualSeekProvider;
import java.util.concurrent.ConcurrentHashMap;
import backend.BackendStandIn;
import org.robolectric.Robolectric;
import f.f.a.c.b.x0.playback.VisualSeekHelper;
import app.media.engine.player.config.BasePlayerConfig;
import f.f.a.c.b.x0.playback.SessionModelFetcher;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLooper;
import start.StartProgram;

/** Playback against the back-end stand-in: recordings, resume points, thumbnails and tracks as the player reaches them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartProgram.Device.class)
public class MediaPlaybackTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A recording that has aired, as the DVR page lists it, resolves to itself and plays as a recording with its session. */
    @Test
    public void aRecordedProgramPlaysAsARecording() throws Exception {
        // Signs in and fetches the profiles; the returned ProfileManager is passed to the
        // recording manager below.
        ProfileManager profiles = SignInTest.keepTokensAndFetchProfiles(context);
        RecordingManager manager = RecordingManager.INSTANCE;
        // RecordingManager is a shared singleton. Its init has to come before loadAllRecordings,
        // and it wires an in-memory recording store together with the app's guide, auth,
        // aggregator, vending and prefs services.
        manager.init(AppManager.getModels().getGuideAPI(), AppManager.getDependencyProvider().provideLoginController().getAuthController(),
                new MemoryRecordingStore(), false,
                AppManager.getDependencyProvider().provideAuthRestConnector().getNewService(context, AggregatorAPI.class),
                profiles, VendingManager.getInstance(), SharedPrefsManager.getInstance());
        // Blocks until every recording has loaded, so the cursor below reads a complete list.
        manager.loadAllRecordings().await();
        // Takes the first recording on the first page (page size 25) of individual recordings that
        // are at least partly recorded.
        Recording recorded = manager.getAtLeastPartiallyRecordedIndividualsCursor(25).next().get(0);

        // Maps the recording to content and resolves it; the resolved content has to carry the
        // same recording, which is checked by id.
        ContentData played = PlaybackContentResolver.resolveContentToPlay(ContentDataMapper.fromIndividualRecording(recorded), false)
                .toBlocking().value();
        assertEquals(recorded.id, played.getRecordingData().id);
        // the details page that plays it: the recorded episode's
        assertTrue(DeepLinks.getDetailsPath(played, true).contains("/details_episode/recording/" + recorded.id));
        // Builds the URI for the request and parses it back into a session request. Its media type
        // and ref id must name the recording, and the session model built from them must title the
        // playing item with the recording's name.
        Uri uri = PlayableContent.getUriToPlay(new PlaybackRequest(played));
        MediaSessionController.MediaSessionRequest request = MediaSessionController.MediaSessionRequest.parse(uri);
        assertEquals(MediaConstants.MEDIA_TYPE.RECORDING, request.mediaType);
        assertEquals(recorded.id, request.refId);
        assertEquals(recorded.name, new SessionModelFetcher.SessionModelBuilder(request.mediaType, request.refId).uri(uri).build()
                .getPlaybackSessionModel().toBlocking().single().getCurrentPlayingItem().getTitle());
    }

    /**
     * Leaving a movie posts where it was left (as VodPlayer does on stop); the profile's recents bring it back:
     * the next play starts there and Continue Watching lists it (the user is at home, where on-demand items resume).
     */
    @Test
    public void aMovieLeftPartWayResumesAndIsInContinueWatching() throws Exception {
        SignInTest.keepTokensAndFetchProfiles(context);
        PrefsModelProxy prefs = (PrefsModelProxy) AppManager.getModels().getPrefDataModel();
        // Recents are read and written through this prefs model, so it has to be switched to the
        // signed-in profile first.
        assertTrue(prefs.useAuthenticatedProfile(context));
        ContentData movie = ContentLoader.loadContent("mv-picnic", "vod").toBlocking().value();

        // Posts 21 seconds as the point where the movie was left.
        RecentsManager.addRecentsForVod(movie.getVodData(), 21);
        // The post lands asynchronously. Each pass runs pending main-looper work, waits 50 ms and
        // synchronizes recents again. The loop stops as soon as the stored position reads 21, or
        // after 100 passes, about 5 s of sleeping.
        for (int i = 0; i < 100 && prefs.getLastPlayedPositionSeconds("mv-picnic") != 21; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            prefs.synchronizeRecents().toBlocking().value();
        }
        // A fresh request for the movie has to start from the synchronized position.
        assertEquals(21, new PlaybackRequest(movie).getStartTimeSeconds());
        // the recents the home's Continue Watching section asks for (in home: on-demand items too, unfinished)
        DataSourceQuery continueWatching = new DataSourceMapper().mapToDataSource("resume-watching", "app:resume_watching");
        List<RecentsEntry> listed = prefs.getLocalRecents((RecentsQuery) continueWatching.requestData).toBlocking().value();
        assertEquals("mv-picnic", listed.get(0).getData().ref_id);
    }

    /** Two profiles of one device watch the same movie: each keeps its own resume point. */
    @Test
    public void aSecondProfileWatchingTheSameMovieLeavesTheFirstOnesResumePoint() {
        // Uses an ObjectBox store when its native library links. Otherwise a LinkageError is
        // raised and an in-memory store is used instead, so the test runs either way.
        RecentsDataSources store;
        try {
            store = new BoxDataSources(MyObjectBox.builder().name("two-profiles").androidContext(context).build());
        } catch (LinkageError noObjectBoxLibrary) {
            store = new MemoryDataSources();
        }
        // One item is inserted for two profiles, with its position changed between the inserts.
        // The first profile must still read 21 after the second profile inserts 5.
        RecentsListItem watched = new RecentsListItem();
        watched.ref_id = "mv-picnic";
        watched.current_stream_position = "21";
        store.insertRecentsEvent("first", new RecentsEntry(watched));
        watched.current_stream_position = "5";
        store.insertRecentsEvent("second", new RecentsEntry(watched));
        assertEquals("21", store.getRecentsEventByRefId("first", "mv-picnic").getData().current_stream_position);
    }

    /**
     * A resume point waits for the playlist: the placeholder timeline the player gives before it has loaded (no
     * duration yet) neither takes the seek nor ends the media.
     */
    @Test
    public void aResumeSeekWaitsForThePlaylist() throws Exception {
        // Collects the name of every observer method the engine calls.
        List<String> events = new ArrayList<>();
        ExoPlayerEngine engine = hlsEngine(events);
        // Asks for a seek to 21 000 ms before any timeline is known.
        engine.seek(21_000);
        // A placeholder timeline like the one the player reports before the playlist loads has no
        // duration. After it arrives, the seek must still be pending and no end-of-media event may
        // have been raised.
        engine.onTimelineChanged(new MaskingMediaSource.PlaceholderTimeline(MediaItem.fromUri("http://127.0.0.1/vod.m3u8")), null, 0);
        assertTrue(engine.pendingSeek);
        assertFalse(events.contains("endOfMediaEvent"));
    }

    /** Timed ID3 of an HLS stream (a PRIV frame) reaches the metadata output beside an emsg event; only the event is passed on. */
    @Test
    public void hlsTimedId3BesideAnEventMessage() throws Exception {
        List<String> events = new ArrayList<>();
        ExoPlayerEngine engine = hlsEngine(events);
        // Drops the events raised while the engine was being built, so only the calls caused by
        // onMetadata are compared.
        events.clear();
        // One Metadata carries both a PRIV ID3 frame and an emsg event message; together they must
        // produce exactly one observer call, id3Event.
        engine.onMetadata(new Metadata(new PrivFrame("www.nielsen.com", new byte[]{1}),
                new EventMessage("urn:example", "1", 0, 1, new byte[]{2})));
        assertEquals(List.of("id3Event"), events);
    }

    /** Trick play: the thumbnail template of on-demand items (as InitMedia asks and keeps it) leads to the movie's pictures. */
    @Test
    public void seekThumbnailsOfAMovieComeFromItsTemplate() throws Exception {
        // Fetches the on-demand thumbnail template from the core services and stores it for VOD.
        // The visual-seek URLs below are built from the stored template, so this step has to come
        // first.
        String template = AppManager.getModels().getRestConnectorWithRetries().getCoreServices(context)
                .getTemplate("vod", "thumbnails", "android", "1.0", null, "en-US", "robolectric", "15", "android", "false", "launch_sequence")
                .toBlocking().value().template;
        SharedPrefsManager.getInstance().setThumbnailsTemplateForType(false, template, SupportedMediaType.VOD);
        ContentData movie = ContentLoader.loadContent("mv-picnic", "vod").toBlocking().value();
        // Takes the first visual-seek URL and fills its {FILENAME} slot with the first picture's
        // name.
        String first = VisualSeekHelper.buildVisualSeekUrls(MediaConstants.MEDIA_TYPE.VOD, movie, null).getFirst().replace("{FILENAME}", "1.jpeg");
        Bitmap[] picture = new Bitmap[1];
        // The callback decodes the body into picture[0], or stores null when there is no stream;
        // the one-element array lets the lambda hand the result back. The assertion that follows
        // relies on fetch having called back by then.
        new NetworkFetcher(first).fetch(first, (info, in, url) -> picture[0] = in == null ? null : BitmapFactory.decodeStream(in));
        assertEquals(150, picture[0].getWidth());
        // Swapping the movie id in the path for one that has no pictures must make the callback
        // see status 404.
        String missing = first.replace("/mv-picnic/", "/mv-nothing/");
        new NetworkFetcher(missing).fetch(missing, (info, in, url) -> assertEquals(404, info.status));
    }

    /** Trick play: asking for a movie's thumbnails that are all in the memory cache already reports the request done. */
    @Test
    public void aRequestForThumbnailsAllInTheMemoryCacheCompletes() throws Exception {
        // Same template setup as the previous test, needed again before the seek URL can be built.
        String template = AppManager.getModels().getRestConnectorWithRetries().getCoreServices(context)
                .getTemplate("vod", "thumbnails", "android", "1.0", null, "en-US", "robolectric", "15", "android", "false", "launch_sequence")
                .toBlocking().value().template;
        SharedPrefsManager.getInstance().setThumbnailsTemplateForType(false, template, SupportedMediaType.VOD);
        ContentData movie = ContentLoader.loadContent("mv-picnic", "vod").toBlocking().value();
        String url = VisualSeekHelper.buildVisualSeekUrls(MediaConstants.MEDIA_TYPE.VOD, movie, null).getFirst();
        // Fetching the first picture through Fresco puts it in the memory cache. The loop idles
        // the main looper every 25 ms, up to 200 times, until the fetch has finished.
        DataSource<?> cached = Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(url.replace("{FILENAME}", "1.jpeg")), null);
        for (int i = 0; i < 200 && !cached.isFinished(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // getBaseUrl is overridden to return the same URL the cached picture was fetched from, so
        // the handler builds matching picture addresses.
        MobiVisualSeek seek = new MobiVisualSeek(context, System::currentTimeMillis, new kotlin.Pair<>("mv-picnic", url), url, null,
                0, 5100, MobiVisualSeekProvider.VS_MEDIA_TYPE.VOD, -1) {
            @Override
            public String getBaseUrl() {
                return url;
            }
        };
        seek.initialize();
        // Adds one thumbnail at position 0 with the file name of the picture cached above.
        seek.getThumbnails().add(new ThumbnailItem(0, "1.jpeg"));
        List<List<Integer>> completed = new ArrayList<>();
        // The listener records each set of passes reported as completed, and failures are ignored.
        // The handler starts with an empty concurrent map.
        new SpecificRangeHandler(url, seek, new SpecificRangeHandler.SpecificRangeListener() {
            @Override
            public void onSpecificRangeDownloadCompleted(List<Integer> passes) {
                completed.add(passes);
            }

            @Override
            public void onSpecificRangeDownloadFailed(String responseUrl, int errorCode) {
            }
        }, new ConcurrentHashMap<>()).submitRequest(List.of(0));
        // The only requested picture is already cached, so completion must have been reported
        // exactly once by the time submitRequest returns.
        assertEquals(1, completed.size());
    }

    /**
     * Tracks: a movie's sound and subtitles in each language (the master playlist's renditions) reach the player,
     * and choosing one, as the track menu does, makes the player take that language.
     */
    @Test
    public void choosingASoundOrSubtitleLanguageSelectsItsTrack() throws Exception {
        // A set-up activity gives the engine a real Activity and a VideoView to render into.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This observer returns null for every call and records nothing.
        BasePlayerConfig observer = (BasePlayerConfig) Proxy.newProxyInstance(BasePlayerConfig.class.getClassLoader(),
                new Class<?>[]{BasePlayerConfig.class}, (proxy, method, args) -> null);
        ExoPlayerEngine engine = new ExoPlayerEngine(activity, null, observer, PlayerType.HLS_EXO);
        engine.play(BackendStandIn.start(0) + "/core/v5/media/symerex/connect/1.0/vod/mv-picnic.m3u8", new VideoView(activity));
        DefaultTrackSelector selector = (DefaultTrackSelector) engine.queryMappedTrackSelector();
        // Waits until the mapped track info exists and the text renderer has at least two track
        // groups, at most 200 passes of 25 ms. Only then are the playlist's subtitle renditions
        // known.
        for (int i = 0; i < 200 && (selector.getCurrentMappedTrackInfo() == null
                || selector.getCurrentMappedTrackInfo().getTrackGroups(text(selector)).length < 2); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // Finds the audio renderer's index before choosing, so the override can be read back for
        // that renderer.
        int sound = audio(selector);
        // After Spanish stereo is chosen, the audio renderer's selection override has to point at
        // a group whose first format's language is es.
        engine.selectAudioTrack(new MobiAudioTrack("es", MobiAudioTrackType.STEREO));
        TrackGroupArray sounds = selector.getCurrentMappedTrackInfo().getTrackGroups(sound);
        assertEquals("es", sounds.get(selector.getParameters().getSelectionOverride(sound, sounds).groupIndex).getFormat(0).language);
        // The same check for subtitles, chosen as Spanish WebVTT.
        engine.selectTextTrack(new TextTrack("es", "text/vtt"));
        TrackGroupArray texts = selector.getCurrentMappedTrackInfo().getTrackGroups(text(selector));
        assertEquals("es", texts.get(selector.getParameters().getSelectionOverride(text(selector), texts).groupIndex).getFormat(0).language);
        // Stops the engine so the player started by play is released.
        engine.stop();
    }

    /** Before the player's session has published a playback state, the controls find nothing to pause or seek. */
    @Test
    public void aSessionWithNoPlaybackStateYetIsNeitherPausableNorSeekable() throws Exception {
        // A fresh session that has never been given a playback state, with a controller bound to
        // its token.
        android.support.v4.media.session.MediaSessionCompat session = new android.support.v4.media.session.MediaSessionCompat(context, "no-state");
        android.support.v4.media.session.MediaControllerCompat controller =
                new android.support.v4.media.session.MediaControllerCompat(context, session.getSessionToken());
        assertFalse(PlaybackUtils.isContentPausable(controller));
        // The seekable check is given an empty PlaybackSession and still has to report false.
        assertFalse(PlaybackUtils.isContentSeekable(new f.f.a.c.b.x0.playback.PlaybackSession(), controller));
        // Releases the session so it does not outlive the test.
        session.release();
    }

    /** The operator's set-top box has no telephony radio; its DRM config still reports it as an STB, not a tablet. */
    @Test
    public void aSetTopBoxWithoutARadioIsAnStbScreen() {
        // Robolectric's ShadowBuild gives this test's device identity, and the telephony shadow
        // reports no phone radio.
        org.robolectric.shadows.ShadowBuild.setDevice("g35emmc");
        org.robolectric.shadows.ShadowBuild.setHardware("amlogic");
        org.robolectric.shadows.ShadowBuild.setManufacturer("SYMEREX");
        org.robolectric.Shadows.shadowOf(context.getSystemService(android.telephony.TelephonyManager.class))
                .setPhoneType(android.telephony.TelephonyManager.PHONE_TYPE_NONE);
        assertEquals("STB", app.device2.DeviceUtils.getScreenType(context));
    }

    /** An HLS engine whose player events are listed, by name, in events. */
    private ExoPlayerEngine hlsEngine(List<String> events) throws Exception {
        BasePlayerConfig observer = (BasePlayerConfig) Proxy.newProxyInstance(BasePlayerConfig.class.getClassLoader(),
                new Class<?>[]{BasePlayerConfig.class}, (proxy, method, args) -> events.add(method.getName()) ? null : null);
        // The engine is built on the application context as an HLS ExoPlayer engine.
        return new ExoPlayerEngine(context, null, observer, PlayerType.HLS_EXO);
    }

    private static int audio(DefaultTrackSelector selector) {
        // Index of the renderer that handles audio, or -1 when there is none.
        return rendererOf(selector, C.TRACK_TYPE_AUDIO);
    }

    private static int text(DefaultTrackSelector selector) {
        // Index of the renderer that handles text, or -1 when there is none.
        return rendererOf(selector, C.TRACK_TYPE_TEXT);
    }

    /**
     * Scans the current mapped track info for the first renderer of the given type. The track info
     * has to exist before this is called, since it is read on every pass.
     */
    private static int rendererOf(DefaultTrackSelector selector, int type) {
        for (int i = 0; i < selector.getCurrentMappedTrackInfo().getRendererCount(); i++) {
            if (selector.getCurrentMappedTrackInfo().getRendererType(i) == type) {
                return i;
            }
        }
        return -1;
    }
}
