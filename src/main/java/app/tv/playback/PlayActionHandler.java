/*
 * Decides what pressing play does for a playback option and how that option is described to
 * accessibility services. A start-over flag fixed at construction picks between restarting from
 * the beginning and a normal start. The same flag also hides the progress bar. Playback goes
 * through PlaybackFlowController with the host fragment and player screen held here. A past
 * program with the OTT dialog allowed gets an alert instead of playback.
 */
package app.tv.playback;

import android.view.View;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.ui.ToastHelper;

import app.alert.AlertDialogFragment;
import app.content.catalog.AppUtils;
import core.errors.DiagnosticCodeBuilder;
import f.f.a.c.b.fullbleed.OptionsItemMetadata;
import f.f.a.c.b.fullbleed.PlaybackOptionPresenter;
import f.f.a.c.b.fullbleed.PlaybackOptionView;
import app.playback.PlaybackScreen;
import app.client.base.module.tv.R;
import app.menu.UIFragmentInterface;
import app.tv.playback.flow.PlaybackFlowController;
import app.util.StringUtils;

/**
 * Strategy class to handle play component appearance and visibility.
 *
 */
public class PlayActionHandler extends PlaybackOptionPresenter {

    public final boolean startOver;
    public final UIFragmentInterface host;
    public final PlaybackScreen playerUi;

    public PlayActionHandler(UIFragmentInterface host, PlaybackScreen playerUi,
                             boolean startOver) {
        this.host = host;
        this.playerUi = playerUi;
        this.startOver = startOver;
    }

    @Override
    public void startPlay(ContentData contentData, boolean allowOttDialog) {
        // A past program is only blocked when the caller allows the dialog. With allowOttDialog
        // false, a past program falls through to the start-over or normal path below.
        if (allowOttDialog && contentData.isPastProgram()) {
            showProgramNotAvailableDialog();
        } else {
            if (startOver) {
                // In start-over mode, content that cannot seek to its start shows a toast and
                // nothing is played. No restart flow is attempted.
                if (!contentData.canContentSeekToStart()) {
                    ToastHelper.show(host.getActivity(),
                            clientDictionary.getString(R.string.asset_not_available), 7L);
                } else {
                    PlaybackFlowController.restartPlaybackFlow(contentData, host, playerUi);
                }
            } else {
                PlaybackFlowController.startPlaybackFlow(contentData, host, playerUi, true);
            }
        }
    }

    private void showProgramNotAvailableDialog() {
        // The alert's only button pops the host's current UI fragment, which takes the user back
        // out of this screen. The null check skips that step when there is no host.
        new AlertDialogFragment.Builder()
                .title(R.string.program_not_airing_alert_tile)
                .diagnosticCode(new DiagnosticCodeBuilder("MED").withAuxCode(29))
                .positiveButtonText(R.string.playback_options_alert_ok_btn)
                .zoomableButton(true)
                .buttonListener(button -> {
                    if (host != null) {
                        host.popUIFragment();
                    }
                })
                .show();
    }

    @Override
    public boolean canStartOver() {
        return startOver;
    }

    @Override
    public void bindOptionDetails(PlaybackOptionView viewHolder,
                                  OptionsItemMetadata itemMetadata) {
        // Chooses the subscription text by case. If the item is not purchased, it reads
        // "subscription required". If it is purchased and unsubscribed content is being shown, it
        // reads "subscribed". Otherwise the text is empty.
        String subscriptionRequired = (!itemMetadata.isPurchased()) ?
                clientDictionary.getString(R.string.subscription_required_text) :
                (AppUtils.showUnSubscribedContent() ? clientDictionary.getString(R.string.subscribed_text) : "");
        String homeOnly = !itemMetadata.isOOHPlayable() ?
                clientDictionary.getString(R.string.playback_overlay_home) : "";

        // The subtitle description joins title, secondary text, quality, rating, the "on" phrase
        // with the channel name, and the discontinuity text, separated by colons.
        viewHolder.subtitle().setContentDescription(StringUtils.listToSpacedString(
                itemMetadata.getTitleText(),
                ":",
                itemMetadata.getSecondaryText(),
                ":",
                itemMetadata.getQualityText(),
                ":",
                itemMetadata.getRating(),
                ":",
                clientDictionary.getString(R.string.accessibility_on),
                itemMetadata.getChannelName(),
                ":",
                itemMetadata.getDiscontinuityText()
        ));

        // The title's description reuses the subtitle's description. So the subtitle must be set
        // first, as it is above, or the title would read a stale value.
        viewHolder.title().setContentDescription(StringUtils.listToSpacedString(subscriptionRequired,
                clientDictionary.getString(R.string.play_button_title),
                viewHolder.subtitle().getContentDescription(),
                homeOnly));
    }

    @Override
    public void bindProgress(PlaybackOptionView viewHolder, ContentData content) {
        // The start-over flag set at construction decides the progress bar for every option this
        // handler binds. Only non-start-over options get the parent class's progress binding.
        if (startOver) {
            // Always hide progress bar if Start Over.
            viewHolder.progressBar().setVisibility(View.GONE);
        } else {
            super.bindProgress(viewHolder, content);
        }
    }
}
