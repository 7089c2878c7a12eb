/*
 * Narrows the inherited search to episodes: it builds a request for VOD and program references
 * ordered newest episode first, then removes from the search stream any result whose format is
 * "clip", in any letter case.
 */
package app.datasource;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.rest.MobiRestConnector;

import app.content.catalog.AppUtils;

import rx.Observable;

public class EpisodeSearchDataSource extends SearchDataSource {
    public EpisodeSearchDataSource(){
        super(ContentDataSource.Type.EPISODE);
    }

    @Override
    public Observable<ContentData> createObservable(SearchRequest request) {
        return super.createObservable(request).filter(contentData -> !"clip".equalsIgnoreCase(contentData.getEmFormat()));
    }

    @Override
    public SearchRequest createRequestData() {
        // Sort fields and directions pair up by position: episode_number desc, original_air_date
        // desc, start_of_availability desc, name asc. Results are limited to the user's regions.
        return new SearchRequest()
                .ofType(SearchRequest.RefType.VOD)
                .ofType(SearchRequest.RefType.PROGRAM)
                .sortBy("episode_number,original_air_date,start_of_availability,name",
                        "desc,desc,desc,asc").applyCacheExpireTime(MobiRestConnector.CACHE_TIME_DEFAULT)
                .withRegions(AppUtils.getUserRegions());
    }
}
