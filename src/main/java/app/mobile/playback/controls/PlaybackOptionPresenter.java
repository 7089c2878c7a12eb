/*
 * Builds accessibility text for a playback option row and decides what a click on the row does.
 * bindOptionDetails joins the row's title, secondary and quality text, rating, channel, watched
 * percentage and discontinuity text into one content description on the content layout. startPlay
 * blocks live programs that are already in the past with an alert and sends everything else to
 * PlaybackFlowController with the allowLive flag given at construction.
 */
package app.mobile.playback.controls;

import android.app.Activity;

import com.symerex.client.connect.core.datasources.ContentData;
import com.windstream.tv.platform.R;

import app.alert.AlertDialogFragment;
import app.cache.dialogs.DialogManager;
import core.errors.DiagnosticCodeBuilder;
import app.logging.AppLogger;
import app.util.StringUtils;
import f.f.a.c.b.fullbleed.PlaybackOptionView;
import f.f.a.c.b.fullbleed.OptionsItemMetadata;

/**
 * This class binds the presentation data for the playback options view.
 * <p>
 * Playback is started directly through
 * {@link PlaybackFlowController#goToPlaybackDetails(Activity, ContentData, boolean)}.
 */
public class PlaybackOptionPresenter extends f.f.a.c.b.fullbleed.PlaybackOptionPresenter {

    /**
     * Passed to goToPlaybackDetails on every play that is allowed.
     */
    public boolean allowLive;
    public Activity activity;

    public PlaybackOptionPresenter(Activity activity, boolean allowLive) {
        this.activity = activity;
        this.allowLive = allowLive;
    }

    @Override
    public void bindOptionDetails(PlaybackOptionView viewHolder, OptionsItemMetadata metadata) {

        // Computes the percent watched from the progress bar with integer division: progress 30 of
        // max 120 gives 25.
        int playbackProgress = viewHolder.progressBar().getProgress() * 100
                / viewHolder.progressBar().getMax();
        String metadataContentDescription = clientDictionary.getString(
                R.string.accessibility_rated) + " "
                + metadata.getRating();

        // Left empty when there is no channel name, so no lone "on" phrase ends up in the
        // description.
        String channelDescription = StringUtils.isEmpty(metadata.getChannelName()) ? "" :
                clientDictionary.getString(R.string.accessibility_on) + " " +
                metadata.getChannelName();

        String playbackProgressDescription = "";
        // Zero percent adds nothing, so an unwatched item has no completion phrase.
        if (playbackProgress > 0) {
            playbackProgressDescription = playbackProgress + clientDictionary.getString(R.string.percentage_symbol) + " " +
                    clientDictionary.getString(R.string.accessibility_completed);
        }

        viewHolder.contentLayout().setContentDescription(StringUtils.listToSpacedString(
                metadata.getTitleText(),
                metadata.getSecondaryText(),
                metadata.getQualityText(),
                metadataContentDescription,
                channelDescription,
                playbackProgressDescription,
                metadata.getDiscontinuityText(),
                clientDictionary.getString(R.string.accessibility_button)
        ));
    }

    @Override
    public void startPlay(ContentData contentData, boolean representsLiveProgram) {
        // Any open dialog is dismissed first, so only the alert below, if it is shown, remains.
        DialogManager.getInstance().dismissDialogIfShowing();
        // a live program that is already in the past can no longer be played
        if (representsLiveProgram && contentData.isPastProgram()) {

            AppLogger.getLog().d("NET003DEBUG", "trying to play program not airing anymore");

            new AlertDialogFragment.AlertDialogBuilder()
                    .title(R.string.program_not_airing_alert_tile)
                    .diagnosticCode(new DiagnosticCodeBuilder("MED").withAuxCode(29))
                    .positiveButtonText(R.string.playback_options_alert_ok_btn)
                    .zoomableButton(true)
                    .show();
        } else {
            PlaybackFlowController.goToPlaybackDetails(activity, contentData, allowLive);
        }
    }

    @Override
    public boolean canStartOver() {
        return false;
    }

}
