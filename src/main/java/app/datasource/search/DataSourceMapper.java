/*
 * Turns a tile's id and url into a DataSourceQuery that pairs a ContentDataSource with its request
 * data. Urls starting with "app:" are split by APP_URI_PATTERN into an action and a parameter
 * string. The tile id is tried as the action first, and the url's own action only when the id
 * matches no case. Other urls are matched by substring against popular.json, search.json and
 * shared.json endpoints, with their query strings carried into the request. Sources left without
 * request data get createRequestData's default; unrecognised input yields null.
 */
package app.datasource.search;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.symerex.client.connect.core.Constants;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.datasources.RecordingRequestType;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.vending.constants.VendingConstants;

import app.datasource.FullSearchRequest;
import app.datasource.OfferParams;
import app.datasource.DataSourceFactory;
import app.datasource.RecommendationRequest;
import app.datasource.RelatedToRecentsRequest;
import app.content.catalog.AppUtils;
import app.datasource2.DataSourceQuery;
import app.media.PlayableContent;
import app.recents.RecentsQuery;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Maps a url to a Data source using known search filters.
 */
public class DataSourceMapper {

    /**
     * Group 1 is the run of word characters after "app:", then any number of '?' characters are
     * skipped, and group 2 takes the rest. Example: "app:offers?type=x" gives action "offers" and
     * params "type=x". For "app:live_programs", group 2 does not take part.
     */
    public static final Pattern APP_URI_PATTERN = Pattern.compile("app:(\\w*+)\\?*(.+)?");

    /**
     * Resolves an app action name to a DataSource given the params.
     */
    private DataSourceQuery resolveAppSource(String action, String params) {
        // Every case assigns source; the default case sets it to null so the caller can try
        // another action.
        ContentDataSource<?> source;
        // Stays null for actions that rely on the source's own request data, which is filled in
        // after the switch.
        Object requestData = null;

        switch (action) {
            case "networks":
                source = DataSourceFactory.createSource(ContentDataSource.Type.NETWORK);
                // Restricts the network search to PROGRAM and VOD ref types; params is not used.
                requestData = ((SearchRequest) source.createRequestData()).ofType(SearchRequest.RefType.PROGRAM).ofType(SearchRequest.RefType.VOD);

                break;
            case "related_to_series":
                source = DataSourceFactory.createSource(ContentDataSource.Type.RELATED_TO_RECENTS);
                // All three related actions use the same source with a different first constructor
                // argument. related_to_series and related_to_movies cap results at 16, while
                // related_titles keeps the source's own limit.
                requestData = new RelatedToRecentsRequest(2, params);
                source.setMaxResults(16);

                break;
            case "related_to_movies":
                source = DataSourceFactory.createSource(ContentDataSource.Type.RELATED_TO_RECENTS);
                requestData = new RelatedToRecentsRequest(1, params);
                source.setMaxResults(16);

                break;
            case "related_titles":
                source = DataSourceFactory.createSource(ContentDataSource.Type.RELATED_TO_RECENTS);
                requestData = new RelatedToRecentsRequest(3, params);

                break;
            case "live_programs":
                source = DataSourceFactory.createSource(ContentDataSource.Type.LIVE);

                break;
            case "my_packages":
                // Six purchase states count as owned, so my_packages lists free, active,
                // cancelled, trial and prepaid offers together.
                List<String> ownedStates = new ArrayList<>();

                ownedStates.add(VendingConstants.PURCHASE_STATE.FREE.name());
                ownedStates.add(VendingConstants.PURCHASE_STATE.MRC_ACTIVE.name());
                ownedStates.add(VendingConstants.PURCHASE_STATE.MRC_CANCELED.name());
                ownedStates.add(VendingConstants.PURCHASE_STATE.TRIAL_ACTIVE.name());
                ownedStates.add(VendingConstants.PURCHASE_STATE.TRIAL_CANCELED.name());
                ownedStates.add(VendingConstants.PURCHASE_STATE.PREPAID.name());

                source = DataSourceFactory.createSource(ContentDataSource.Type.OFFER);
                requestData = new OfferParams().ofPurchaseStates(ownedStates);

                break;
            case "available_packages":
                // Only offers still purchasable by subscription or trial, further limited to the
                // "content" purchase type.
                List<String> purchaseStates = new ArrayList<>();

                purchaseStates.add(VendingConstants.PURCHASE_STATE.MRC_AVAILABLE.name());
                purchaseStates.add(VendingConstants.PURCHASE_STATE.TRIAL_AVAILABLE.name());

                source = DataSourceFactory.createSource(ContentDataSource.Type.OFFER);
                requestData = new OfferParams().ofPurchaseStates(purchaseStates).ofPurchaseTypes(Collections.singletonList("content"));

                break;
            case "offers":
                source = DataSourceFactory.createSource(ContentDataSource.Type.OFFER);
                // params is handed over as is and may be null when the url has nothing after the
                // action.
                requestData = new OfferParams().withQuery(params);

                break;
            case "news_on_now":
                source = DataSourceFactory.createSource(ContentDataSource.Type.NEWS_ON_NOW);
                break;
            case "movies_on_now":
                source = DataSourceFactory.createSource(ContentDataSource.Type.MOVIES_ON_NOW);

                break;
            case "sports_on_now":
                source = DataSourceFactory.createSource(ContentDataSource.Type.SPORTS_ON_NOW);

                break;
            case "resume_watching":
                // Example: an out-of-home user with VOD out-of-home playback disabled gets only
                // "recording" and "program". Otherwise "vod" is included as well.
                List<String> refTypes = AppUtils.isUserOutOfHome() && !PlayableContent.isVodPlaybackInOOHEnabled()
                        ? Arrays.asList("recording", "program") : Arrays.asList("vod", "recording", "program");

                // Unfinished items from all categories, limited to 25 entries.
                requestData = new RecentsQuery.Builder().ofCategories(Constants.CSV_CATEGORIES_ALL).ofRefTypes(refTypes).notCompleted().length(25).build();
                source = DataSourceFactory.createSource(ContentDataSource.Type.RECENTLY_WATCHED);

                break;
            // The hyphenated form can be reached only through the tile id. \w stops at '-', so
            // "app:recently-recorded" yields the action "recently" with params "-recorded".
            case "recently-recorded":
            case "recently_recorded":
                source = DataSourceFactory.createSource(ContentDataSource.Type.RECENTLY_RECORDED);
                requestData = RecordingRequestType.INDIVIDUAL_ALL;

                break;
            case "recently_recorded_movies":
                source = DataSourceFactory.createSource(ContentDataSource.Type.RECENTLY_RECORDED);
                requestData = RecordingRequestType.INDIVIDUAL_MOVIES;

                break;
            case "recently_recorded_series":
                source = DataSourceFactory.createSource(ContentDataSource.Type.RECENTLY_RECORDED);
                requestData = RecordingRequestType.SERIES;

                break;
            case "recommended_series":
                source = DataSourceFactory.createSource(ContentDataSource.Type.PROFILE_RECOMMENDATION);
                RecommendationRequest seriesRequest = new RecommendationRequest();
                requestData = seriesRequest;
                // requestData already points at seriesRequest, so adding the param after the
                // assignment still reaches the returned query. The same holds for movieRequest
                // below.
                seriesRequest.addQueryParam("recommendation_type", SearchRequest.RecommendationType.SERIES.getValue());

                break;
            case "recommended_movies":
                source = DataSourceFactory.createSource(ContentDataSource.Type.PROFILE_RECOMMENDATION);
                RecommendationRequest movieRequest = new RecommendationRequest();
                requestData = movieRequest;
                movieRequest.addQueryParam("recommendation_type", SearchRequest.RecommendationType.MOVIE.getValue());

                break;
            case "recommendations":
                source = DataSourceFactory.createSource(ContentDataSource.Type.PROFILE_RECOMMENDATION);

                RecommendationRequest request = new RecommendationRequest();

                // Pass the encoded params through only when enhanced recommendations are enabled.
                if (StringUtils.isValid(params) && AppUtils.isEnhancedRecommendationApiEnabled()) {
                    request.addAllFromEncodedQuery(params);
                }

                requestData = request;
                break;
            default:
                source = null;
                break;
        }

        if (source == null) {
            return null;
        }

        // Actions that set no request data, such as live_programs or the on-now sources, get the
        // source's createRequestData result.
        requestData = requestData == null ? source.createRequestData() : requestData;

        return new DataSourceQuery(source, requestData);
    }

    /**
     * Matches the given url to a DataSource if it matches a known string.
     *
     * @return A data source for the given url, <code>null</code> if no match or invalid url.
     */
    @Nullable
    public DataSourceQuery mapToDataSource(String id, String url) {

        // An empty url never maps to a source.
        if (StringUtils.isEmpty(url)) return null;

        Object requestData = null;
        ContentDataSource<?> source = null;

        if (StringUtils.isValid(url) && url.startsWith("app:")) {
            Matcher matcher = APP_URI_PATTERN.matcher(url);

            if (matcher.find()) {
                String action = matcher.groupCount() >= 1 ? matcher.group(1) : "";
                // The pattern always has two groups, so both ternaries call group(). params is
                // null, not "", when the url has nothing after the action.
                String params = matcher.groupCount() >= 2 ? matcher.group(2) : "";

                // The tile id takes precedence. For example, an id "offers" with url
                // "app:live_programs" resolves to the offers source.
                DataSourceQuery appSourceQuery = resolveAppSource(id, params);

                if (appSourceQuery == null) {
                    appSourceQuery = resolveAppSource(action, params);
                }

                // Returned even when null, so an "app:" url never falls through to the endpoint
                // checks below.
                return appSourceQuery;
            }
        } else if (url.contains("popular.json?")) {
            source = DataSourceFactory.createSource(ContentDataSource.Type.POPULARITY_RECOMMENDATION);

            RecommendationRequest request = new RecommendationRequest();

            // Copies the url's encoded query into the request and switches defaults off.
            request.addAllFromEncodedQuery(Uri.parse(url).getEncodedQuery(), true);
            request.setAllowDefaults(false);
            requestData = request;
        } else if (url.contains("search.json?")) {
            source = DataSourceFactory.createSource(ContentDataSource.Type.FULL_SEARCH_QUERY);

            // The substring keeps the '?' itself. For example, ".../search.json?q=news" passes
            // "?q=news". The search and shared branches differ only in allowSharedEpisodes.
            requestData = new FullSearchRequest().allowSharedEpisodes(false).query(url.substring(url.indexOf('?')), true).allowDefaults(false);
        } else if (url.contains("shared.json?")) {
            source = DataSourceFactory.createSource(ContentDataSource.Type.FULL_SEARCH_QUERY);

            requestData = new FullSearchRequest().allowSharedEpisodes(true).query(url.substring(url.indexOf('?')), true).allowDefaults(false);
        }

        if (source == null) {
            return null;
        }

        // Only the endpoint branches reach this line, and each of them has already set
        // requestData.
        requestData = requestData == null ? source.createRequestData() : requestData;

        return new DataSourceQuery(source, requestData);
    }
}
