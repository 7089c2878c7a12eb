/*
 * Adds an inline player to the details screen: it creates a MobilePlaybackHandler on demand, swaps
 * the primary image and progress bar for the playback container while playing, and swaps them back
 * when playback ends. On a new intent the base class parses the deep link first, then content is
 * reloaded if its id changed, the old player is finished and autoplay is tried again. lastContent
 * holds the item shown before playback so that playback end or an error can restore
 * playableContent. A resume progress bar is filled either from the live player position or from
 * the saved position in preferences.
 */
package app.ui.details;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.personalization.PrefsDataModel;
import com.windstream.tv.platform.R;

import app.alert.ErrorAlert;
import app.content.catalog.AppUtils;
import app.datasource.ContentUtils;
import app.mobile.playback.controls.MobilePlaybackHandler;
import app.mobile.playback.controls.PlaybackFlowController;
import app.playback.base.PlaybackRequest;

public abstract class DetailsPlaybackActivity extends DetailsBaseActivity implements MobilePlaybackHandler.PlaybackEndedListener {


    public ImageView primaryImage;
    public FrameLayout playbackContainer;
    public MobilePlaybackHandler playbackController;
    public ProgressBar infoProgress;
    public ContentData playableContent;
    public ContentData lastContent = null;


    private void startPlayer(PlaybackRequest request) {
        createPlayerController();
        playbackController.initPlayer(request);
    }

    private void createPlayerController() {
        // Creating the controller also hides the image and progress bar and shows the container,
        // so every player start goes through this layout switch.
        playbackController = new MobilePlaybackHandler(this, this, this);
        setPrimaryImageVisibility(false);
        setInfoProgressVisibility(false);
        setPlaybackViewContainerVisibility(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (playbackController != null) {
            playbackController.onConfigurationChanged(newConfig);
        }
    }

    private void finishOnPlaybackEnded() {
        // The screen closes after playback only when the launching intent asked for it with this
        // extra.
        if (getIntent() != null && getIntent().getBooleanExtra("close_details_on_playback_ended", false)) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // When the controller consumes back, the activity stays open unless the intent requested
        // closing after playback.
        if (playbackController == null || !playbackController.onBackPressed()) {
            super.onBackPressed();
        } else {
            finishOnPlaybackEnded();
        }
    }

    @Override
    public void onPlaybackEnded(long position,long duration) {
        // The UI reset is posted to the main looper, so it may run after this method returns;
        // refreshUI below runs first on the calling thread and still sees the old playableContent
        // and controller.
        new Handler(Looper.getMainLooper()).post(() -> {
            playableContent = lastContent;
            setPrimaryImageVisibility(true);
            setPlaybackViewContainerVisibility(false);
            // Positions and durations are narrowed to int for the progress bar.
            updateProgressBar((int)position, (int)duration);
            playbackController = null;
            finishOnPlaybackEnded();

            // Clearing autoPlay stops the same intent from starting playback again.
            autoPlay = false;
        });
        refreshUI(null);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Order matters: super.onNewIntent has already updated contentId, contentChanged and
        // autoPlay, which these three steps read.
        reloadIfContentChanged();
        finishPlayer();
        autoStartPlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (contentId != null) {
            if (playableContent != null) {
                // Without loaded content the duration is 0, so updateResumeProgress leaves the bar
                // at 0.
                updateResumeProgress(playableContent.getDuration());
            } else {
                updateResumeProgress(0L);
            }
        }
    }


    @Override
    public ErrorAlert.DismissListener getOnErrorListener() {
        // Replaces the base listener: an error restores the pre-playback content and sends back to
        // the player instead of closing the screen.
        return type -> {
            if (lastContent != null) {
                playableContent = lastContent;
            }
            if (playbackController != null) {
                playbackController.onBackPressed();
            }
        };
    }

    private void reloadIfContentChanged() {
        // Needs both a case-sensitive id mismatch and the base class's contentChanged flag; with
        // autoplay requested, no reload happens here.
        if (playableContent != null && !playableContent.getId().equals(contentId)) {
            if (contentChanged && !autoPlay) {
                playableContent = null;
                contentChanged = false;
                setPrimaryImageVisibility(false);
                setSpinnerVisible(true);
                scrollToTop();

                loadContent();
            }
        }
    }

    @Override
    public void bindViews() {
        super.bindViews();
        if(AppManager.isMobile()) {
            //Get mobile layouts stuff
            primaryImage = findViewById(R.id.primary_detail_image);
            infoProgress = findViewById(R.id.info_module_progressbar);
        }

        //Get Common stuff
        playbackContainer = findViewById(R.id.playback_fragment_container);

        // Builds the controller early when playback was requested, so the player container shows
        // instead of the image from the first layout.
        if (getIntent()!= null && getIntent().getBooleanExtra("should_start_playback", false)) {
            createPlayerController();
        }

    }

    public void updateProgressFor(ContentData content) {
        if (infoProgress == null) return;
        int[] progress = AppUtils.getProgressForContent(content);
        updateProgressBar(progress[0], progress[1]);
    }

    private void updateResumeProgress(long duration) {
        // A non-zero live player position skips the saved-position path entirely.
        long currentPlayerPosition = (playbackController != null) ?
                playbackController.getCurrentPlayerSeekPosition(contentId) : 0;
        if (currentPlayerPosition == 0) {
            PrefsDataModel prefsDataModel = AppManager.getModels().getPrefDataModel();
            long lastSavedPosition = (prefsDataModel != null && contentId != null) ? prefsDataModel.getLastPlayedPositionSeconds(contentId) : 0;
            if(infoProgress != null) {
                // Resume progress
                int progressValue = 0;
                // Saved 30 with duration 120 gives 30*100/120 = 25; a saved value of 0 or not
                // below the duration, including any value when duration is 0, leaves the bar at 0.
                if (0 < lastSavedPosition && lastSavedPosition < duration) {
                    progressValue = (int) ((lastSavedPosition * 100) / duration);
                }
                infoProgress.setProgress(progressValue);
            }
        }
    }

    public void setPlaybackViewContainerVisibility(boolean visible) {
        if ( playbackContainer != null ) {
            playbackContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setPlayableContent( ContentData content ) {
        this.playableContent = content;
    }

    @Override
    public void refreshUI(String _data_id) {
        if (playableContent != null) {
            updateResumeProgress(playableContent.getDuration());
        }
    }

    public void finishPlayer() {
        if (playbackController != null) {
            playbackController.finishPlayback();
        }
    }

    public void setPrimaryImageVisibility(boolean visible) {
        if(primaryImage != null) {
            primaryImage.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setInfoProgressVisibility(boolean visible) {
        if ( infoProgress != null ) {
            infoProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void updateProgressBar(int position, int duration) {
        if (infoProgress == null) return;

        // Shown only for non-live, started, unfinished content that is purchased and unexpired;
        // the max becomes the duration, so the bar shows raw position rather than percent.
        if ( !playableContent.representsLiveProgram() && position > 0 && !AppUtils.isMediaCompleted(duration, position) && ContentUtils.isContentPurchasedAndNotExpired(playableContent)) {
            infoProgress.setVisibility(View.VISIBLE);
            infoProgress.setMax(duration);
            infoProgress.setProgress(position);
        } else {
            infoProgress.setVisibility(View.GONE);
        }
    }



    public void autoStartPlayback() {

        if (autoPlay && !deepLinkEnabled){

            Handler handler = new Handler();
            // Posted to the looper of the calling thread, so the start happens after the current
            // work, once playableContent may have been set.
            handler.post(() -> {
                // Content whose ref type is shared_ref is never auto-started.
                if (playableContent != null && !"shared_ref".equalsIgnoreCase(playableContent.getRefType())) {

                    // lastContent keeps the first item played, so later autostarts do not
                    // overwrite what playback end restores.
                    if (lastContent == null) {
                        lastContent = playableContent;
                    }
                    startPlayer(new PlaybackRequest(playableContent));
                }

            });
        }
    }

    @Override
    public int getNetworkRetryDelay() {
        return 10000;
    }

    public void openPlaybackDetails() {
        // Records the current item so returning from playback can restore it.
        lastContent = playableContent;
        PlaybackFlowController.goToPlaybackDetails(this, lastContent);
    }
}
