package com.symerex.client.connect.mobile.featured;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.symerex.client.connect.core.datasources.ContentData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.logging.AppLogger;
import app.tilelist.model.FullTileList;
import app.util.TimeUtils;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Activity-scoped state of the featured page. It remembers which loaded sections show a live
 * program and when the first of those programs ends; while the periodic refresh runs, the ids of
 * sections whose live program has ended are posted, so the page reloads just those sections.
 */
public class SectionsViewModel extends ViewModel {
    public static final String TAG = "SectionsViewModel";
    /** Seconds between checks for ended live programs. */
    public static final int LIVE_REFRESH_CHECK_SECONDS = 30;

    private final MutableLiveData<Set<String>> updateModules = new MutableLiveData<>();
    /** Section id to the end (seconds) of the earliest-ending live program it shows. */
    private final Map<String, Long> liveSectionEnds = new HashMap<>();
    private Subscription liveRefreshSubscription;

    /** Ids of the sections to reload. */
    public LiveData<Set<String>> getUpdateModules() {
        return updateModules;
    }

    /** Takes the sections of a finished load and notes which of them show live programs. */
    public void onSectionsLoaded(List<FullTileList> sections) {
        liveSectionEnds.clear();
        for (FullTileList section : sections) {
            List<ContentData> items = section.getData();
            if (items == null) {
                continue;
            }
            for (ContentData item : items) {
                if (item != null && item.isLiveProgram()) {
                    Long end = liveSectionEnds.get(section.getSectionId());
                    if (end == null || item.getProgramEndTime() < end) {
                        liveSectionEnds.put(section.getSectionId(), item.getProgramEndTime());
                    }
                }
            }
        }
    }

    public void startPeriodicLiveSectionsRefresh() {
        stopPeriodicLiveSectionsRefresh();
        liveRefreshSubscription = Observable.interval(LIVE_REFRESH_CHECK_SECONDS, LIVE_REFRESH_CHECK_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> postEndedLiveSections(),
                        throwable -> AppLogger.getLog().e(TAG, "Live sections refresh failed: " + throwable));
    }

    public void stopPeriodicLiveSectionsRefresh() {
        if (liveRefreshSubscription != null) {
            liveRefreshSubscription.unsubscribe();
            liveRefreshSubscription = null;
        }
    }

    /** Posts the sections whose live program has ended; each is posted once per load. */
    private void postEndedLiveSections() {
        long now = TimeUtils.getCurrentTimeSeconds();
        Set<String> ended = new HashSet<>();
        Iterator<Map.Entry<String, Long>> it = liveSectionEnds.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Long> entry = it.next();
            if (entry.getValue() <= now) {
                ended.add(entry.getKey());
                it.remove();
            }
        }
        if (!ended.isEmpty()) {
            updateModules.setValue(ended);
        }
    }

    @Override
    protected void onCleared() {
        stopPeriodicLiveSectionsRefresh();
    }
}
