/*
 * Pages programs on air now from the guide search API, ordered by channel number.
 * createRequestData supplies the base query: a start time rounded down from now, a timeslice of
 * 3600, the user's regions and DRM rights. createObservable adds paging and adult-genre exclusions
 * to the request it is given. It fills in channels missing from hits via the EPG and keeps only
 * live programs that end up with a channel. The offset field is shared state across calls: each
 * page advances it, and clear resets it.
 */
package app.datasource;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.rest.data.SearchHitDetails;

import app.epg.ChannelItem;
import app.content.catalog.AppUtils;
import app.content.catalog.FilterManager;
import app.util.StringUtils;
import app.util.TimeUtils;

import rx.Observable;

import rx.schedulers.Schedulers;

public class LiveDataSource extends ContentDataSource<SearchRequest> {
    /**
     * Passed as the minute step to TimeUtils.roundDownToNearestXMinutes when the request start
     * time is built.
     */
    public int roundingMinutes = 5;
    public int pageSize = 60;
    /**
     * Counts raw hits received so far, including those later filtered out, and is the start
     * position of the next page.
     */
    public int offset = 0;

    public LiveDataSource() {
        super(Type.LIVE, SearchRequest.class);
    }

    public LiveDataSource(Type type) {
        super(type, SearchRequest.class);
    }

    @Override
    public boolean requiresAuth() {
        return false;
    }

    @Override
    public Observable<ContentData> createObservable(SearchRequest params) {
        // The passed request object is modified in place before it is sent.
        params.applySubscriptionFilterIfRequired();
        params.addQuery("ref_types", "program");
        params.sortBy("linked_channel_number", "asc");
        params.inRange(offset, pageSize);

        String blockedAdultGenres = FilterManager.getSortedBlockedAdultGenresIfEnabled();
        if (StringUtils.isValid(blockedAdultGenres)) {
            params.addQuery("exclude_genre", blockedAdultGenres);
        }

        return AppManager.getModels().getGuideAPI()
            .searchDetails(params.getCacheExpireTime(), params.getQueryParamsMap())
            .subscribeOn(Schedulers.io())
            .flatMap(response -> {
                // The offset moves by the unfiltered hit count, so page boundaries follow the
                // server. With total 130 and page size 60, pages end at offsets 60, 120 and 130,
                // and only the last sets the flag false.
                offset += response.hits.size();
                setHasMoreData(response.hits.size() > 0 && response.total > offset);
                return Observable.from(response.hits);
            })
            .doOnNext(program -> {
                // Fill in the channel from the EPG when the search hit lacks it
                if (program.result.channel == null) {
                    ChannelItem channel = AppManager.getModels()
                        .getEpgDataLoader()
                        .getChannel(program.result.program.channel_id);

                    // If the EPG has no such channel, the channel stays null and
                    // isLiveAndAvailable drops the hit.
                    program.result.channel = channel != null ? channel.getData() : null;
                }
            })
            .filter(this::isLiveAndAvailable)
            .map(program -> {
                return ContentDataMapper.fromProgram(program.result.program);
            });
    }

    private boolean isLiveAndAvailable(SearchHitDetails program) {
        return program.result.program != null
            && RecordingUtils.INSTANCE.isLiveProgram(program.result.program)
            && hasChannel(program);
    }

    @Override
    public void clear() {
        super.clear();
        // Resetting the offset makes the next load start again from the first page.
        offset = 0;
    }

    @Override
    public SearchRequest createRequestData() {
        return new SearchRequest()
            .addQuery("start_time", TimeUtils.roundDownToNearestXMinutes(TimeUtils.getCurrentTimeSeconds(), roundingMinutes))
            .addQuery("timeslice", 3600L)
            .addQuery("regions", AppUtils.getUserRegions())
            .addQuery("drm_rights", AppManager.getDRMRightsQueryValue());
    }

    private boolean hasChannel(SearchHitDetails detail) {
        return detail.result.channel != null;
    }
}
