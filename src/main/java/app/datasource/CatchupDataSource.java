/*
 * Fetches catch-up-enabled programs from the guide search API, newest start time first, and turns
 * each hit that carries a program into ContentData. buildRequest turns CatchupParams into query
 * parameters and requests a fixed page of 100 from the source's current offset. createObservable
 * runs the request, updates the more-data flag from the response totals, drops hits without a
 * program, and ends with an empty stream on any error. When an error occurs, the more-data flag
 * keeps its previous value.
 */
package app.datasource;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.rest.MobiRestConnector;
import com.symerex.client.rest.data.SearchHitDetails;

import app.logging.AppLogger;
import app.util.StringUtils;

import rx.Observable;

@SuppressWarnings("CheckResult")
public class CatchupDataSource extends ContentDataSource<CatchupParams> {
    public static final String TAG = "CatchupDataSource";

    public CatchupDataSource() {
        super(Type.CATCHUP, CatchupParams.class);
    }

    @Override
    public boolean requiresAuth() {
        return false;
    }


    private SearchRequest buildRequest(CatchupParams params) {
        String channels = StringUtils.listToCSV(params.getChannels());

        SearchRequest request = new SearchRequest();
        request.addQueryParam("ref_types", "program");
        request.addQueryParam("sort_by", "start_time");
        request.addQueryParam("sort_direction", "desc");
        request.addQueryParam("is_catchup_enabled", true);
        request.addQueryParam("start_time", params.getStartTime());
        request.addQueryParam("timeslice", params.getTimeslice());
        if (StringUtils.isValid(channels)) {
            request.addQueryParam("channel_id", channels);
        }

        // Page size is fixed at 100 here, whatever limit the base class holds; only the start
        // position follows getOffset().
        request.inRange(getOffset(), 100);
        return request;
    }

    @Override
    public Observable<ContentData> createObservable(CatchupParams params) {
        // Deferring builds the request and reads getOffset() at each subscription rather than when
        // the observable is created, so a re-subscription after the offset moves asks for the next
        // page.
        return Observable.defer(() -> {
            SearchRequest request = buildRequest(params);
            return AppManager.getModels().getGuideAPI().searchDetails(MobiRestConnector.CACHE_TIME_DEFAULT, request.getQueryParamsMap())
                             .flatMap(response -> {
                                 AppLogger.getLog().v(TAG, "Got {} hits", response.hits.size());

                                 // An empty page always ends paging. Otherwise, for example, with
                                 // total 250, offset 100 and 100 hits, 250 > 200 leaves more data;
                                 // at offset 200 with 50 hits, 250 > 250 is false.
                                 boolean hasMoreData = response.hits.size() > 0
                                     && response.total > (getOffset() + response.hits.size());

                                 setHasMoreData(hasMoreData);
                                 return Observable.from(response.hits);
                             })
                             .filter(detail -> {
                                 SearchHitDetails.Result result = detail.result;
                                 return result != null && result.program != null;
                             })
                             .map(detail -> ContentDataMapper.fromProgram(detail.result.program))
                             .onErrorResumeNext(Observable.empty());
        });
    }
}
