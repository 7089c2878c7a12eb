package app.content.model;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;

import java.util.Collections;
import java.util.List;

import app.datasource.DataSourceFactory;
import app.datasource.RecommendationRequest;
import app.util.StringUtils;
import rx.Single;

/**
 * Builds the related-content request for an item and loads the items related to it.
 */
public class RelatedVideosFetcher {

    /**
     * A series, or an item of a series, is related by its series; any other item by its shared
     * ref, or its own id when it has none. The legacy fields carry the item's own id and ref type.
     *
     * @param withDefaults also add the default device, region, paging and rating parameters
     * @return the request, or null when the item has no id to relate to
     */
    public RecommendationRequest createRelatedRequest(ContentData data, boolean withDefaults) {
        if (data == null) {
            return null;
        }
        boolean isSeries = "series".equalsIgnoreCase(data.getRefType());
        String refId;
        String refType;
        if (isSeries || StringUtils.isValid(data.getSeriesId())) {
            refType = "series";
            refId = isSeries ? data.getId() : data.getSeriesId();
        } else {
            refType = "shared_ref";
            refId = StringUtils.isValid(data.getSharedId()) ? data.getSharedId() : data.getId();
        }
        if (!StringUtils.isValid(refId)) {
            return null;
        }

        RecommendationRequest request = new RecommendationRequest();
        request.setRefId(refId);
        request.setRefType(refType);
        request.setLegacyRefId(data.getId());
        request.setLegacyRefType(data.getRefType());
        request.addQueryParam("recommendation_type", "series".equals(refType) ? "series" : "movie");
        if (withDefaults) {
            request.withDefaults();
        }
        return request;
    }

    /** The items related to the given one, in the order the server ranks them; empty when none can be asked for. */
    @SuppressWarnings("unchecked")
    public Single<List<ContentData>> getRelatedVideos(ContentData data) {
        RecommendationRequest request = createRelatedRequest(data, false);
        if (request == null) {
            return Single.just(Collections.<ContentData>emptyList());
        }
        ContentDataSource<RecommendationRequest> source =
                (ContentDataSource<RecommendationRequest>) DataSourceFactory.createSource(ContentDataSource.Type.RELATED_CONTENT);
        return source.getData(request).toList().toSingle();
    }
}
