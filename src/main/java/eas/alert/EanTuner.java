/*
 * Switches playback to an emergency channel and back again. startEAN and cancelEAN each post their
 * work to the main looper, and the eanActive flag makes a second start before a cancel, or a
 * cancel with no active start, do nothing. startEAN saves the content of the current playback
 * session before popping to the first fragment and playing the given channel. cancelEAN replays
 * that saved content and clears it, or falls back to the most recent or first available channel
 * when nothing was saved.
 */
package eas.alert;

import android.os.Handler;
import android.os.Looper;

import com.symerex.client.connect.core.datasources.ContentData;

import app.datasource.ContentDataMapper;
import app.epg.ChannelItem;
import app.media.MediaSessionManager;
import f.f.a.c.b.x0.playback.PlaybackSession;
import app.menu.UIFragmentInterface;
import app.playback.PlaybackScreen;
import app.tv.playback.PlaybackHelper;

public class EanTuner {
    public final UIFragmentInterface uiHost;
    public final PlaybackScreen playbackHost;
    /**
     * Read and written only inside runnables posted to the main looper, so start and cancel see
     * each other's changes in posting order.
     */
    public boolean eanActive;
    public ContentData contentData;

    public EanTuner(UIFragmentInterface uiFragmentInterface, PlaybackScreen playbackScreen) {
        uiHost = uiFragmentInterface;
        playbackHost = playbackScreen;
    }

    public void cancelEAN() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (eanActive) {
                    eanActive = false;
                    if (contentData != null) {
                        new PlaybackHelper(uiHost, playbackHost).startPlayback(contentData);
                        contentData = null;
                    } else {
                        new PlaybackHelper(uiHost, playbackHost).playMostRecentChannelOrFirstAvailable();
                    }
                }
            }
        });
    }

    public void startEAN(final ChannelItem channelItem) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!eanActive) {
                    eanActive = true;
                    PlaybackSession playbackSession = MediaSessionManager.getInstance().getCurrentPlaybackSessionModel();
                    if (playbackSession != null) {
                        // Saved so cancelEAN can restore it; with no session the field keeps its
                        // current value, which is null after any earlier cancel.
                        contentData = playbackSession.getPlayableContentData();
                    }
                    uiHost.popToFirstFragment();
                    // This local shadows the field, so the saved pre-EAN content is left untouched
                    // for cancelEAN.
                    ContentData contentData = ContentDataMapper.fromChannel(channelItem);
                    new PlaybackHelper(uiHost, playbackHost).startPlayback(contentData);
                }
            }
        });
    }
}
