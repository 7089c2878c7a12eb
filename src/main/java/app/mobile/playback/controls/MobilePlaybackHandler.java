/*
 * Moves a playback fragment between an inline slot and a full-screen container in the hosting
 * activity, and animates the video and a details list around it. initPlayer stops any current
 * video. It then calls bindViews, which finds the views by id and the fragment by tag and
 * registers this object as the fragment's layout listener. Only after that does startPlayback
 * resolve a Uri and hand it to the fragment. The fragment then calls onFullScreen, onInline,
 * setUpPlayer and the ended and error hooks, which reparent the container, change the root padding
 * and slide or fade views, and both ended and error are forwarded to the PlaybackEndedListener
 * given at construction.
 */
package app.mobile.playback.controls;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TimingLogger;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.event.payload.MediaStats;
import com.symerex.client.connect.mobile.details.ChannelDetailsActivity;
import com.symerex.client.connect.mobile.localnow.LocalNowPlaybackActivity;
import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;
import com.windstream.tv.platform.R;

import app.recording.loader.LoginView;
import app.logging.AppLogger;
import app.playback.base.PlaybackRequest;
import app.media.PlayableContent;
import app.media.session.PlaybackOptions;
import app.cache.dialogs.ViewUtils;

public class MobilePlaybackHandler implements MobilePlaybackFragment.PlaybackLayoutListener {

    public static final String TAG = "MobilePlaybackHandler";

    /**
     * Receives each playback end, and onError reports to it with -1 for both times.
     */
    public PlaybackEndedListener playbackListener;

    /**
     * These are set by bindViews, so they stay null until initPlayer runs, and methods that use
     * them without a null check need initPlayer to have run first.
     */
    public ViewGroup fragmentContainerParent;
    public FrameLayout fragmentContainer;
    public MobilePlaybackFragment playbackFragment;
    public FrameLayout fullScreenContainer;
    public View mainLayout;
    public ViewGroup videoViewContainer;
    public RecyclerView detailsRecyclerView;
    public Activity activity;
    public LoginView recordingUiDelegate;

    /**
     * Both heights are read once in the constructor and reused as the root padding when the inline
     * player is restored.
     */
    public int statusBarHeight;
    public int navigationBarHeight;


    /**
     * Needs an activity whose layout contains main_layout. The bar heights are taken from system
     * dimension resources here, before any view binding.
     */
    public MobilePlaybackHandler(Activity activity, PlaybackEndedListener playbackListener, LoginView loginView) {
        this.activity = activity;
        this.mainLayout = activity.findViewById(R.id.main_layout);
        this.playbackListener = playbackListener;
        this.statusBarHeight = getStatusBarHeight();
        this.navigationBarHeight = getNavigationBarHeight();
        this.recordingUiDelegate=loginView;
    }

    /**
     * Gives access to the support fragment manager, and a host that is not a FragmentActivity
     * makes bindViews fail with IllegalStateException.
     */
    private FragmentActivity getSupportActivity() {
        if (activity instanceof FragmentActivity) {
            return (FragmentActivity) activity;
        }
        throw new IllegalStateException("MobilePlaybackHandler Required Activity should be a child of FragmentActivity");
    }

    /**
     * Looks up the platform dimension by name, using the landscape variant on tablets.
     * getIdentifier returns 0 when no such resource exists, so the height then falls back to 0
     * pixels.
     */
    private int getNavigationBarHeight() {

        Resources resources = activity.getResources();

        // Get the identifier for the navigation bar resource
        int resourceId = resources.getIdentifier(AppManager.isTablet() ? "navigation_bar_height_landscape" : "navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        //Fallback to 0 height when the resource is missing
        return 0;

    }

    /**
     * Uses the same lookup for the status bar and gives 0 pixels when the platform has no
     * status_bar_height dimension.
     */
    private int getStatusBarHeight() {
        Resources resources = activity.getResources();

        // Get the identifier for the status bar resource
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * A missing list is ignored. On mobile the list fades from opaque to transparent over 250 ms
     * and is set GONE only when the fade ends, so it keeps its space during the fade; on other
     * devices it disappears at once.
     */
    private void hideDetailsView() {
        if (detailsRecyclerView == null) {
            return;
        }

        if (AppManager.isMobile()) {
            ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(detailsRecyclerView, "alpha", 1f, 0f);
            fadeOutAnimator.setDuration(250);
            fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    detailsRecyclerView.setVisibility(View.GONE);
                }
            });

            fadeOutAnimator.start();
        } else {
            detailsRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before anything that uses the fragment or the containers. The details list may be
     * absent only when the host is a ChannelDetailsActivity or LocalNowPlaybackActivity, and any
     * other missing piece is logged and raises IllegalStateException.
     */
    private void bindViews() {
        fullScreenContainer = (FrameLayout) activity.findViewById(R.id.full_screen_inline_parent_container);
        fragmentContainer = (FrameLayout) activity.findViewById(R.id.playback_fragment_container);
        playbackFragment = (MobilePlaybackFragment) getSupportActivity().getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.playback_fragment));
        fragmentContainerParent = (ViewGroup) activity.findViewById(R.id.playback_fragment_container_parent);
        videoViewContainer = (ViewGroup) activity.findViewById(R.id.playback_video_view);

        detailsRecyclerView = (RecyclerView) activity.findViewById(R.id.details_recycler_view);

        if (fragmentContainer == null || playbackFragment == null || fragmentContainerParent == null
                || fullScreenContainer == null || (detailsRecyclerView == null && !((activity instanceof ChannelDetailsActivity) || (activity instanceof LocalNowPlaybackActivity)))) {
            AppLogger.getLog().e(TAG, "Fragment_Container: {}\n " + "Fragment: {}\n " + "Fragment_Container_Parent: {}\n " + "Full_Screen_Container: {}\n " + "Details_Container: {}\n " + "Above components should be present with proper view id to play video in inline/fullscreen mode", fragmentContainer, playbackFragment, fragmentContainerParent, fullScreenContainer, detailsRecyclerView);
            throw new IllegalStateException("MobilePlaybackHandler Required components should be present with proper view id to play video in inline/fullscreen mode");
        }

        // Registering as listener routes the fragment's layout callbacks to this object, and the
        // recording UI delegate from the constructor is passed through to the fragment.
        playbackFragment.setListener(this);
        playbackFragment.setRecordingUIDelegate(recordingUiDelegate);
    }

    @Override
    public void enableScreenOrientation(boolean enable){
        // true locks the activity to either landscape direction following the sensor, and false
        // hands orientation control back to ViewUtils.
        if(enable) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }else{
            ViewUtils.setScreenOrientation(activity);
        }
    }

    /**
     * Fragment will be put inside full_screen_inline_parent_container
     */
    private void showFullScreen() {

        //Remove fragment from its inline parent container
        fragmentContainerParent.removeView(fragmentContainer);

        //Ensure full screen container is visible
        fullScreenContainer.setVisibility(View.VISIBLE);

        //Remove any existing content from it
        fullScreenContainer.removeAllViews();

        if (fragmentContainer.getParent() != fullScreenContainer) {
            fullScreenContainer.addView(fragmentContainer);
        }

        //At this point, our root content element occupies the whole window
        //so it needs no padding
        mainLayout.setPadding(0, 0, 0, 0);
    }

    /**
     * Inline player is now restored
     */
    private void showInline() {
        //We may have some content floating around.  Clear it!
        fullScreenContainer.removeView(fragmentContainer);

        //Hide the full screen container
        fullScreenContainer.setVisibility(View.GONE);

        //Replace the removed fragment to it's parent container
        if (fragmentContainer.getParent() != fragmentContainerParent) {
            fragmentContainerParent.addView(fragmentContainer);
        }

        //We've brought some new views into the root content element that were previously hidden
        //underneath the status bar and navigation bar.  Pad it so that it displays correctly
        mainLayout.setPadding(0, statusBarHeight, 0, navigationBarHeight);
    }

    /**
     * Returns the video container to y 0 from wherever slideVideoDown left it, because ofFloat
     * with one value animates from the current y. On mobile the root is padded by the status bar
     * height only, with no bottom padding, which replaces the padding showInline just set. When a
     * details list exists it fades in at the same time.
     */
    private void animateVideoIntoView() {

        if (AppManager.isMobile()) {
            if (mainLayout != null) {
                mainLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            }
        }
        ObjectAnimator animY = ObjectAnimator.ofFloat(videoViewContainer, "y", 0f);

        AnimatorSet animatorSet = new AnimatorSet();
        if (detailsRecyclerView != null) {
            ValueAnimator fadeInDetailsAnimator = fadeInDetailsView();
            animatorSet.playTogether(animY, fadeInDetailsAnimator);
        } else {
            animatorSet.play(animY);
        }

        animatorSet.start();
    }

    @NonNull
    private ValueAnimator fadeInDetailsView() {
        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(detailsRecyclerView, "alpha", 0f, 1f);
        fadeInAnimator.setDuration(250);
        fadeInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                detailsRecyclerView.setVisibility(View.VISIBLE);
            }
        });
        return fadeInAnimator;
    }

    /**
     * Expands the container to fill its parent, then waits for the next layout pass so that y is
     * animated only after the new size applies. Controls animation is switched off once it moves.
     */
    private void slideVideoUp(final int duration) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        videoViewContainer.setLayoutParams(params);

        videoViewContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Remove at first to prevent infinite loop
                videoViewContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // A ViewPropertyAnimator starts by itself on the next frame, so no start call is
                // needed.
                videoViewContainer.animate().y(0).setDuration(duration);
                setControlsAnimated(false);

            }
        });
    }

    private void setControlsAnimated(boolean animate) {
        playbackFragment. animateControls(animate);
    }

    /**
     * Shrinks the container to the inline_player_height dimension and, after layout, moves it to a
     * quarter of the display height; on a display 1920 pixels tall the target y is 480. Controls
     * animation is switched on for this position.
     */
    public void slideVideoDown() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The height is captured from the default display's current metrics before the listener
        // runs.
        final int height = displayMetrics.heightPixels;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) activity.getResources().getDimension(R.dimen.inline_player_height));
        videoViewContainer.setLayoutParams(params);

        videoViewContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Remove at first to prevent infinite loop
                videoViewContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Place the video a quarter of the screen height from the top
                int destinationY = (int) (height * 0.25);
                videoViewContainer.animate().withLayer().y(destinationY).setDuration(250);
                setControlsAnimated(true);
            }
        });
    }

    /**
     * Does nothing before the first bindViews, because the fragment is still null then.
     */
    private void stopVideo() {
        if (playbackFragment != null) {
            playbackFragment.stopVideo();
        }
    }

    /**
     * Order matters here: the previously bound fragment is stopped first, then views are rebound,
     * and startPlayback needs the freshly bound fragment.
     */
    public void initPlayer(PlaybackRequest playbackRequest) {
        stopVideo();
        bindViews();
        startPlayback(playbackRequest);
    }

    /**
     * Returns IDLE while no fragment has been bound.
     */
    public MobilePlaybackFragment.PlaybackMode getCurrentMode() {

        return playbackFragment != null ? playbackFragment.getCurrentPlaybackMode() : MobilePlaybackFragment.PlaybackMode.IDLE;
    }

    /**
     * Returns -1 when no fragment is bound, otherwise the fragment's position for the given
     * channel.
     */
    public long getCurrentPlayerSeekPosition(String channelId) {
        return (playbackFragment != null) ? playbackFragment.getMediaSeekPosition(channelId) : -1;
    }

    /**
     * The USER end reason is recorded before the fragment is asked, so it is set even when the
     * fragment does not consume the press. Scroll listeners on the details list are cleared only
     * when the fragment handles the press.
     */
    public boolean onBackPressed() {
        AppLogger.getLog().getMediaStats().setEndReason(MediaStats.EndReason.USER, "player_closed");
        if (playbackFragment != null && playbackFragment.onBackPressed()) {
            if (detailsRecyclerView != null) {
                detailsRecyclerView.clearOnScrollListeners();
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true when no container is bound yet or the container is not VISIBLE.
     */
    public boolean canShowFAB() {
        return !(fragmentContainer != null && fragmentContainer.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onFullScreen() {
        showFullScreen();
    }

    @Override
    public void onInline() {

        showInline();

        if (AppManager.isMobile()) {
            animateVideoIntoView();
        } else if (detailsRecyclerView != null) {
            fadeInDetailsView().start();
        }
    }

    @Override
    public void onPlaybackStarted() {

    }

    @Override
    public void onError() {
        // Errors reach the listener as an ending with -1 for both times.
        playbackListener.onPlaybackEnded(-1, -1);
    }

    @Override
    public void onPlaybackEnded(long startTime, long endTime) {
        // When playback ends in full screen, the layout is restored just as in onInline before the
        // listener is told; in any other mode only the listener is told.
        if (getCurrentMode() == MobilePlaybackFragment.PlaybackMode.FULL_SCREEN) {
            showInline();
            if (AppManager.isMobile()) {
                animateVideoIntoView();
            } else if (detailsRecyclerView != null) {
                fadeInDetailsView().start();
            }
        }
        playbackListener.onPlaybackEnded(startTime, endTime);
    }

    @Override
    public void setUpPlayer() {

        if (AppManager.isMobile()) {
            setControlsAnimated(false);

            if (ViewUtils.isPortraitWindow(activity)) {

                slideVideoDown();
            }
        }

        hideDetailsView();
    }

    /**
     * Acts only on mobile while the fragment is in FULL_SCREEN: portrait slides the video down and
     * landscape slides it up over 250 ms, while other orientations and modes do nothing.
     */
    public void onConfigurationChanged(Configuration configuration) {

        if (AppManager.isMobile() && this.playbackFragment != null && getCurrentMode() == MobilePlaybackFragment.PlaybackMode.FULL_SCREEN) {

            int orientation = configuration.orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {

                slideVideoDown();

            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

                slideVideoUp(250);
            }
        }
    }

    /**
     * A Uri lookup that throws IllegalArgumentException is logged and ends the call without
     * playback. The request's TimingLogger gets a split once the Uri is built, and a request
     * without one gets a fresh logger.
     */
    private void startPlayback(PlaybackRequest playbackRequest) {

        Uri uri;

        try {
            uri = PlayableContent.getUriToPlay(playbackRequest);
        } catch (IllegalArgumentException e) {

            AppLogger.getLog().e(TAG, "exception in getting uri to startPlayback: {}", e);
            return;
        }

        TimingLogger timingLogger = playbackRequest.getTimingLogger();

        if (timingLogger != null) {
            timingLogger.addSplit("constructed Uri");
        } else {
            timingLogger = new TimingLogger("PlaybackStartTime", "Mobile Profiling");
        }

        // A null Uri skips playback without any log. liveMode is set on the fragment before
        // startPlayback so that it applies to this start.
        if (uri != null) {
            playbackFragment.liveMode = playbackRequest.shouldPlayInLiveMode();
            playbackFragment.startPlayback(uri, new PlaybackOptions().timingLogger(timingLogger));
        }
    }

    /**
     * Does nothing before a fragment has been bound.
     */
    public void finishPlayback() {
        if (playbackFragment != null) {
            playbackFragment.finishPlayback();
        }

    }

    /**
     * Implemented by the host to learn when playback ends, with errors arriving as (-1, -1).
     */
    public interface PlaybackEndedListener {
        void onPlaybackEnded(long startTime, long endTime);
    }

}
