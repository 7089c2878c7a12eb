/*
 * Builds the seek-bar thumbnail list from the timeline window, with a separate layout for the
 * live, recording and VOD media classes. The constructor runs initialize(). Given a context,
 * initialize() runs the parent setup and then loadItems. loadItems fills getThumbnails() for the
 * media class, loads thumbnails for the current live point and reports the segment size through
 * onInitialized. Live and recording items are spaced segmentSize seconds apart and named by their
 * time in six-second units. VOD items start at zero and take odd-numbered filenames.
 */
package app.thumbnail;

import android.content.Context;

import com.symerex.visualseek.MobiVisualSeek;
import com.symerex.visualseek.MobiVisualSeekProvider;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class VodThumbnailSeek extends MobiVisualSeek {
    public static final String TAG = "w";
    public final static String JPEG_SUFFIX = ".jpeg";

    public VodThumbnailSeek(Context context, @androidx.annotation.NonNull LivePointProvider receiver, Pair<String, String> drmClient, String mediaUrl, ThumbnailListener callback, int segKbps, int fedSegmentSize, MobiVisualSeekProvider.VS_MEDIA_TYPE mediaType, int startPosition) {
        super(context, receiver, drmClient, mediaUrl, callback, segKbps, fedSegmentSize, mediaType, startPosition);
        initialize();
    }

    @Override
    public void initialize() {
        // Without a context nothing is loaded, the parent setup is skipped, and the listener is
        // given a segment size of 0.
        if (context == null) {
            //null context
            callback.onInitialized(null, 0, false);
            return;
        }

        super.initialize();
        loadItems();
    }

    private void loadLiveItems(boolean isWholeLive) {
        // Number of segment-sized steps in the live window, which caps the search loop below; for
        // example, a 60 s window with 6 s segments allows 10 steps.
        int passCount = liveWindowSeconds / segmentSize;
        int startSec = (int) (startMillis / 1000);

        Pair<Integer, Integer> baseRange = computeRange(startSec, windowMillis / 1000, isWholeLive);
        int first = baseRange.getFirst();
        int last = baseRange.getSecond();
        int segment = segmentSize;
        // The start moves forward one segment at a time until it reaches startSec, and items from
        // there to the end are added once. If it never gets there within passCount steps, no items
        // are added.
        for (int i = 0; i < passCount; ++i) {
            if (first >= startSec) {
                getThumbnails().addAll(buildItems(first, last));
                break;
            }
            first += segment;
        }
    }

    private void loadItems() {
        // mediaDuration holds the window in milliseconds, except for VOD, where it is converted to
        // seconds. An unknown media class adds no items but still loads and reports.
        mediaDuration = windowMillis;
        if ("live".equalsIgnoreCase(getMediaClass())) {
            // A RECORDING media type under the live class covers the window from its own start
            // instead of from the live point.
            loadLiveItems(MobiVisualSeekProvider.VS_MEDIA_TYPE.RECORDING == mediaType);
        } else if ("recordings".equalsIgnoreCase(getMediaClass())) {
            loadRecordingItems();
        } else if ("vod".equalsIgnoreCase(getMediaClass())) {
            mediaDuration = windowMillis / 1000;
            loadVodItems();
        }

        loadForTime(liveClock.getAbsLivePointMillis());
        if (callback != null) {
            callback.onInitialized(null, segmentSize, false);
        }
    }

    private void loadRecordingItems() {
        Pair<Integer, Integer> passRange = computeRange((int) (startMillis / 1000), windowMillis / 1000, true);
        getThumbnails().addAll(buildItems(passRange.getFirst(), passRange.getSecond()));
        computeMaxPage();
    }

    private void loadVodItems() {
        int duration = (int) (windowMillis / 1000);
        getThumbnails().addAll(getVodThumbnailItems(duration));
        computeMaxPage();
    }

    /**
     * Times run 0, segmentSize, 2*segmentSize and so on, staying below videoDuration, with
     * filenames 1, 3, 5 and so on. For example, 25 s at 10 s segments gives (0, 1.jpeg), (10,
     * 3.jpeg) and (20, 5.jpeg).
     */
    public List<ThumbnailItem> getVodThumbnailItems(int videoDuration) {

        ArrayList<ThumbnailItem> items = new ArrayList<ThumbnailItem>();
        int segment = segmentSize;

        String filename;
        int count = 1;
        for (int i = 0; i < videoDuration; i+=segment) {
            filename = String.valueOf(count) + JPEG_SUFFIX;
            items.add(new ThumbnailItem(i, filename));
            count += 2;
        }

        return items;
    }

    @Override
    public String getBaseUrl() {
        return sourceUrl;
    }

    /**
     * Returns the chosen start and the original start plus windowLength. When not whole, the start
     * moves to the live point in seconds but the end stays put: start 100, window 60 and live
     * point 130 give (130, 160).
     */
    private Pair<Integer, Integer> computeRange(int startTime, int windowLength, boolean isWholeLive) {
        // a. Process startTime.
        int endTime = startTime + windowLength;
        if (!isWholeLive) {
            startTime = (int) (liveClock.getAbsLivePointMillis() / 1000);
        }

        // b. Process endTime.
        return new Pair<>(startTime, startTime + (endTime - startTime));
    }

    private List<ThumbnailItem> buildItems(int startTime, int endTime) {
        ArrayList<ThumbnailItem> items = new ArrayList<ThumbnailItem>();

        // The start is rounded up to a multiple of 6, and each filename is the time divided by 6,
        // stepping by segmentSize with endTime included. For example, 13 to 30 with 6 s segments
        // gives times 18, 24 and 30 as 3.jpeg, 4.jpeg and 5.jpeg.
        int paddedStartSec = 6 * (int) (Math.ceil(startTime / 6.0));
        int segmentSeconds = segmentSize;

        String filename;
        for (int i = paddedStartSec; i <= endTime; i += segmentSeconds) {
            filename = String.valueOf(i / 6) + JPEG_SUFFIX;

            items.add(new ThumbnailItem(i, filename));
        }
        return items;
    }

}
