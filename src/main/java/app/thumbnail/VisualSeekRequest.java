/*
 * MobiVisualSeek that loads a JSON thumbnail manifest and builds its thumbnail list from it.
 * initialize checks the context and media id, runs base initialization and issues the manifest
 * request. On a 200 response the manifest is parsed, data is loaded for the live point and the
 * callback receives the segment size. A failed request is retried after 30 seconds while the live
 * point is within 180000 ms of startMillis; otherwise the callback receives a segment size of 0.
 * unload stops the loader callback and any pending retry.
 */
package app.thumbnail;

import android.content.Context;
import android.util.Log;

import com.symerex.visualseek.MobiVisualSeek;
import com.symerex.visualseek.MobiVisualSeekProvider;

import androidx.annotation.NonNull;

import rx.Completable;
import rx.Subscription;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisualSeekRequest extends MobiVisualSeek {
    public static final String TAG = "a0";
    public Subscription retrySubscription;
    public ManifestRequestHandler loader;
    /**
     * Placeholders in catchup media ids, replaced with start and end seconds by getBaseUrl.
     */
    public final String startTimeToken = "<start_time>";
    public final String endTimeToken = "<end_time>";

    public VisualSeekRequest(Context context, @NonNull LivePointProvider liveClock,
                             Pair<String, String> urlPair, String mediaId,
                             ThumbnailListener listener, int frameCount, int maxLength,
                             MobiVisualSeekProvider.VS_MEDIA_TYPE mediaType,
                             int mPrefetchStrategy) {
        super(context, liveClock, urlPair, mediaId, listener, frameCount, maxLength, mediaType, mPrefetchStrategy);
        initialize();
    }

    public static void retry(VisualSeekRequest request) {
        request.requestManifest();
    }

    private void requestManifest() {
        // Each call replaces loader, so unload only silences the most recent request.
        loader = new ManifestRequestHandler(urlBuilder, this, (responseInfo, response) -> {
            Long livePointMillis = liveClock.getAbsLivePointMillis();
            if (responseInfo.getResponseStatus() == 200) {
                parseThumbnails(response);

                loadForTime(livePointMillis);

                if (callback != null) {
                    callback.onInitialized(responseInfo, segmentSize, true);
                }
            } else {
                if (livePointMillis - startMillis <= 180000L) { // 3 minutes
                    // An earlier retry is unsubscribed first, so at most one retry timer is
                    // pending. onErrorComplete turns a timer error into completion, so
                    // CallbackAdapter runs in either case.
                    cancelRetry();

                    // wait 30 sec and retry
                    retrySubscription = Completable.timer(30, TimeUnit.SECONDS)
                            .onErrorComplete()
                            .doOnCompleted(new CallbackAdapter(this))
                            .subscribe();

                } else {
                    this.callback.onInitialized(responseInfo,  0, true);
                }
            }
        });
        loader.submitRequest(0, 0, 0);
    }

    private void cancelRetry() {
        if (retrySubscription != null) {
            retrySubscription.unsubscribe();
            retrySubscription = null;
        }
    }


    @Override
    public String getBaseUrl() {


        if (mediaId.contains("catchup")) {
            {
                // E.g. startMillis 1000000 and windowMillis 3600000 put 1000 in place of
                // <start_time> and 4600 in place of <end_time>.
                return mediaId.replace(startTimeToken, Long.toString(startMillis / 1000)).
                                replace(endTimeToken, Long.toString(startMillis / 1000 + windowMillis / 1000));
            }
        } else {
            // other urls are used as is
            return mediaId;
        }

    }


    @Override
    public void initialize() {
        // Without a context or a media id, the callback is told at once, with null info and
        // segment size 0, and no request is made.
        if (context == null || mediaId == null || "".equalsIgnoreCase(mediaId)) {
            callback.onInitialized(null,  0, true);
            return;
        }

        super.initialize();

        requestManifest();
    }

    @Override
    public synchronized void unload() {
        if (loader != null) {
            // Stopping the loader's callback keeps a late manifest response from being parsed
            // after unload.
            loader.cancelOnResponseCallback();
        }

        cancelRetry();

        super.unload();
    }

    /*
     * Response is in Json format so need to parse it to get the values
     *
     * Response
     *
     {
     "thumbnails":[
     {
     "time":...,
     "file":"..."
     }, ... ] }
     */
    private void parseThumbnails(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                JSONArray thumbnails = (JSONArray) jsonObject.get("thumbnails");
                List<ThumbnailItem> thumbnailList = getThumbnails();

                // Taken from the first entry only, so the array must be non-empty and that file
                // name must contain a dot; e.g. a.b.jpg gives .b.jpg.
                String fileName = thumbnails.getJSONObject(0).getString("file");
                String thumbExt = fileName.substring(fileName.indexOf("."), fileName.length()); // suffix from the first '.'

                /** VOD and Recordings and catchup mode must come in this path */
                if ("vod".equalsIgnoreCase(getMediaClass()) || "catchup".equalsIgnoreCase(getMediaClass()) || "recordings".equals(getMediaClass())) {   // VOD/CATCHUP/RECORDINGS path

                    int time;
                    for (int i = 0; i < thumbnails.length(); i++) {
                        JSONObject thumbnail = thumbnails.getJSONObject(i);
                        time = Integer.parseInt(thumbnail.getString("time"));
                        // Items are appended to the list getThumbnails returns, in manifest order.
                        thumbnailList.add(new ThumbnailItem(time, thumbnail.getString("file")));
                    }

                    // Segment size is the gap between the first two times; it is left unchanged
                    // when they do not increase.
                    if (thumbnailList.size() > 1) {
                        int time1 = thumbnailList.get(1).getTime();
                        int time0 = thumbnailList.get(0).getTime();
                        if (time1 > time0) {
                            segmentSize = time1 - time0;
                        }
                    }

                    if ("vod".equalsIgnoreCase(getMediaClass())) {
                        // VOD duration is the last thumbnail's time; catchup and recordings use
                        // windowMillis.
                        mediaDuration = thumbnailList.get(thumbnailList.size() - 1).getTime();
                    } else {
                        mediaDuration = windowMillis;
                    }
                    computeMaxPage();


                } else if ("live".equalsIgnoreCase(getMediaClass())) { // LIVE path - generate thumbnail items from the first time at or after the start

                    mediaDuration = windowMillis;
                    // Live needs at least two manifest entries to read the segment size.
                    int time1 = Integer.parseInt(thumbnails.getJSONObject(1).getString("time"));
                    int time0 = Integer.parseInt(thumbnails.getJSONObject(0).getString("time"));
                    if (time1 > time0) {
                        segmentSize = time1 - time0;
                    }

                    // start of the range in seconds
                    int startRange = Long.valueOf(startMillis / 1000).intValue();

                    int time;
                    for (int index = 0; index < thumbnails.length(); index++) {
                        JSONObject thumbnail = thumbnails.getJSONObject(index);
                        time = Integer.parseInt(thumbnail.getString("time"));
                        // Only the first entry at or after the start second is used; if none
                        // qualifies, no items are added.
                        if (time >= startRange) {
                            int endRange = time + (windowMillis / 1000);
                            // Items here are generated rather than read. E.g. time 1000, segment
                            // 10 and windowMillis 60000 give times 1000 to 1060, seven items.
                            // segmentSize must be positive for the loop to advance.
                            for (int tempTime = time; tempTime <= endRange; tempTime += segmentSize) {
                                thumbnailList.add(new ThumbnailItem(tempTime, tempTime / 6 + thumbExt));
                            }
                            break;

                        }
                    }
                }

            } catch (JSONException e) {
                // A JSON error is only logged; items added before it stay in the list.
                Log.e(TAG, "Failed to buildAndRequestVSData() with exception " + e.getMessage());

            }
        }
    }

}
