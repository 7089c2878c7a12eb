/*
 * Drives a video player's seek-bar overlay, which shows a thumbnail bubble above the bar while the
 * user drags. The constructor looks up views from a resource-id map, wires the tap and seek-bar
 * listeners, shows the controls and starts two java.util.Timers. One hides the controls and chrome
 * after eight seconds; the other syncs the bar to the player's media time every second. Dragging
 * stops both timers, loads thumbnails from seek for the segment-snapped position and places the
 * bubble over the thumb. Release then either seeks through config or, after an upward drag,
 * cancels and restarts the timers; live and catchup positions are millisecond offsets from seek's
 * start, clamped to the live point.
 */
package com.symerex.visualseek;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.thumbnail.BaseThumbnailRenderer;
import app.thumbnail.SeekBarCallback;

import app.util.TimeUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BubbleOverlay extends BaseThumbnailRenderer {
    private ImageView transitionView;
    private TextView timeText;

    private TextView startTimeText;
    private TextView endTimeText;
    private TextView streamingTimeText;
    private SeekBar seekBar;
    /**
     * Raw screen Y of the last ACTION_DOWN on the bar, compared with the release Y to decide
     * cancelPending.
     */
    private int touchDownY;
    /**
     * Written at each ACTION_UP on the bar and read in onStopTrackingTouch, so it always reflects
     * the most recent release.
     */
    private boolean cancelPending;

    private Bitmap thumbnail;
    /**
     * Bitmap currently shown in the bubble, used as the outgoing image of the next cross-fade.
     */
    private Bitmap fadeBitmap;


    private Timer hideTimer;
    private final int hideDelayMillis = 8000;

    /**
     * Segment length from seek; drag progress is rounded down to a multiple of it, and a zero
     * value would make that integer division throw ArithmeticException.
     */
    private int stepSize;
    /**
     * Snapped position that config.seek receives on release.
     */
    private int seekPosition;

    private Map<BUBBLE_RESID_KEYWORD, Integer> resIds;

    private Rect thumbBounds;
    private int thumbCenterX;
    /**
     * Zero and the -1 paddings below mean "not measured yet"; positionCell fills them on first use
     * and keeps them afterwards.
     */
    private int cellWidth = 0;
    private LinearLayout.LayoutParams layoutParams;

    private final int updateIntervalMillis = 1000;
    /**
     * Elapsed-realtime stamp of the last throttled thumbnail update.
     */
    private long lastUpdateMillis;
    private Timer progressTimer;
    private TimerTask progressTask;

    /**
     * Last position sent to requestData, so moves within the same segment send no new request.
     */
    private int lastSeekPosition = 0;

    private boolean dragging;

    /**
     * Set by showChrome and hideChrome; the tap handler reads it to pick which way to toggle.
     */
    boolean chromeShown;

    GestureDetector gestureDetector;

    LinearLayout cellRoot;
    ImageView fadeInImage;
    ImageView fadeOutImage;

    View headerSection;
    View controlSection;

    View rootView;

    int paddingLeft = -1;
    int paddingRight = -1;

    /**
     * bindViews must run first because every later step uses the looked-up views; the timers start
     * here so the overlay hides itself and tracks playback even with no interaction.
     */
    public BubbleOverlay(Context context, @NonNull MobiVisualSeek seek, Map<BUBBLE_RESID_KEYWORD, Integer> _resIds, final SeekBarCallback config) {
        super(context, seek, config);

        resIds = _resIds;

        bindViews();

        setupGesture();

        setupSeekBar();

        showSeekControls();

        showView(rootView);

        scheduleHide();

        scheduleProgress();

        registerPlayerListener();
    }

    private void registerPlayerListener() {

        // For live and catchup media, every data update from seek triggers mergePending with no
        // callback.
        seek.setSmartListener(new MobiVisualSeek.SmartDownloadListener() {

            @Override
            public void onSmartDownloadDataUpdate() {

                if(seek.getMediaClass().equalsIgnoreCase("live")
                        || seek.getMediaClass().equalsIgnoreCase("catchup")) {

                    seek.mergePending(null);
                }
            }
        });
    }


    /**
     * Runs on the progress Timer's background thread; the work is posted to handler so views are
     * touched on the handler's thread.
     */
    private class ProgressTask extends TimerTask {
        @Override
        public void run() {
            handler.post(() -> {
                Integer seconds = config.getMediaTimeSecs();
                // For vod the media time in seconds goes to the bar and start label unchanged.
                if (seek.getMediaClass().equals("vod")) {
                    seekBar.setProgress(seconds);
                    setTimeText(startTimeText, seconds);
                } else {
                    // Live media time becomes absolute milliseconds, and ticks ahead of the live
                    // point are skipped.
                    long mediaMillis = ((long) seconds) * 1000;
                    if (mediaMillis > seek.liveClock.getAbsLivePointMillis()) {
                        return;
                    }

                    // A zero media time stops both timers and leaves the bar as it is.
                    if (mediaMillis == 0) {
                        cancelProgressTimer();
                        cancelHideTimer();
                        return;
                    }

                    // Tests the progress left by earlier ticks: once it equals the max, both
                    // timers stop and config.endOfSeekbar is called instead of advancing.
                    if (seekBar.getProgress() == seekBar.getMax()) {
                        cancelProgressTimer();
                        cancelHideTimer();
                        config.endOfSeekbar();
                    } else {
                        // Progress is the offset from seek's start, e.g. media 1,000,060,000 ms
                        // with start 1,000,000,000 gives 60000.
                        int seekpos = (int)(mediaMillis - seek.getStartMillis());
                        seekBar.setProgress(seekpos);
                        setTimeText(startTimeText, seekpos);
                    }
                    updateTimeLabelMillis(mediaMillis);
                }
            });
        }
    }

    /**
     * A cancelled Timer rejects new tasks, so any running one is cancelled and replaced; the new
     * task fires immediately and then every updateIntervalMillis.
     */
    private void scheduleProgress() {
        if (progressTimer != null) {
            if (progressTask != null) {
                progressTask.cancel();
                progressTask = null;
            }
            progressTimer.cancel();
            progressTimer = null;
        }
        progressTimer = new Timer();
        progressTask = new ProgressTask();
        progressTimer.schedule(progressTask, 0, updateIntervalMillis);
    }

    private void cancelProgressTimer() {
        if (progressTimer != null) {
            if (progressTask != null) {
                progressTask.cancel();
                progressTask = null;
            }
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
    }

    /**
     * Reuses an existing Timer, so each call adds another one-shot task and several pending hides
     * can be queued at once.
     */
    private void scheduleHide() {
        if (hideTimer == null) {
            hideTimer = new Timer();
        }
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(() -> {
                    hideSeekControls();
                    hideChrome();
                });
            }
        }, hideDelayMillis);
    }

    /**
     * Cancelling drops every queued hide; nulling lets scheduleHide build a fresh Timer.
     */
    private void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    /**
     * A confirmed single tap toggles controls and chrome together; showing rearms the auto-hide
     * and hiding cancels it.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (chromeShown) {
                hideSeekControls();
                hideChrome();
                cancelHideTimer();
            } else {
                showSeekControls();
                showChrome();
                scheduleHide();
            }
            return true;
        }
    }

    private void setupGesture() {
        gestureDetector = new GestureDetector(context, new GestureListener());
        // Returning true consumes every touch on the root, so the detector receives whole gesture
        // sequences.
        rootView.setOnTouchListener((v, event) -> {
            gestureDetector.onTouchEvent(event);
            return true;
        });
    }

    private void setupSeekBar() {

        int nSegmentSize = seek.getSegmentSize();

        seekBar.setProgress(0);
        seekBar.setMax(seek.getMediaDuration());
        if(streamingTimeText != null) {
            streamingTimeText.setVisibility(View.VISIBLE);
        }

        stepSize = nSegmentSize;

        // The end label shows the full duration, matching the bar's max.
        setTimeText(endTimeText, seek.getMediaDuration());

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // If this was not user action, ignore it
                if (!fromUser) {
                    return;
                }

                // Handling for real-time content
                if (seek.getMediaClass().equalsIgnoreCase("live")
                        || seek.getMediaClass().equalsIgnoreCase("catchup")) {

                    // A drag past the live point snaps back to it and hides the bubble, e.g. start
                    // 1,000,000, live point 1,090,000, progress 95,000 gives 1,095,000, so
                    // progress resets to 90,000.
                    Long livepoint = seek.liveClock.getAbsLivePointMillis();
                    if(( seek.getStartMillis() + progress) > livepoint) {
                        Long seekpt = livepoint - seek.getStartMillis();
                        seekBar.setProgress(seekpt.intValue());
                        hideCell();

                        return;
                    }

                    // Reshows the bubble after an earlier clamp hid it.
                    if (cellRoot != null && (cellRoot.getVisibility() == View.INVISIBLE || cellRoot.getVisibility() == View.GONE)) {
                        showCell();
                    }

                    updateTimeLabel(seekBar.getProgress());

                }

                // Get seek position for time
                int segnum = progress / stepSize;
                // E.g. stepSize 10000 and progress 23456 give segnum 2 and seekPosition 20000.
                seekPosition = segnum * stepSize;

                setTimeText(timeText, seekPosition);

                // Update pop-up position
                positionCell(seekBar);

                // Request data for a new position on real-time content
                if (seek.getMediaClass().equalsIgnoreCase("live")
                        || seek.getMediaClass().equalsIgnoreCase("catchup")) {

                    // Asks seek for data only when the snapped segment changes.
                    if(lastSeekPosition != seekPosition) {

                        seek.requestData(seekPosition);
                        lastSeekPosition = seekPosition;
                    }
                }

                // If we're being throttled
                if (throttled) {
                    // If it hasn't been throttle time, we're done
                    long currentMillis = SystemClock.elapsedRealtime();
                    // When throttled, changes arriving within frameIntervalMillis of the last
                    // update skip the thumbnail work.
                    if ((currentMillis - lastUpdateMillis) < frameIntervalMillis) {
                        return;
                    }
                    lastUpdateMillis = SystemClock.elapsedRealtime();

                    // Show cross-fade from last image to this image
                    Map<MobiVisualSeek.ITEM, Object> map = seek.getItemForTime(seekPosition);
                    // Cross-fades from the previous bitmap to the new one; fadeBitmap advances
                    // only when a bitmap exists.
                    if (!map.isEmpty()) {
                        thumbnail = (Bitmap) map.get(MobiVisualSeek.ITEM.Thumbnail);
                        if (thumbnail == null) {
                            return;
                        }
                        crossFade(fadeInImage, thumbnail, fadeOutImage, fadeBitmap);
                        fadeBitmap = thumbnail;
                    }
                } else {
                    // Load the cell with the next image
                    Map<MobiVisualSeek.ITEM, Object> map = seek.getItemForTime(seekPosition);
                    // Unthrottled path sets the image directly; fadeInImage is shown even when the
                    // item has no bitmap.
                    if (!map.isEmpty()) {
                        thumbnail = (Bitmap) map.get(MobiVisualSeek.ITEM.Thumbnail);
                        showView(fadeInImage);
                        if (thumbnail == null) {
                            return;
                        }
                        setImage(fadeInImage, thumbnail);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {

                // Both timers stop so progress ticks can't move the thumb and the auto-hide can't
                // fire mid-drag.
                config.userIsInteracting();

                dragging = true;

                cancelProgressTimer();
                cancelHideTimer();

                updateTimeLabel(seekBar.getProgress());

                // Once pending data is merged, loads the item for the raw, unsnapped progress,
                // sets the bubble's image and label and then shows the bubble.
                seek.mergePending(() -> {

                    int nsegment = seekBar.getProgress();

                    Map<MobiVisualSeek.ITEM, Object> map = seek.getItemForTime( nsegment );
                    if (!map.isEmpty()) {
                        thumbnail = (Bitmap) map.get( MobiVisualSeek.ITEM.Thumbnail );
                        setImage(fadeInImage, thumbnail);

                        // Set label
                        setTimeText(timeText, (int)map.get(MobiVisualSeek.ITEM.Time));

                        fadeBitmap = thumbnail;
                    }

                    showCell();
                });
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // See if the user is trying to cancel the seek
                if (cancelPending) {
                    config.userCancelled();
                    resetOverlay();
                } else {
                    config.seek(seekPosition);
                    hideCell();
                    // The last thumbnail stays in transitionView until resetOverlay clears it.
                    setImage(transitionView, thumbnail);
                    showView(transitionView);
                }

                updateTimeLabel(seekBar.getProgress());

                dragging = false;
            }
        });

        attachSeekTouch();
    }

    // Dragging up by at least the bar's height before release cancels the seek
    private void attachSeekTouch() {
        // A View's OnTouchListener runs before its own onTouchEvent, and returning false lets the
        // SeekBar still handle the event, so cancelPending is set before onStopTrackingTouch reads
        // it.
        seekBar.setOnTouchListener((v, event) -> {
            if (v.getId() == seekBar.getId()) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Raw Y shrinks upward, e.g. down at 900 and up at 820 on a 60-px bar gives 80
                    // ≥ 60, so the seek is cancelled.
                    int deltaY = touchDownY - (int) event.getRawY();
                    cancelPending = (deltaY >= seekBar.getHeight());
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownY = (int) event.getRawY();
                }
            }
            return false;
        });
    }

    @Override
    public void reload() {

    }

    @Override
    public SeekBar getSeekBar() {
        return seekBar;
    }

    // If the overlay is visible, hide it.
    @Override
    public void hide() {
        // resetOverlay already starts a progress timer, and the following call replaces it with a
        // fresh one.
        resetOverlay();

        scheduleProgress();
    }

    @Override
    public boolean isUserInteracting() {
        return dragging;
    }

    // Stop the timers and hide the overlay.
    @Override
    public void unload() {
        // Nothing here restarts the timers; progress stops until hide or a cancelled seek
        // schedules it again.
        cancelProgressTimer();
        cancelHideTimer();

        hideView(rootView);

        resetSeekLabels();
        hideSeekControls();
    }

    private void resetSeekLabels() {
        seekBar.setProgress(0);
        startTimeText.setText(TimeUtils.formatTime(0));
        endTimeText.setText(TimeUtils.formatTime(0));
    }

    // Compute the position of the popup window
    private void positionCell(SeekBar seekBar) {
        // Positions the bubble by its left margin; e.g. paddingLeft 20, cellWidth 200, screen
        // width 1080 and paddingRight 20: centre 70 pins margin 20, centre 1000 pins margin 860,
        // centre 500 gives 395.
        if (cellRoot == null) {
            return;
        }

        // Initialize if required
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // A zero width, as before layout, is measured again on the next call.
        if (this.cellWidth == 0) {
            this.cellWidth = cellRoot.getWidth(); // Width of pop up window
        }
        if (paddingLeft == -1) {
            paddingLeft = seekBar.getPaddingLeft();
        }

        if (paddingRight == -1) {
            paddingRight = seekBar.getPaddingRight();
        }
        if (thumbBounds == null) {
            thumbBounds = seekBar.getThumb().getBounds();
        }

        // get the center of the thumb of the bar so that the popup window shows in the center of the progress
        thumbCenterX = paddingLeft + (int) thumbBounds.exactCenterX();

        // shift popup window to the right of the screen if it is near the left edge
        if (thumbCenterX < paddingLeft + (this.cellWidth / 2)) {
            layoutParams.leftMargin = paddingLeft;

            // shift popup window to the left of the screen if it is near the right edge
        } else if (thumbCenterX >= (screenSize.x - paddingRight - (this.cellWidth / 2))) {
            layoutParams.leftMargin = screenSize.x - paddingRight - this.cellWidth;

            // shift popup window some pixels to the left to align with center of progress field
        } else {
            layoutParams.leftMargin = thumbCenterX - (this.cellWidth / 2) - 5;
        }
        cellRoot.setLayoutParams(layoutParams);
    }

    private void showSeekControls() {
        showView(seekBar);
        showView(startTimeText);
        showView(endTimeText);
    }

    private void hideSeekControls() {
        hideView(seekBar);
        hideView(startTimeText);
        hideView(endTimeText);
    }

    /**
     * Restarts both timers, hides the bubble and clears the image left in transitionView after a
     * seek.
     */
    private void resetOverlay() {

        scheduleProgress();
        scheduleHide();

        hideCell();
        setImage(transitionView, null);
        hideView(transitionView);
    }

    private void showCell() {
        showView(cellRoot);
    }

    private void hideCell() {
        hideView(cellRoot);
    }

    /**
     * Turns a bar offset into absolute milliseconds from seek's start.
     */
    private long offsetTime(int offsetMillis) {
        return seek.getStartMillis() + offsetMillis;
    }

    /**
     * Formats with the default locale's time format, building a new DateFormat on each call.
     */
    private String formatClock(long millis) {
        Date currentTime = new Date(millis);
        java.text.DateFormat df = DateFormat.getTimeInstance();
        return df.format(currentTime);
    }

    private View findView(Map<BUBBLE_RESID_KEYWORD, Integer> resIds, BUBBLE_RESID_KEYWORD rid) {
        // Returns null for keys absent from the map; context must be an Activity or the cast
        // throws ClassCastException.
        return resIds.get(rid) != null ? ((Activity) context).findViewById(resIds.get(rid)) : null;
    }

    private void updateTimeLabel(int offsetTime) {
        long offsettime = offsetTime(offsetTime);
        if(streamingTimeText != null) {
            streamingTimeText.setText(formatClock(offsettime));
        }
    }

    private void updateTimeLabelMillis(long offsettime) {
        if(streamingTimeText != null) {
            streamingTimeText.setText(formatClock(offsettime));
        }
    }

    private void showChrome() {
        showView(headerSection);
        showView(controlSection);
        chromeShown = true;
    }

    private void hideChrome() {
        hideInvisible(headerSection);
        hideInvisible(controlSection);
        chromeShown = false;
    }

    private void bindViews() {
        // Any of these may come back null; only cellRoot and streamingTimeText are null-checked
        // before use here.
        rootView = findView(resIds, BUBBLE_RESID_KEYWORD.bubble_overlay_root);
        seekBar = (SeekBar) findView(resIds, BUBBLE_RESID_KEYWORD.seekbar);
        startTimeText = (TextView) findView(resIds, BUBBLE_RESID_KEYWORD.seekbar_start_time_text);
        endTimeText = (TextView) findView(resIds, BUBBLE_RESID_KEYWORD.seekbar_end_time_text);
        transitionView = (ImageView) findView(resIds, BUBBLE_RESID_KEYWORD.transition_view);
        cellRoot = (LinearLayout) findView(resIds, BUBBLE_RESID_KEYWORD.bubble_cell_root);
        fadeInImage = (ImageView) findView(resIds, BUBBLE_RESID_KEYWORD.bubble_fade_in_img);
        fadeOutImage = (ImageView) findView(resIds, BUBBLE_RESID_KEYWORD.bubble_fade_out_img);
        timeText = (TextView) findView(resIds, BUBBLE_RESID_KEYWORD.bubble_time_text);
        headerSection = findView(resIds, BUBBLE_RESID_KEYWORD.media_player_header_section);
        controlSection = findView(resIds, BUBBLE_RESID_KEYWORD.media_player_control_section);
        streamingTimeText = (TextView) findView(resIds, BUBBLE_RESID_KEYWORD.media_streaming_time_for_qa);
    }

    /**
     * Keys the caller maps to view resource ids in the constructor's map.
     */
    public enum BUBBLE_RESID_KEYWORD {
        bubble_overlay_root,
        seekbar,
        seekbar_start_time_text,
        seekbar_end_time_text,
        transition_view,
        bubble_cell_root,
        bubble_fade_in_img,
        bubble_fade_out_img,
        bubble_time_text,
        media_player_header_section,
        media_player_control_section,
        media_streaming_time_for_qa
    };
}
