package com.symerex.client.connect.adobeanalyticslogger;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.extensions.AppExtensionRegistry;
import com.symerex.client.connect.core.login.SignInTest;
import com.symerex.client.connect.core.media.constants.MediaSessionType;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;
import com.symerex.client.vending.VendingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.stream.Collectors;

import app.content.catalog.ContentLoader;
import app.extensions.AppExtensionBroadcaster;
import app.media.PlayableContent;
import app.media.session.MediaSessionFactory;
import app.playback.base.PlaybackRequest;
import start.MediaSessionBridge;
import start.StartProgram;

/**
 * Adobe: the logger that the manifest registers as an app extension starts with the start
 * sequence's end (the client config turns it on) and follows a movie's playback session to the
 * media heartbeat: its session start with the movie's title, and its end at the movie's end; once
 * that session is released, it follows the next one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartProgram.Device.class,
        shadows = {MediaSessionBridge.Session.class, MediaSessionBridge.Controller.class})
public class AdobeAnalyticsLoggerTest {

    private static List<String> heartbeat() {
        return ShadowLog.getLogsForTag("MediaHeartbeat").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static boolean awaitHeartbeat(String call) throws InterruptedException {
        for (int i = 0; i < 300 && !heartbeat().contains(call); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return heartbeat().contains(call);
    }

    @Test
    public void aMoviePlayedReachesTheHeartbeatThroughTheRegisteredLogger() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(AppExtensionBroadcaster.INSTANCE.getAppExtensions().stream().anyMatch(e -> e instanceof AdobeAnalyticsLogger));
        SignInTest.signIn(context);
        // the client config of the back end, loaded as the start sequence loads it
        ClientConfig config = AppManager.getDependencyProvider().provideClientConfig();
        config.initialize(context, null);
        for (int i = 0; i < 300 && !config.getBoolean("enable_adobe_logging"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(config.getBoolean("enable_adobe_logging"));
        AppExtensionRegistry.INSTANCE.onStartupSequenceEnd(context);

        VendingManager.getInstance().switchToAnonymous(); // as the start's vending task (the movie is free)
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaSessionFactory.MediaSessionWrapper player = MediaSessionFactory.INSTANCE.create(activity, new FrameLayout(activity),
                "main", MediaSessionType.MAIN);
        ContentData movie = ContentLoader.loadContent("mv-picnic", "vod").toBlocking().value();
        player.getSession().authorizeAndStartPlaybackForUri(PlayableContent.getUriToPlay(new PlaybackRequest(movie)), null);
        assertTrue(heartbeat().toString(), awaitHeartbeat("trackSessionStart Picnic Day (mv-picnic, vod, Video, 5100.0 s)"));

        // the player tells the session that the movie has ended
        player.getSession().playerListener.onEndOfMedia();
        assertTrue(heartbeat().toString(), awaitHeartbeat("trackSessionEnd"));

        // leaving the player releases its session; a second play is tracked too
        player.releaseSession();
        ShadowLooper.idleMainLooper();
        ShadowLog.clear();
        MediaSessionFactory.MediaSessionWrapper next = MediaSessionFactory.INSTANCE.create(activity, new FrameLayout(activity),
                "main", MediaSessionType.MAIN);
        next.getSession().authorizeAndStartPlaybackForUri(PlayableContent.getUriToPlay(new PlaybackRequest(movie)), null);
        assertTrue(heartbeat().toString(), awaitHeartbeat("trackSessionStart Picnic Day (mv-picnic, vod, Video, 5100.0 s)"));
    }
}
