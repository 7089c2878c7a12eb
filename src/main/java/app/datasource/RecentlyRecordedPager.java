/*
 * Supplies recordings that are at least partially recorded, with separate cursors for all
 * individual recordings, the TV category and the movies category. The movies observable pages
 * through a buffered cursor that keeps only the first recording seen per series id, then enriches
 * each page with series data.
 */
package app.datasource;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.rest.data.Recording;

import androidx.annotation.NonNull;

import java.util.HashSet;

import app.recording.paging.BufferedCursor;
import app.recording.paging.Cursor;
import app.recording.paging.FilteredCursor;
import rx.Observable;

/**
 * Recently recorded content, with series recordings deduplicated by series id.
 */
public class RecentlyRecordedPager extends RecordingDataSource
{
    public RecentlyRecordedPager()
    {
        super(ContentDataSource.Type.RECENTLY_RECORDED);
    }

    @Override
    @NonNull
    public Cursor<Recording> createAllRecordingCursor()
    {
        return RecordingManager.INSTANCE.getAtLeastPartiallyRecordedIndividualsCursor(pageSize);
    }

    @NonNull
    @Override
    public Cursor<Recording> createEpisodeRecordingCursor()
    {
        // Fetch more series items to account for dedup
        return RecordingManager.INSTANCE.getAtLeastPartiallyRecordedOfCategoryCursor("tv", pageSize * 2);
    }

    @NonNull
    @Override
    public Cursor<Recording> createIndividualRecordingCursor()
    {
        return RecordingManager.INSTANCE.getAtLeastPartiallyRecordedOfCategoryCursor("movies", pageSize);
    }

    @Override
    public Observable<ContentData> getMoviesRecordingObservable()
    {
        // The cursor is created once and reused, so later subscriptions continue from the next
        // page and the dedup state carries over.
        if (getRecordingCursor() == null)
        {
            BufferedCursor<Recording> cursor = new BufferedCursor<>(new SeriesDedupCursor(pageSize), pageSize);
            setRecordingCursor(cursor);
        }

        return Observable
                .fromCallable(() -> getRecordingCursor().next())
                .flatMap(recordings ->
                                 {
                                     // Updated after each page so callers know whether another
                                     // call can return more.
                                     setHasMoreData(getRecordingCursor().hasMore());

                                     return RecordingManager.INSTANCE.fetchEpisodeRecordingsWithSeriesData(recordings);
                                 });
    }

    public class SeriesDedupCursor extends FilteredCursor<Recording>
    {
        /**
         * Persists for the cursor's lifetime, so a series seen on one page is dropped on every
         * later page. Recordings with a null series_id share a single entry, so only the first of
         * them is kept.
         */
        public HashSet<String> seenSeriesIds = new HashSet<>();

        public SeriesDedupCursor(int size)
        {
            // Reads twice the page size from the TV category so enough items remain after
            // duplicates are filtered out.
            super(RecordingManager.INSTANCE.getAtLeastPartiallyRecordedOfCategoryCursor("tv", size * 2), size);
        }

        @Override
        public boolean filter(Recording item)
        {
            // HashSet.add returns false for an id already present, which rejects the recording.
            return seenSeriesIds.add(item.series_id);
        }
    }
}
