/*
 * Shows TV UI for content resolution outcomes, acting through the host passed to the constructor.
 * The methods are overrides of ResolutionErrorHandler. PlaybackFlowController creates a new
 * instance for each resolver exception and calls its inherited onResolutionError. The not-airing
 * case shows an alert whose button dismisses the host's top UI fragment; the playback-options case
 * pushes an overlay fragment for the content.
 */
package app.tv.playback.flow;

import android.content.Context;

import com.symerex.client.connect.core.datasources.ContentData;

import androidx.annotation.Nullable;

import core.errors.DiagnosticCodeBuilder;
import app.dictionary.ClientDictionary;
import app.logging.AppLogger;
import app.playback.base.ResolutionErrorHandler;
import app.alert.AlertDialogFragment;
import app.playback.AppResources;
import app.menu.UIFragmentInterface;
import app.tv.playback.PlaybackOptionsOverlayFragment;

public class PlaybackResolutionPresenter extends ResolutionErrorHandler {
    public UIFragmentInterface host;

    public PlaybackResolutionPresenter(UIFragmentInterface host) {
        this.host = host;
    }

    @Override
    public void showProgramNoLongerAiring() {
        AppLogger.getLog().d("NET003DEBUG", "showing program no longer airing alert (TVPlaybackResolutionPresenter)");
        // The alert carries a MED diagnostic code with aux code 29. Its listener pops the host's
        // top UI fragment whatever button index it receives.
        new AlertDialogFragment.AlertDialogBuilder().title(ClientDictionary.getInstance().getString(AppResources.Strings.program_not_airing_alert_tile)).diagnosticCode(new DiagnosticCodeBuilder("MED").withAuxCode(29)).buttons(AppResources.Strings.playback_options_alert_ok_btn, -1, -1).zoomableButton(true).buttonListener(i -> this.host.popUIFragment()).show();
    }

    @Override
    public void showPlaybackOptions(ContentData content) {
        PlaybackOptionsOverlayFragment playbackOptionsOverlayFragment = new PlaybackOptionsOverlayFragment();
        // The overlay receives the content before it is pushed, so its data is set by the time the
        // host adds it.
        playbackOptionsOverlayFragment.setData(content);
        this.host.pushUIFragment(playbackOptionsOverlayFragment);
    }

    @Override
    @Nullable
    public Context getContext() {
        // Returns null when the host has no activity; otherwise returns the activity's application
        // context rather than the activity itself.
        if (this.host.getActivity() != null) {
            return this.host.getActivity().getApplicationContext();
        }
        return null;
    }
}
