/*
 * Runs the TV playback overlay, a seek bar over a row of buttons, and turns remote key presses,
 * clicks and focus changes into calls on a MediaPlaybackController, which calls back through the
 * PlayerControls methods to set seek range, progress, thumb and button visibility. The key that
 * opened the overlay arrives as the "triggerKeyEvent" argument. onStart replays it through the
 * same key-down or key-up path the remote uses, then clears it. Seeking moves only the seek bar
 * and a preview bubble while in seek mode. Playback jumps when the key is lifted or playback
 * resumes. Holding a key starts an Rx interval that steps the bar until key up or onStop.
 * Visual-seek thumbnails are registered per media session token whenever media info is rebound.
 */
package app.tv.playback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.media.audio.AudioTrackPresenter;
import com.symerex.client.connect.core.models.StartOverPlaybackOptionModel;
import com.symerex.client.connect.core.ui.AnimatedButton;
import com.symerex.client.connect.core.ui.RangedSeekBar;
import com.symerex.client.connect.core.ui.ToastHelper;
import com.symerex.client.connect.core.util.DeviceType;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.visualseek.BubbleOverlay;
import com.symerex.visualseek.MobiVisualSeekProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.recording.loader.RecordingActionHandler;
import app.recording.loader.RecordingStatusListener;
import app.scroll.FocusScaleListener;
import app.content.catalog.AppUtils;
import app.logging.AppLogger;
import app.media.MediaSessionManager;
import app.media.PlaybackUtils;
import media.audio.track.AudioTrackModel;
import app.recording.options.RecordingPresenterFactory;
import app.ui.keyevent.UiHelper;
import app.menu.BaseUiFragment;
import app.dictionary.ClientDictionary;
import app.util.StringUtils;
import app.media.playback.ui.MediaPlaybackController;
import app.media.playback.ui.PlayerControls;
import app.playback.base.StartOverExpiryAlert;
import f.f.a.c.b.x0.playback.PlaybackSession;
import app.tv.R;
import app.tv.playback.flow.PlaybackFlowController;
import app.tv.playback.audio.AudioTrackBinder;
import app.thumbnail.BubbleView;
import app.thumbnail.ResponseInfo;
import app.thumbnail.ThumbnailListener;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * PlaybackOverlayFragment. Playback controls overlay for TV.
 * <p/>
 * Supports:
 * - Seeking with Thumbnails preview
 * - Recording button
 * - Audio track options
 */
public class PlaybackOverlayFragment extends BaseUiFragment implements PlayerControls {

    /**
     * Alpha for whichever part, button row or duration text, has the user's attention. The other
     * part gets ALPHA_DIM.
     */
    public static final float ALPHA_OPAQUE = 1.0f;
    public static final float ALPHA_DIM = 0.4f;
    /**
     * Direction values are multiplied straight into millisecond offsets, so -1 moves the seek bar
     * toward the range start and 1 toward the end.
     */
    public static final int DIRECTION_REVERSE = -1;
    public static final int DIRECTION_FORWARD = 1;
    /**
     * Caps the step multiplier in computeSeekTarget, so one long-press tick never moves more than
     * 20 × 12000 ms = 240 s.
     */
    public static final int SEEK_STEP_MAX_FACTOR = 20;
    /**
     * Base seek step in milliseconds for a single key press and for the first ten long-press
     * ticks.
     */
    public static final int SEEK_STEP_MS = 12000;
    /**
     * Default long-press tick period in milliseconds. computeSeekTarget only accelerates when the
     * interval equals this value, so a custom interval always steps by one SEEK_STEP_MS.
     */
    public static final int DEFAULT_SEEK_INTERVAL_MS = 25;

    public static final int ANNOUNCE_DELAY_MS = 600;
    public static final String LOG_TAG = PlaybackOverlayFragment.class.getSimpleName();
    public LinearLayout buttonRow;
    public PlaybackHeaderVH viewHolder;
    public RangedSeekBar seekBar;
    public Drawable seekThumb;
    public BubbleView bubbleOverlay;
    public AnimatedButton playPauseButton;
    public AnimatedButton restartButton;
    public AnimatedButton recordButton;
    public AnimatedButton infoButton;
    public AnimatedButton liveButton;
    public AnimatedButton audioButton;
    public TextView liveClockView;
    public VisualSeekListener visualSeekListener;
    public TextView durationText;
    public RecordingPresenterFactory recordingBinder;
    public MediaPlaybackController playbackController;
    public PlaybackHeaderBinder mediaInfoBinder;
    public ClientDictionary clientDictionary;
    /**
     * Key event that opened the overlay, read from the arguments. It stays non-null only until
     * dispatchPendingKeyEvent runs in onStart, so matchesTriggerKey can only match during that
     * replay.
     */
    public KeyEvent triggerKeyEvent;
    public View audioOptionsView;
    public AudioTrackModel audioTrackModel;
    public AudioTrackBinder audioTrackBinder;
    public View playOptionControls;

    /**
     * Live clock refresh started by setClockVisible(true). It is unsubscribed by stopClockRefresh
     * and in onStop.
     */
    public Subscription clockSubscription;
    /**
     * Non-null while a long-press seek is ticking. startLongPressSeek checks it so repeated
     * key-down events do not start a second interval, and clearContinuousSeek nulls it so the next
     * hold can start again.
     */
    public Subscription continuousSeekSubscription;

    /**
     * Monitors focus changes and adjust alpha appropriately.
     */
    public View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        /**
         * Updates the seek bubble while the user moves the seek bar.
         */
        public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user-driven changes count. setProgress calls from updateSeekBarProgress
                // also fire this callback and must not re-enter seek mode on their own.
                if (fromUser) {
                    enterSeekMode();
                    updateBubbleFor(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Ignore
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Ignore
            }
        };

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && (v == seekBar)) {
                buttonRow.setAlpha(ALPHA_DIM);
                durationText.setAlpha(ALPHA_OPAQUE);
                if (AppManager.getModels().getVoiceOver().isEnabled()) {
                    // Direct progress changes are allowed only when isSeekAllowed allows
                    // seeking.
                    seekBar.setUserCanSetProgress(isSeekAllowed());
                    seekBar.setOnSeekBarChangeListener(seekBarListener);
                }
            } else {
                buttonRow.setAlpha(ALPHA_OPAQUE);
                durationText.setAlpha(ALPHA_DIM);
                if (AppManager.getModels().getVoiceOver().isEnabled()) {
                    // Removing the listener on focus loss stops accessibility progress changes
                    // from pausing playback while another control has focus.
                    seekBar.setOnSeekBarChangeListener(null);
                }
            }
        }
    };
    /**
     * One listener shared by all overlay buttons, dispatched by identity against the button
     * fields. A view not matched here does nothing.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == playPauseButton) {
                toggleFromPlayPause();
            } else if (v == infoButton) {
                pushCurrentDetails();
            } else if (v == restartButton) {
                restartPlayback();
            } else if (v == liveButton) {
                goLiveAndPopFragment();
            } else if (v == audioButton) {
                showAudioOptions();
            }
        }
    };

    private void readArguments() {
        if (getArguments() != null) {
            triggerKeyEvent = getArguments().getParcelable("triggerKeyEvent");
        }
    }

    private void showPlayOptions() {
        playOptionControls.setVisibility(View.VISIBLE);
        audioOptionsView.setVisibility(View.GONE);
    }

    /**
     * Stops all activities related to the Visual Seek feature
     */
    private void releaseVisualSeek() {
        if (bubbleOverlay != null) {
            bubbleOverlay.hide();
            bubbleOverlay = null;
        }
        if (visualSeekListener != null) {
            // The listener is removed with the same token it was added with in registerVisualSeek.
            MobiVisualSeekProvider.getInstance().removeVisualSeekListener(visualSeekListener, visualSeekListener.token);
            visualSeekListener = null;
        }
    }

    private void goLiveAndPopFragment() {
        playbackController.goLive();
        uiFragmentInterface.popUIFragment();
    }

    /**
     * recordingBinder is created in onStart, so a call before the first onStart leaves the record
     * button unbound.
     */
    public void bindRecordBtn(ContentData contentData, RecordingStatusListener listener) {
        if (recordingBinder != null) {
            recordingBinder.bindView(recordButton, contentData, RecordingActionHandler.MEDIA_PLAYER, listener);
        }
    }

    private void stopClockRefresh() {
        if (clockSubscription != null) {
            clockSubscription.unsubscribe();
            clockSubscription = null;
        }
    }

    /**
     * When playing, pauses and keeps the overlay open. When paused, resumes and closes the
     * overlay. In any other state the click has no effect.
     */
    private void toggleFromPlayPause() {
        if (playbackController.isMediaPlaying()) { // If playing, then pause it
            playbackController.pause();
        } else if (isPaused()) { // Else If paused, then play it.
            resumePlayback();
            uiFragmentInterface.popUIFragment();
        }
    }

    public void clearContinuousSeek() {
        if (continuousSeekSubscription != null) {
            continuousSeekSubscription.unsubscribe();
            continuousSeekSubscription = null;
        }
    }

    /**
     * Returns true only when the key is consumed. D-pad left/right and next/previous seek only
     * while the seek bar has focus or the key equals the trigger key; otherwise they fall through,
     * so focus can move. Rewind and fast-forward always seek.
     */
    @Override
    public boolean dispatchOnKeyDown(KeyEvent event) {
        if (!isVisible()) {
            return false;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                if (seekBar.isFocused() || matchesTriggerKey(event.getKeyCode())) {
                    seekLeftFromKey(event);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                if (seekBar.isFocused() || matchesTriggerKey(event.getKeyCode())) {
                    seekRightFromKey(event);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // D-pad down from the seek bar moves focus to the button row explicitly, instead
                // of leaving it to the default focus search.
                AppLogger.getLog().d(LOG_TAG, "KEYCODE_DPAD_DOWN");
                if (seekBar.isFocused()) {
                    focusButtonRow();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                // consumed here, handled on key up
                return true;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                seekLeftFromKey(event);
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                seekRightFromKey(event);
                return true;
        }
        return false;
    }

    /**
     * Pauses and starts seeking only on the first call. Later calls do nothing until the
     * controller leaves seek mode, so every step of a long press can call this cheaply.
     */
    public void enterSeekMode() {
        if (!playbackController.getInSeekMode()) {
            pauseIfPlaying();
            playbackController.startSeeking();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clientDictionary = AppManager.getDependencyProvider().provideClientDictionary();
        // Passes this fragment as the PlayerControls, so the controller's callbacks land on the
        // overlay methods below.
        playbackController = new MediaPlaybackController(Objects.requireNonNull(getContext()), this, MediaSessionManager.getInstance().getMediaControllerCompat());
        audioTrackModel = new AudioTrackModel(MediaSessionManager.getInstance().getMediaControllerCompat(), MediaSessionManager.getInstance().getMobiMediaSession());
        AudioTrackPresenter audioTrackPresenter = new AudioTrackPresenter(AppManager.getDependencyProvider().provideClientConfig(), clientDictionary);
        audioTrackBinder = new AudioTrackBinder(audioTrackModel, audioTrackPresenter, clientDictionary);
        mediaInfoBinder = new PlaybackHeaderBinder();
        // Runs after the controllers are built. triggerKeyEvent is only used from onStart onward.
        readArguments();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tv_playback_overlay_fragment, container, false);
        viewHolder = new PlaybackHeaderVH(root);
        buttonRow = (LinearLayout) root.findViewById(R.id.playback_overlay_button_row);
        seekBar = (RangedSeekBar) root.findViewById(R.id.tv_playback_control_seekbar);
        seekThumb = seekBar.getThumb();
        durationText = (TextView) root.findViewById(R.id.txt_content_duration);

        playPauseButton = (AnimatedButton) root.findViewById(R.id.btn_play_pause_playback);
        restartButton = (AnimatedButton) root.findViewById(R.id.btn_restart_playback);
        recordButton = (AnimatedButton) root.findViewById(R.id.btn_rec_playback);
        recordButton.setContentDescription(clientDictionary.getString(R.string.accessibility_record_btn));
        infoButton = (AnimatedButton) root.findViewById(R.id.btn_playback_info);
        liveClockView = (TextView) root.findViewById(R.id.live_playback_clock_view);
        audioButton = (AnimatedButton) root.findViewById(R.id.btn_playback_audio);
        liveButton = (AnimatedButton) root.findViewById(R.id.btn_live_playback);
        playOptionControls = root.findViewById(R.id.play_option_controls);
        // On the device type checked here, the play options container itself is made focusable.
        if (AppManager.isTVDevice() && AppManager.getDeviceType() == DeviceType.FIRE_TV) {
            playOptionControls.setFocusable(true);
        }
        audioOptionsView = root.findViewById(R.id.audio_options);
        // Starts with play options shown and audio options hidden. showAudioOptions and
        // showPlayOptions swap the two.
        audioOptionsView.setVisibility(View.GONE);

        playPauseButton.setOnClickListener(clickListener);
        infoButton.setOnClickListener(clickListener);
        restartButton.setOnClickListener(clickListener);
        liveButton.setOnClickListener(clickListener);
        audioButton.setOnClickListener(clickListener);
        audioButton.setContentDescription(clientDictionary.getString(R.string.accessibility_audio_options_btn));

        playPauseButton.setOnFocusChangeListener(new FocusScaleListener(1.2f));
        durationText.setAlpha(ALPHA_DIM);
        seekBar.setOnFocusChangeListener(focusChangeListener);
        // Binds the audio track list into the same hidden audio_options view that showAudioOptions
        // reveals.
        audioTrackBinder.bindView(root.findViewById(R.id.audio_options), MediaSessionManager.getInstance().getMediaControllerCompat());
        return root;
    }

    @Override
    public void onDestroy() {
        // Disposes the audio model before super.onDestroy. onDestroyView only clears the binder,
        // so the model outlives view recreation until the fragment itself is destroyed.
        if (audioTrackModel != null) {
            audioTrackModel.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (audioTrackBinder != null) {
            audioTrackBinder.clear();
        }
        viewHolder = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Tells the controller the controls are no longer on screen once the fragment leaves its
        // host.
        playbackController.setPlaybackControlsViewVisible(false);
    }

    /**
     * Key-up handler, also reached from dispatchPendingKeyEvent when the overlay was opened by a
     * released key. Seek keys finish here: the continuous seek is cancelled first, so no tick
     * lands after endSeeking commits the position.
     */
    @Override
    public boolean onKeyUpEvent(KeyEvent event) {
        if (!isVisible()) {
            return false;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                resumeIfPausedAndPop();
                return true;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                // Cancel continuous seek if the user lifts the key and perform seek
                clearContinuousSeek();
                playbackController.endSeeking();
                return true;
            case KeyEvent.KEYCODE_MEDIA_RECORD:
                // The record key hands the controller's record-button setup to
                // handleCurrentProgramAction, whose result is returned as the consumed flag.
                return handleCurrentProgramAction((granted, code) -> playbackController.setupRecordingBtn());
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (isPaused()) {
                    resumeIfPausedAndPop();
                } else {
                    pauseOrShowToast();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                clearContinuousSeek();
                playbackController.endSeeking();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            // Stop is swallowed on key down and handled here the same way as pause: it pauses when
            // the content allows it, otherwise shows the not-pausable toast.
            case KeyEvent.KEYCODE_MEDIA_STOP:
                pauseOrShowToast();
                return true;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                clearContinuousSeek();
                playbackController.endSeeking();
                return true;
            case KeyEvent.KEYCODE_BACK:
                // intercept back button
                if (isAudioOptionsVisible()) {
                    // If audio options visible, then BACK key will show play options instead of popping the player fragment
                    showPlayOptions();
                    audioButton.requestFocus();
                    return true;
                }

                // Leaving the overlay while paused always resumes, so the player never stays
                // paused behind a closed overlay.
                if (isPaused()) {
                    // On these TV devices resumePlayback alone runs. It seeks to the seek bar
                    // position if that differs from the controller's seek position.
                    if (AppManager.isTVDevice() && AppManager.getDeviceType() != DeviceType.FIRE_TV) {
                        resumePlayback();
                    } else {// Seek to current playback position and resume
                        // The seek bar is first reset to the session's current position and seek
                        // mode is cleared, so a previewed but uncommitted seek is dropped instead
                        // of applied on resume.
                        playbackController.setSeekProgressToCurrentPlaybackPosition(MediaSessionManager.getInstance().getCurrentPlaybackSessionModel());
                        playbackController.setInSeekMode(false);
                        resumePlayback();
                    }

                }
                uiFragmentInterface.popUIFragment();
                return true;
        }

        return super.onKeyUpEvent(event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Created here rather than in onCreate, and so recreated on every start. It needs
        // uiFragmentInterface and uiActionListener.
        recordingBinder = new RecordingPresenterFactory(uiFragmentInterface, uiActionListener);
        playbackController.onStart();
        // Focus is placed before the pending key is replayed, so a replayed seek key finds the
        // seek bar already focused when it is focusable.
        restoreFocus();
        // Opening the overlay on non-live content pauses it, so seeking starts from a frozen
        // frame. Live playback keeps running.
        if (!playbackController.isLive() && !uiActionListener.inLiveMode()) {
            pauseIfPlaying();
        }
        // If started by a select key and content can't be paused, show pause not allowed
        showPausableToastIfForward();
        // Must come last: it replays the trigger key while triggerKeyEvent still matches, then
        // clears it.
        dispatchPendingKeyEvent();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Tears down everything that ticks or listens while stopped: clock, long-press interval,
        // visual-seek listener and bubble, and header subscription.
        stopClockRefresh();
        clearContinuousSeek();
        releaseVisualSeek();
        playbackController.onStop();
        mediaInfoBinder.unSubscriber();
        // Keeps the bar position in the controller, so it can be restored when the overlay starts
        // again.
        playbackController.setSavedSeekbarProgress(seekBar.getProgress());
    }

    public void requestFocusForSeekbar() {
        if (!seekBar.hasFocus()) {
            seekBar.requestFocus();
        }
    }

    /**
     * popUIFragment(false) is used here, while the other exits call popUIFragment() with no
     * argument.
     */
    public void resumeIfPausedAndPop() {
        if (isPaused()) {
            resumePlayback();
        }
        this.uiFragmentInterface.popUIFragment(false);
    }

    /**
     * The duration arrives in milliseconds but is shown in seconds, e.g. 5400000 ms is formatted
     * from 5400 s.
     */
    @Override
    public void seekMaxDuration(int durationMs) {
        seekBar.setMax(durationMs);
        AppLogger.getLog().d(LOG_TAG, "seek bar max {} ms", durationMs);
        durationText.setText(AppUtils.formatVodPosition(durationMs / 1000));
    }

    /**
     * Moves the bar by whole seconds, clamped to the bar's range. With progress 60000,
     * skipDurationS 10 and reverse direction, the target is 60000 - 10000 = 50000, raised to the
     * start range if that is higher. canSeekTo may show a toast when the direction is blocked.
     */
    public void seekTo(int direction, int skipDurationS) {
        requestFocusForSeekbar();
        if (isSeekAllowed() && canSeekTo(direction)) {
            long newSeekTime = StringUtils.getValueWithMinMaxBounds(skipDurationS * direction * 1000 + seekBar.getProgress(),
                    seekBar.getStartRange(), seekBar.getEndRange());
            updateSeekBarProgress((int) newSeekTime);
        }
    }

    @Override
    public void setLivePlaybackBtnVisibility(boolean visible) {
        liveButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPlayBtnVisibility(boolean visible) {
        playPauseButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRestartBtnVisibility(boolean visible) {
        restartButton.clearAnimation();
        restartButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public long getSeekBarProgress() {
        return seekBar.getProgress();
    }

    @Override
    public void updateSeekBarProgress(int progress) {
        AppLogger.getLog().v(LOG_TAG, "set seek progress to {}", progress);
        seekBar.setProgress(progress);
        updateBubbleFor(progress);
    }

    @Override
    public void updateSeekRange(long start, long end) {
        AppLogger.getLog().v(LOG_TAG, "set seek range from {} to {}", start, end);
        // The range arrives as longs and is narrowed to int, the type the seek bar stores.
        seekBar.setRangeProgress((int) start, (int) end);
    }

    @Override
    public int getSeekBarStartRange() {
        return seekBar.getStartRange();
    }

    @Override
    public void setSeekThumbVisibility(boolean visible) {
        // mutate() gives this seek bar its own drawable state, so changing the thumb alpha does
        // not alter other drawables loaded from the same resource. Hiding the thumb also makes the
        // bar unfocusable, so restoreFocus and D-pad navigation skip it.
        if (visible) {
            seekThumb.mutate().setAlpha(255);
            seekBar.setFocusable(true);
        } else {
            seekThumb.mutate().setAlpha(0);
            seekBar.setFocusable(false);
        }
    }

    @Override
    public void setupRecordBtn(@Nullable ContentData contentData) {
        recordButton.clearAnimation();
        // A null content clears any running animation but leaves the previous binding in place.
        if (contentData != null) {
            bindRecordBtn(contentData, null);
        }
    }

    @Override
    public void playbackStateChanged() {
        // Ignore
    }

    @Override
    public String getScreenName() {
        return "Playback Info Overlay";
    }

    public void showContentNotPausableToast() {
        Context context = getContext();
        if (context != null) {
            String seekMsg = ClientDictionary.getInstance().getString(R.string.playback_control_pause_not_allowed_msg);
            ToastHelper.show(context, seekMsg, ToastHelper.Duration.SHORT, false);
        }
    }

    /**
     * Long-press seek at the default tick period, the only period at which steps accelerate.
     */
    public void startLongPressSeek(int direction) {
        startLongPressSeek(direction, DEFAULT_SEEK_INTERVAL_MS);
    }

    /**
     * Rebinds everything tied to the current item: header, live clock, and visual seek. The old
     * visual-seek listener and bubble are released before registering for the session's current
     * token, so only the new item's thumbnails are used.
     */
    @Override
    public void updateMediaInfo() {
        mediaInfoBinder.bind(viewHolder);
        setClockVisible(isInLiveMode());
        releaseVisualSeek();
        registerVisualSeek(MediaSessionManager.getInstance().getMediaSessionToken());
    }

    @Override
    public boolean isInLiveMode() {
        return this.uiActionListener.inLiveMode();
    }

    private void updateBubbleFor(int progress) {
        // Progress is in milliseconds and the bubble takes seconds, so 95500 shows the bubble for
        // 95. Nothing is shown with no bubble yet, for non-seekable content, or past the bar's
        // max.
        if (bubbleOverlay != null && playbackController.isContentSeekable() && progress <= seekBar.getMax()) {
            bubbleOverlay.showBubbleFor(progress / 1000);
        }
    }

    private void pauseOrShowToast() {
        if (playbackController.isContentPausable()) {
            pauseIfPlaying();
        } else {
            showContentNotPausableToast();
        }
    }

    /**
     * Replays the opening key as if it had just arrived, but only for seek and play keys; select
     * keys are handled by restoreFocus and showPausableToastIfForward. The copied event keeps its
     * action, so an up event goes to the key-up path and a down event to the key-down path.
     * triggerKeyEvent is cleared in every case.
     */
    private void dispatchPendingKeyEvent() {
        if (isSeekKey(triggerKeyEvent) || isPlayKey(triggerKeyEvent)) {
            if (triggerKeyEvent.getAction() == KeyEvent.ACTION_UP) {
                onKeyUpEvent(new KeyEvent(triggerKeyEvent));
            } else if (triggerKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                dispatchOnKeyDown(new KeyEvent(triggerKeyEvent));
            }
        }
        triggerKeyEvent = null;
    }

    private boolean isPlayKey(KeyEvent keyEvent) {
        return keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE
                || keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_STOP);

    }

    private boolean isSeekKey(KeyEvent keyEvent) {
        // Media next and previous are not included, so opening the overlay with those keys does
        // not replay them or focus the seek bar.
        return keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
                || keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND
                || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT);
    }

    private boolean matchesTriggerKey(int keyCode) {
        return (triggerKeyEvent != null) && keyCode == triggerKeyEvent.getKeyCode();
    }

    private boolean isSelectKey(KeyEvent event) {
        return event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER ||
                event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER);
    }

    private void focusButtonRow() {
        if (buttonRow != null && !buttonRow.hasFocus()) {
            buttonRow.requestFocus();
        }
    }

    private void pushCurrentDetails() {
        PlaybackSession session = MediaSessionManager.getInstance().getCurrentPlaybackSessionModel();
        if (session != null) {
            ContentData contentData = session.getCurrentPlayingProgram();
            if (contentData != null) {
                this.uiFragmentInterface.pushDetails(contentData);
            }
        }
    }

    private void pauseIfPlaying() {
        // Pauses only content that is playing and pausable, and switches the button to the play
        // icon right away.
        if (playbackController.isMediaPlaying() && playbackController.isContentPausable()) {
            playbackController.pause();
            playPauseButton.setBackgroundResource(R.drawable.btn_mediaplayer_play);
        }
    }

    private void restoreFocus() {
        // Focus follows how the overlay was opened. Select or play keys focus play/pause if it is
        // shown. Seek keys focus the bar if it is focusable. Anything else, including no trigger
        // key, falls back to the button row.
        if ((isSelectKey(triggerKeyEvent) || isPlayKey(triggerKeyEvent))
                && playPauseButton.getVisibility() == View.VISIBLE) {
            playPauseButton.requestFocus();
        } else if (isSeekKey(triggerKeyEvent) && seekBar.isFocusable()) {
            seekBar.requestFocus();
        } else {
            focusButtonRow();
        }
    }

    @Override
    public boolean isOverlayFragment() {
        return true;
    }

    private void restartPlayback() {
        // In disaster recovery mode restart is refused with a toast, before any other check.
        if (AppManager.getDependencyProvider().provideDisasterRecoveryManager().isDisasterRecoveryModeActive()) {
            ToastHelper.show(getContext(), clientDictionary.getString(R.string.disaster_recovery_restart_message), ToastHelper.Duration.SHORT);
            return;
        }
        // Non-live content restarts in place and the overlay closes, resuming if paused.
        if (!playbackController.isLive()) {
            playbackController.restart();
            resumeIfPausedAndPop();
            return;
        }
        PlaybackSession playbackSessionModel = MediaSessionManager.getInstance().getCurrentPlaybackSessionModel();
        StartOverPlaybackOptionModel startOverOptionModel = null;

        if (playbackSessionModel != null) {
            startOverOptionModel = playbackSessionModel.getStartOverPlaybackOptionModel();
        }

        // Live content without a start-over model cannot restart, so the press is ignored.
        if (startOverOptionModel == null) {
            return;
        }

        // With exactly one start-over option it is acted on directly. Any other count, including
        // zero, opens the options overlay instead.
        if (startOverOptionModel.getStartOverOptions().size() == 1) {
            ProgramData programData = startOverOptionModel.getStartOverOptions().get(0).getProgramData();
            // When that option's program can no longer start over, playback stops, the UI returns
            // to the first fragment, and the expiry alert's action plays the most recent channel
            // or the first available one.
            if (programData != null && !PlaybackUtils.isStartOverAvailable(programData, MediaSessionManager.getInstance().getMobiMediaSession())) {
                pauseIfPlaying();
                playbackController.stop();
                uiFragmentInterface.popToFirstFragment();
                StartOverExpiryAlert.INSTANCE.showAlert(() -> new PlaybackHelper(uiFragmentInterface, uiActionListener).playMostRecentChannelOrFirstAvailable());
                return;
            }
            if (!playbackSessionModel.getCurrentPlayingProgram().canContentSeekToStart()) {
                showAssetNotAvailable();
            } else {
                restartPlaybackFlow(startOverOptionModel.getStartOverOptions().get(0));
            }
        } else {
            showStartOverOptions(startOverOptionModel);
        }
    }

    private void resumePlayback() {
        playbackController.resume();
        // A seek is issued only when the controller's seek position differs from the bar's
        // progress, so a plain resume with no pending move skips it.
        if (playbackController.getSeekPositionMs() != getSeekBarProgress()) {
            playbackController.seek();
        }
    }

    private void showAudioOptions() {
        playOptionControls.setVisibility(View.GONE);
        audioOptionsView.setVisibility(View.VISIBLE);
        audioOptionsView.requestFocus();
    }

    /**
     * Only an overlay opened by Enter or D-pad center shows the toast, and only when the content
     * cannot be paused.
     */
    private void showPausableToastIfForward() {
        if (isSelectKey(triggerKeyEvent)) {
            if (!playbackController.isContentPausable()) {
                showContentNotPausableToast();
            }
        }
    }

    @SuppressLint("ShowToast")
    private void showFastForwardNotAllowed() {
        Context context = getContext();
        if (context != null) {
            String seekMsg = ClientDictionary.getInstance().getString(R.string.playback_control_ff_not_allowed_msg);
            ToastHelper.show(context, seekMsg, ToastHelper.Duration.SHORT, false);
        }
    }

    @SuppressLint("ShowToast")
    private void showRewindNotAllowed() {
        Context context = getContext();
        if (context != null) {
            String seekMsg = ClientDictionary.getInstance().getString(R.string.playback_control_rw_not_allowed_msg);
            ToastHelper.show(context, seekMsg, ToastHelper.Duration.SHORT, false);
        }
    }

    private void showAssetNotAvailable() {
        if (getContext() != null) {
            AppLogger.getPlaybackSequenceLogger().log("Asset not available");
            String assetNotAvailableMsg = clientDictionary.getString(R.string.asset_not_available);
            ToastHelper.show(getContext(), assetNotAvailableMsg, ToastHelper.Duration.SHORT, false);
        }
    }

    /**
     * Starts a repeating seek in the given direction, stepping every skipInterval.
     *
     * @param direction      of the seek.
     * @param skipIntervalMs interval between seek steps.
     */
    @SuppressWarnings("checkstyle:MagicNumber")
    public void startLongPressSeek(final int direction, final int skipIntervalMs) {
        // Starts nothing while an interval is already running or the direction is blocked;
        // canSeekTo shows the matching toast. The initial delay of 0 makes the first step
        // immediate, and ticks run on the main thread, so they can touch the seek bar.
        if (continuousSeekSubscription == null && canSeekTo(direction)) {
            long initialDelay = 0;
            continuousSeekSubscription = Observable.interval(initialDelay, skipIntervalMs, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(interval -> {
                // Tick indexes count from 0 and drive acceleration only at the default period;
                // other periods always pass 0, which gives a fixed step.
                long tickCount = skipIntervalMs == DEFAULT_SEEK_INTERVAL_MS ? interval : 0;
                seekByStep(direction, tickCount);
            });
        }
    }

    /**
     * Enters seek mode first, so the first step pauses playback before the bar moves. The bar is
     * then updated from its own current progress.
     */
    private void seekByStep(int direction, long tickCount) {
        enterSeekMode();
        long newPosition = computeSeekTarget(direction, tickCount);
        AppLogger.getLog().d(LOG_TAG, "set progress: seek to {} in seekContent", newPosition);
        updateSeekBarProgress((int) newPosition);
    }

    /**
     * A first press (repeat count 0) moves one step. Auto-repeated key-downs start the long-press
     * interval, which the key-up handler cancels. Rewind is refused with a toast when the content
     * is not seekable or cannot seek back to its start.
     */
    private void seekLeftFromKey(KeyEvent event) {
        requestFocusForSeekbar();
        if (!isSeekAllowed()) {
            return;
        }
        PlaybackSession playbackSession = MediaSessionManager.getInstance().getCurrentPlaybackSessionModel();
        if (!playbackController.isContentSeekable()) {
            showRewindNotAllowed();
        } else if (!playbackSession.getCurrentPlayingProgram().canContentSeekToStart()) {
            showAssetNotAvailable();
        } else {
            if (event.getRepeatCount() == 0) {
                AppLogger.getLog().d(LOG_TAG, "seek left");
                seekByStep(DIRECTION_REVERSE, 0);
            } else {
                startLongPressSeek(DIRECTION_REVERSE);
            }
        }
    }

    private void showBubbleOverlay(MediaSessionCompat.Token mediaSessionToken, boolean showThumbnails) {
        // The bubble is only built when a visual-seek model exists for the token. The map ties
        // each bubble slot to a view id inside this overlay's layout, including the seek bar it
        // follows.
        if (MobiVisualSeekProvider.hasVisualSeekModelFor(mediaSessionToken)) {
            HashMap<BubbleOverlay.BUBBLE_RESID_KEYWORD, Integer> bubbleResMap = new HashMap<>();
            bubbleResMap.put(BubbleOverlay.BUBBLE_RESID_KEYWORD.bubble_fade_in_img, R.id.bubble_thumbnail_in);
            bubbleResMap.put(BubbleOverlay.BUBBLE_RESID_KEYWORD.bubble_fade_out_img, R.id.bubble_thumbnail_out);
            bubbleResMap.put(BubbleOverlay.BUBBLE_RESID_KEYWORD.bubble_time_text, R.id.bubble_textview);
            bubbleResMap.put(BubbleOverlay.BUBBLE_RESID_KEYWORD.bubble_cell_root, R.id.bubble_thumbnail_root);
            bubbleResMap.put(BubbleOverlay.BUBBLE_RESID_KEYWORD.seekbar, R.id.tv_playback_control_seekbar);
            bubbleOverlay = new BubbleView(getActivity(), MobiVisualSeekProvider.getInstance().getVisualSeekModel(mediaSessionToken),
                    bubbleResMap, showThumbnails);
        }
    }

    /**
     * Same single-step and long-press split as seeking left, gated only on forward seekability.
     */
    private void seekRightFromKey(KeyEvent event) {
        requestFocusForSeekbar();
        if (!isSeekAllowed()) {
            return;
        }
        if (!playbackController.isContentForwardSeekable()) {
            showFastForwardNotAllowed();
        } else {
            if (event.getRepeatCount() == 0) {
                AppLogger.getLog().d(LOG_TAG, "seek right");
                seekByStep(DIRECTION_FORWARD, 0);
            } else {
                startLongPressSeek(DIRECTION_FORWARD);
            }
        }
    }

    /**
     * Checks the direction against the content's seek rights and shows the matching toast as a
     * side effect whenever it returns false. Reverse is also refused when the current program
     * cannot seek back to its start.
     */
    private boolean canSeekTo(int direction) {
        if ((direction == DIRECTION_FORWARD) && !playbackController.isContentForwardSeekable()) {
            showFastForwardNotAllowed();
            return false;
        }
        if ((direction == DIRECTION_REVERSE) && !playbackController.isContentSeekable()) {
            showRewindNotAllowed();
            return false;
        }
        if ((direction == DIRECTION_REVERSE) && playbackController.isContentSeekable() &&
                !MediaSessionManager.getInstance().getCurrentPlaybackSessionModel().getCurrentPlayingProgram().canContentSeekToStart()) {
            showAssetNotAvailable();
            return false;
        }
        return true;
    }

    /**
     * Returns true if the user is allowed to seek
     */
    private boolean isSeekAllowed() {
        // Allow seeking when (1) we're not in live mode or (2) user has selected a start over option
        PlaybackSession session = MediaSessionManager.getInstance().getCurrentPlaybackSessionModel();
        // While live, a seek is allowed only when the session has a playing program item.
        return !isInLiveMode() || (session != null && session.getPlayingProgramItem() != null);
    }

    private void registerVisualSeek(MediaSessionCompat.Token mediaSessionToken) {
        // Registers a fresh listener keyed to the token. The bubble itself is created later from
        // the listener's callbacks, once the thumbnail service reports.
        if (MobiVisualSeekProvider.hasVisualSeekModelFor(mediaSessionToken)) {
            visualSeekListener = new VisualSeekListener(mediaSessionToken);
            MobiVisualSeekProvider.getInstance().addVisualSeekListener(visualSeekListener, mediaSessionToken);
        } else {
            AppLogger.getLog().d(LOG_TAG, "No Visual seek model available");
        }
    }

    @Override
    public boolean isThumbnailOn() {
        return bubbleOverlay != null && bubbleOverlay.isThumbnailOn();
    }

    /**
     * showPlay selects the play icon and label, meaning playback is currently paused.
     */
    @Override
    public void setPlayBtnState(boolean showPlay) {
        playPauseButton.setBackgroundResource(showPlay ? R.drawable.btn_mediaplayer_play : R.drawable.btn_mediaplayer_pause);
        playPauseButton.setContentDescription(clientDictionary.getString(showPlay ? R.string.accessibility_play_btn : R.string.accessibility_pause_btn));
    }

    private boolean isAudioOptionsVisible() {
        return audioOptionsView.getVisibility() == View.VISIBLE;
    }

    private void restartPlaybackFlow(ContentData contentData) {
        PlaybackFlowController.restartPlaybackFlow(contentData, uiFragmentInterface, uiActionListener);
    }

    /**
     * Pushes a separate options overlay on top of this one, so the user can pick which start-over
     * option to play.
     */
    private void showStartOverOptions(StartOverPlaybackOptionModel startOverPlaybackOptionModel) {
        PlaybackOptionsOverlayFragment playbackOptionsOverlayFragment = new PlaybackOptionsOverlayFragment();
        playbackOptionsOverlayFragment.enablePlaybackOptionsForStartOver(startOverPlaybackOptionModel);
        uiFragmentInterface.pushUIFragment(playbackOptionsOverlayFragment);
    }

    @SuppressWarnings("checkstyle:MagicNumber")
    private long computeSeekTarget(int direction, long tickCount) {
        int ffScale = Math.min(SEEK_STEP_MAX_FACTOR, (int) tickCount / 10 + 1);
        int newKeySeekPosition = seekBar.getProgress() + direction * SEEK_STEP_MS * ffScale;
        int rangeStart = seekBar.getStartRange();
        int rangeEnd = seekBar.getEndRange();
        long position = StringUtils.getValueWithMinMaxBounds(newKeySeekPosition, rangeStart, rangeEnd);
        // Don't skip forward if already at end
        if (position == (long) rangeEnd && direction == DIRECTION_FORWARD) {
            return position;
        }
        // A rewind landing one step before the end is aligned to a step boundary
        else if (position == (long) (rangeEnd - SEEK_STEP_MS) && direction == DIRECTION_REVERSE) {
            long remainder = (long) rangeEnd % (long) SEEK_STEP_MS;
            position = remainder == 0 ? (long) rangeEnd - SEEK_STEP_MS : (long) rangeEnd - remainder;
        }
        return position;
    }

    /**
     * Showing the clock starts a refresh subscription; hiding it stops the refresh as well as
     * hiding the view.
     */
    private void setClockVisible(boolean visible) {
        if (visible) {
            liveClockView.setVisibility(View.VISIBLE);
            clockSubscription = UiHelper.startClockRefresh(liveClockView);
        } else {
            liveClockView.setVisibility(View.GONE);
            stopClockRefresh();
        }
    }

    /**
     * Receives thumbnail-loading events for one media session token and creates the preview bubble
     * once it knows whether thumbnails are usable. Bubble creation is posted through the
     * fragment's handler and checks visibility when it runs, since the overlay may have been
     * hidden in between.
     */
    public class VisualSeekListener implements ThumbnailListener {

        public final String tag = VisualSeekListener.class.getSimpleName();
        public final MediaSessionCompat.Token token;

        public VisualSeekListener(MediaSessionCompat.Token token) {
            this.token = token;
        }

        @Override
        public void onError(String errorMsg) {
            AppLogger.getLog().d(tag, "VisualSeekListener: onError, {}", errorMsg);
        }

        @Override
        public void onImagesDownloaded() {
            AppLogger.getLog().d(tag, "VisualSeekListener: onImagesDownloaded");
        }

        @Override
        public void onInitialized(ResponseInfo responseInfo, int totalImages, boolean error) {
            AppLogger.getLog().d(tag, "VisualSeekListener: onInitialized {}", totalImages);

            // A 404 with no bubble yet still creates a bubble, but without thumbnails. Errors with
            // other statuses create nothing.
            if (error && responseInfo.getResponseStatus() == 404 && bubbleOverlay == null) {
                AppLogger.getLog().d(tag, "VisualSeekListener: Response {}, {}",
                        responseInfo.getResponseStatus(), responseInfo.getResponseMessage());

                handler.post(() -> {
                    if (isVisible()) {
                        showBubbleOverlay(token, false);
                    }
                });

            } else if (!error) {
                // If no error has occurred then it means we can show
                // bubble with thumbnails.

                handler.post(() -> {
                    if (isVisible()) {
                        showBubbleOverlay(token, true);
                    }
                });
            }
        }

        @Override
        public void onPassDownloaded(float totalImages) {
            AppLogger.getLog().d(tag, "VisualSeekListener: onPassDownloaded {}", totalImages);

            // Creates the bubble with thumbnails if none exists yet, then shows it at the current
            // seek position, so the preview appears without waiting for the next move.
            if (bubbleOverlay == null) {
                handler.post(() -> {
                    if (isVisible()) {
                        showBubbleOverlay(token, true);
                        updateBubbleFor((int) getSeekBarProgress());
                    }
                });
            }
        }
    }
}
