/*
 * Picks, from a content item's shared-ref assets, the ones that can still be recorded. It sorts
 * them into the subscribed and unsubscribed lists kept by SharedRefAssetsLoader. loadData keeps
 * programs with recording rights and no recording set, orders them by start time and then channel,
 * and allows at most two per channel through tryAddProgram. Each kept asset is then filed by
 * purchase state. programsByChannel is never cleared, so a repeated load on the same instance sees
 * channels that are already filled. loadDataBlocking runs the pipeline synchronously.
 */
package app.content.model;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.rest.data.ProgramData;

import androidx.annotation.VisibleForTesting;

import app.logging.AppLogger;
import app.pricing.PurchaseChecks;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * Keeps track of recordable shared_ref assets
 */
public class RecordableAssetSource extends SharedRefAssetsLoader {

    public static final String TAG = "u1";
    /**
     * Maps a channel id to the programs accepted for it. A channel holds at most two entries, and
     * the second differs from the first in liveness.
     */
    public HashMap<String, List<ProgramData>> programsByChannel = new HashMap<>();
    public ContentData content;

    public RecordableAssetSource(ContentData contentData) {
        // The source is only usable with non-null content that has shared assets, so construction
        // fails fast otherwise.
        if (contentData == null || StringUtils.isEmpty(contentData.getSharedRefAssets())) {
            throw new IllegalArgumentException("ContentData must contain shared assets.");
        }
        this.content = contentData;
    }

    /**
     * Accepts a program unless its channel is full. For example, on channel A a live program is
     * accepted first, a second live program is rejected, a non-live one is accepted, and anything
     * after that is rejected because the count has reached 2. Liveness is compared only with the
     * first entry.
     */
    private boolean tryAddProgram(ContentData content) {
        ProgramData prog = content.getProgramData();
        if (programsByChannel.containsKey(prog.channel_id)) {
            int existingCount = programsByChannel.get(prog.channel_id).size();
            if (existingCount >= 2) {
                // We have enough
                return false;
            } else {
                // Make sure we are adding a different type
                ProgramData addedEntry = programsByChannel.get(prog.channel_id).get(0);
                boolean addedIsLive = RecordingUtils.INSTANCE.isLiveProgram(addedEntry);
                boolean currentIsLive = RecordingUtils.INSTANCE.isLiveProgram(prog);
                // inequality of liveness between added and current program indicates different type
                if (addedIsLive != currentIsLive) {
                    programsByChannel.get(prog.channel_id).add(prog);

                    return true;
                } else {
                    return false;
                }
            }
        } else {
            ArrayList<ProgramData> list = new ArrayList<>();
            list.add(content.getProgramData());
            programsByChannel.put(prog.channel_id, list);
            return true;
        }
    }

    @VisibleForTesting
    public ContentData getContentData() {
        return content;
    }

    @Override
    public Observable<ContentData> loadData() {
        return Observable.from(content.getSharedRefAssets())
            .filter(contentData -> {
                        ProgramData program = contentData.getProgramData();
                        return RecordingUtils.INSTANCE.hasRecordingRights(program) &&
                               !RecordingUtils.INSTANCE.isRecordingSet(
                                   program);
                    }).sorted((o1, o2) -> {
                ProgramData program1 = o1.getProgramData();
                ProgramData program2 = o2.getProgramData();
                // Because tryAddProgram keeps whichever programs arrive first, this order decides
                // the winners: the earliest start times are kept. Equal start times are ordered by
                // channel id so the outcome is repeatable.
                if (program1.start_time == program2.start_time) {
                    return program1.channel_id.compareTo(program2.channel_id);
                } else {
                    return Long.compare(program1.start_time, program2.start_time);
                }
            }).filter(contentData -> tryAddProgram(contentData)).doOnNext(data -> {
                if (PurchaseChecks.isPurchased(data)) {
                    getSubscribedSharedRefAssets().add(data);
                } else {
                    getUnSubscribedSharedRefAssets().add(data);
                }
            });
    }

    public void loadDataBlocking() {
        // Blocks the calling thread until the pipeline ends. Results are collected only through
        // the doOnNext side effects. On error the message is logged and whatever was added before
        // the failure stays in the lists.
        loadData().toBlocking().subscribe(data -> {
            // items are collected in doOnNext
        }, err -> {
            AppLogger.getLog().e(TAG, "Error while loading data - " + err.getMessage());
        });
    }
}
