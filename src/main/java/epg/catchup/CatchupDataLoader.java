package epg.catchup;

import android.content.Context;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.rest.data.ProgramData;

import app.datasource.CatchupParams;
import app.datasource.DataSourceFactory;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

import rx.schedulers.Schedulers;

/**
 * Class for loading Catch up data for channels.
 */

public class CatchupDataLoader {

    /**
     * The length of time to request from server.
     */
    public static final int CATCHUP_BATCH_SIZE_SECS = 43200;

    /**
     * The data source.
     */
    public final ContentDataSource<?> dataSource;

    public CatchupDataLoader() {
        // Each loader owns one data source, which is cleared on every subscription.
        this.dataSource = DataSourceFactory.createSource(ContentDataSource.Type.CATCHUP);
    }

    /**
     * Reads catchup data for a channel with the passed id,
     * filtered to the time window and to programs that are not suspended yet.
     *
     * @param context        the context under which to create the source
     * @param startTimestamp the timestamp to use as the reference time
     * @param channelId      the channel to load data for
     * @return data source load data through an observable
     */
    public Observable<ContentData> loadChannel(Context context, final long startTimestamp, String channelId) {
        return loadPrograms(context, startTimestamp, Collections.singletonList(channelId));
    }

    /**
     * Reads catchup data for the list of channels specified,
     * filtered to the time window and to programs that are not suspended yet.
     *
     * @param context        the context under which to create the source
     * @param startTimestamp the timestamp to use as the reference time
     * @param channelIds     the channels to load data
     * @return observable for the data
     */
    public Observable<ContentData> loadPrograms(Context context, final long startTimestamp, final List<String> channelIds) {
        // Deferring means the clear, the copy of the ids and the window are computed anew on each
        // subscription. An empty id list completes without a request.
        return Observable.defer(() -> {
            dataSource.clear();
            List<String> channels = new ArrayList<>(channelIds.size());
            channels.addAll(channelIds);
            if (channels.isEmpty()) {
                return Observable.empty();
            }

            // window ends at the next full hour after the reference time
            long windowEnd = startTimestamp - startTimestamp % 3600 + 3600;
            // Example: startTimestamp 50000 gives windowEnd 46800 + 3600 = 50400 and windowStart
            // 7200. An exact hour such as 36000 still advances, to 39600.
            long windowStart = windowEnd - CATCHUP_BATCH_SIZE_SECS;

            CatchupParams params = new CatchupParams();
            params.addChannels(channels);
            params.setStartTime(windowStart);
            params.setTimeslice(CATCHUP_BATCH_SIZE_SECS);

            // now is fixed once per subscription.
            final long now = TimeUtils.getCurrentTimeSeconds();
            // The request is repeated for as long as the data source reports more data.
            return dataSource.getData(params)
                    .repeatWhen(notifications -> notifications.takeWhile(emission -> (dataSource.hasMoreData())))
                    .subscribeOn(Schedulers.trampoline())
                    .filter(contentData -> {
                        ProgramData pd = contentData.getProgramData();
                        long suspension = pd.suspension_time;
                        long startTime = pd.start_time;
                        // Only programs that start inside [windowStart, windowEnd) are kept. A
                        // suspension time of 0 means none. Otherwise the program is kept only if
                        // it is not yet suspended at now.
                        return windowStart <= startTime && startTime < windowEnd
                                && (suspension == 0 || suspension >= now);
                    });
        });
    }
}
