/*
 * Completion callback that restartPlaybackFlow subscribes to its pre-playback checks. When called,
 * it resolves the stored content with restart true through resolveIfAttached, so nothing happens
 * if the host fragment has lost its activity. The stored handler then receives the resolved
 * content.
 */
package app.tv.playback.flow;

import app.playback.PlaybackScreen;
import app.menu.UIFragmentInterface;

import com.symerex.client.connect.core.datasources.ContentData;

import rx.functions.Action0;
import rx.functions.Action1;

public final class RestartFlowAction implements Action0 {
    private final ContentData content;
    private final UIFragmentInterface host;
    private final PlaybackScreen screen;
    /**
     * A raw Action1 is passed where Action1<ContentData> is expected. A handler typed for anything
     * else compiles, but fails with ClassCastException when called.
     */
    private final Action1 resolvedContentHandler;

    public RestartFlowAction(ContentData contentData, UIFragmentInterface host, PlaybackScreen playbackScreen, Action1 resolvedContentHandler) {
        this.content = contentData;
        this.host = host;
        this.screen = playbackScreen;
        this.resolvedContentHandler = resolvedContentHandler;
    }

    @Override
    public final void call() {
        PlaybackFlowController.resolveIfAttached(this.content, this.host, this.screen, this.resolvedContentHandler, true);
    }
}
