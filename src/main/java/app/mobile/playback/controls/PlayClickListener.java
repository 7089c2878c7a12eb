/*
 * Forwards a tap to the presenter's startPlay with the content and resume flag fixed at
 * construction. The tapped view is ignored, so each listener instance always sends the same
 * request.
 */
package app.mobile.playback.controls;

import android.view.View;

import com.symerex.client.connect.core.datasources.ContentData;

public final class PlayClickListener implements View.OnClickListener {
    private final PlaybackOptionPresenter controller;
    private final ContentData content;
    private final boolean forceResume;

    public PlayClickListener(
            PlaybackOptionPresenter controller,
            ContentData content,
            boolean forceResume) {
        this.controller = controller;
        this.content = content;
        this.forceResume = forceResume;
    }

    @Override
    public final void onClick(View it) {
        this.controller.startPlay(this.content, this.forceResume);
    }
}
