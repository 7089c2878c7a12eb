/*
 * Forwards a request to play a content item straight to PlaybackFlowController.startPlaybackFlow,
 * passing the content, fragment interface and playback screen with a fixed true flag.
 */
package app.tv.playback;

import android.content.Context;

import com.symerex.client.connect.core.datasources.ContentData;

import app.playback.PlaybackScreen;
import app.menu.UIFragmentInterface;
import app.tv.playback.flow.PlaybackFlowController;

public class PlaybackStarter {

    public static final boolean sRecordIfNotPlayable = false;

    /**
     * Each call starts the flow directly, with no checks made here first.
     */
    public static void handlePlayForContent(ContentData contentData, Context ctx, UIFragmentInterface uiFragmentInterface, PlaybackScreen playbackScreen) {
        PlaybackFlowController.startPlaybackFlow(contentData, uiFragmentInterface, playbackScreen, true);
    }
}
