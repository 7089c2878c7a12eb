/*
 * Debounced heap prefetch of thumbnails around the position the user is seeking to.
 * requestThumbnail restarts a Timer on every call, so only the last call within delay milliseconds
 * runs. That run is posted to the main looper, where it computes a window from backwardIndex to
 * forwardIndex and hands it to onRangeSelected. For VOD the window ends are media times walked in
 * steps from computeStep; for other classes they are thumbnail positions walked one at a time.
 */
package app.thumbnail;

import android.os.Handler;
import android.os.Looper;

import com.facebook.datasource.DataSource;
import com.symerex.visualseek.MobiVisualSeek;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

// Smart Download Task
public class SmartDownloadTask extends DownloadTask {
    public static final String TAG = "k0";
    /**
     * Static, so the non-VOD window computation is serialized across all instances.
     */
    public static final Object LOCK = new Object();
    public SmartDownloadListener listener;
    public Timer timer;
    public final int forwardStep = 10; // 10 items.
    public final int backwardStep = 5;// 5 items.
    /**
     * Media duration read once at construction; used as the forward end when the forward position
     * runs past the media time list.
     */
    public int maxIndex;
    public int delay;

    public SmartDownloadTask(String key, MobiVisualSeek mobiVisualSeek, SmartDownloadListener listener,
                      ConcurrentHashMap<String, DataSource<Void>> dataSources) {
        super(key, mobiVisualSeek, PrefetchMode.PREFETCH_TO_HEAP, dataSources);
        this.listener = listener;
        maxIndex = mobiVisualSeek.getMediaDuration();
        updateDelay();
    }

    @Override
    public void onDownloadCompleted(List<Integer> indexes) {
        if (listener != null) {
            listener.onSmartDownloadCompleted(indexes);
        }
    }

    @Override
    public void onDownloadFailed(String responseUrl, int index) { //Don't handle pass download failure event

    }

    private void updateDelay() {
        if (this.mobiVisualSeek.getMediaClass().equalsIgnoreCase("vod")) {
            delay = 500; // in Msec
        } else {
            delay = 250;
        }
    }

    private int backwardIndex(int seekBarIndex) {
        // Five positions back, floored at 0; VOD then maps the position to its media time.
        int backIndex = seekBarIndex - backwardStep;

        if (backIndex < 0) {
            backIndex = 0;
        }
        if (this.mobiVisualSeek.getMediaClass().equalsIgnoreCase("vod")) {
            return this.mobiVisualSeek.getMediaTimeList().get(backIndex);
        } else {
            return backIndex;
        }
    }

    private int forwardIndex(int seekBarIndex) {
        // VOD: five positions ahead mapped to its media time, or maxIndex past the end of the
        // list.
        int forIndex = seekBarIndex + backwardStep;
        if (mobiVisualSeek != null && this.mobiVisualSeek.getMediaClass().equalsIgnoreCase("vod")) {
            if (forIndex >= this.mobiVisualSeek.getMediaTimeList().size()) {
                forIndex = maxIndex;
            } else {
                forIndex = this.mobiVisualSeek.getMediaTimeList().get(forIndex);
            }
        } else if (mobiVisualSeek != null && this.mobiVisualSeek.getMediaClass().equalsIgnoreCase("live")) {

            if (!isValidIndex(0)) {
                return 0;
            }
            int startTime = mThumbnailObjects.get(0).getTime();
            // Live reaches up to the live point instead. E.g. first thumbnail time 1000, live
            // point 1600 s and frameCount 10 give 60, clamped to 49 when only 50 thumbnails exist.
            int lastItemTime = Long.valueOf(this.mobiVisualSeek.liveClock.getAbsLivePointMillis() / 1000).intValue();
            forIndex = (lastItemTime - startTime) / this.frameCount;

            if (forIndex >= mThumbnailObjects.size()) {
                forIndex = mThumbnailObjects.size();
                forIndex--;
            }

        } else {
            // Other classes clamp to the last thumbnail position.
            if (forIndex > mThumbnailObjects.size() - 1) {
                forIndex = mThumbnailObjects.size();
                forIndex--;
            }
        }
        return forIndex;
    }

    public void requestThumbnail(int index) {
        // Cancelling the previous timer drops its pending request, so rapid calls coalesce into
        // the last one.
        cancelTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(() -> {
                    Map<MobiVisualSeek.ITEM, Object> items = mobiVisualSeek.getItemsForTime(index, false);
                    if (mobiVisualSeek.getMediaClass().equalsIgnoreCase("vod")) {
                        int seekBarIndex = (Integer) items.get(MobiVisualSeek.ITEM.Index);
                        Integer end = forwardIndex(seekBarIndex);
                        Integer start = backwardIndex(seekBarIndex);
                        onRangeSelected(start, end, computeStep(start, end));
                    } else {
                        synchronized (LOCK) {
                            if (!isValidIndex(0)) {
                                return;
                            }
                            int offset = index - mThumbnailObjects.get(0).getTime();
                            // Floors the offset to whole frames: index 1234, first time 1000 and
                            // frameCount 10 give offset 234 and position 23.
                            int seekBarIndex = (offset - offset % frameCount) / frameCount;
                            Integer start = backwardIndex(seekBarIndex);
                            Integer end = forwardIndex(seekBarIndex);
                            onRangeSelected(start, end, 1);
                        }
                    }
                });
            }
        }, delay);
    }

    public void cancelCallback() {
        // Later completions go unreported, and emptying the thumbnail list makes later
        // onRangeSelected calls return early; the timer is not cancelled here.
        listener = null;
        if (mThumbnailObjects != null) {
            mThumbnailObjects.clear();
        }
        if (sources != null) {
            sources.clear();
        }
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private int computeStep(int start, int end) {
        int step;
        if (mobiVisualSeek != null && mobiVisualSeek.getMediaClass().equalsIgnoreCase("vod")){
            // VOD aims for about ten thumbnails across the window. The step is then rounded down
            // to a multiple of frameCount, never below one frameCount. E.g. start 100, end 700,
            // frameCount 10: 600/10 = 60 and 60/10 = 6, so step 60; a 50-wide window gives 5,
            // hence 0 steps and step 10.
            int range = (end - start)/10; // 10 Max Thumbnails range
            step = range;
        } else {
            step = end - start;
        }
        //Decide Steps
        int stepsReq = step / frameCount;
        if (stepsReq == 0) {
            step = frameCount;
        } else {
            step = stepsReq * frameCount;
        }
        return step;
    }

    public interface SmartDownloadListener {

        void onSmartDownloadCompleted(List<Integer> indexes);
    }
}
