package app.media.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.personalization.PrefsDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Map;

import app.content.catalog.ContentLoader;
import app.media.PlayableContent;
import app.personalization.PrefsModelProxy;
import app.playback.base.PlaybackRequest;
import f.f.a.c.b.x0.playback.PlaybackSession;
import f.f.a.c.b.x0.playback.SessionModelFetcher;
import start.StartProgram;

/**
 * On-demand playback from the back-end stand-in: the request starts at the resume point the
 * profile's recents keep, the player's link carries it, and the session is built for what plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartProgram.Device.class)
public class PlaybackSessionTest {

    /** The profile's recents: the last position played of each item, in seconds. */
    private static void resumePoints(Map<String, Long> positions) {
        PrefsModelProxy prefs = (PrefsModelProxy) AppManager.getModels().getPrefDataModel();
        prefs.delegate = (PrefsDataModel) Proxy.newProxyInstance(PrefsDataModel.class.getClassLoader(),
                new Class<?>[]{PrefsDataModel.class}, (proxy, method, args) -> method.getName().equals("getLastPlayedPositionSeconds")
                        ? positions.getOrDefault((String) args[0], 0L) : null);
    }

    private static PlaybackSession session(Uri uri) {
        MediaSessionController.MediaSessionRequest request = MediaSessionController.MediaSessionRequest.parse(uri);
        return new SessionModelFetcher.SessionModelBuilder(request.mediaType, request.refId).uri(uri).build()
                .getPlaybackSessionModel().toBlocking().single();
    }

    /** A movie resumes where it was left; an episode resumes too and its session knows its show. */
    @Test
    public void onDemandPlaybackStartsAtTheResumePointWithItsSession() {
        resumePoints(Map.of("mv-picnic", 1200L, "sr-rockets-s2e1", 600L));

        ContentData movie = ContentLoader.loadContent("mv-picnic", "vod").toBlocking().value();
        PlaybackRequest request = new PlaybackRequest(movie);
        assertEquals(1200, request.getStartTimeSeconds());
        Uri uri = PlayableContent.getUriToPlay(request);
        MediaSessionController.MediaSessionRequest parsed = MediaSessionController.MediaSessionRequest.parse(uri);
        assertEquals(MediaConstants.MEDIA_TYPE.VOD, parsed.mediaType);
        assertEquals("mv-picnic", parsed.refId);
        assertEquals(1200, parsed.seekPositionSec);
        PlaybackSession movieSession = session(uri);
        assertEquals("Picnic Day", movieSession.getCurrentPlayingItem().getTitle());
        // a movie has no show behind it
        assertNull(movieSession.getCurrentPlayingSeries());

        ContentData episode = ContentLoader.loadContent("sr-rockets-s2e1", "vod").toBlocking().value();
        PlaybackSession episodeSession = session(PlayableContent.getUriToPlay(new PlaybackRequest(episode)));
        assertEquals("Rings", episodeSession.getCurrentPlayingItem().getTitle());
        assertEquals("Rocket Pals", episodeSession.getCurrentPlayingSeries().getTitle());
    }

    /** A resume point at the end (or past it) means the item was watched: it plays from the start. */
    @Test
    public void watchedContentStartsOver() {
        ContentData movie = ContentLoader.loadContent("mv-picnic", "vod").toBlocking().value();
        resumePoints(Map.of("mv-picnic", movie.getDuration() + 60));
        assertEquals(0, new PlaybackRequest(movie).getStartTimeSeconds());
        resumePoints(Map.of("mv-picnic", movie.getDuration() / 2));
        assertEquals(movie.getDuration() / 2, new PlaybackRequest(movie).getStartTimeSeconds());
    }
}
