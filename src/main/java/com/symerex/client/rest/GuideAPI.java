/*
 * Declares the guide and cloud recording endpoints as a Retrofit interface: each method only
 * describes one HTTP request, and a Retrofit instance supplies the implementation. Observable and
 * Single methods send nothing until subscribed, Call methods send when executed or enqueued, and
 * each subscription or execution is a separate request. The /partner/v5.2 recording methods take a
 * profile id path value and an Authorization value, while most /guide/v5 reads take only query
 * values. Null boxed or String arguments to @Query or @Header are left out of the request, whereas
 * primitive ones are always sent.
 */
package com.symerex.client.rest;

import com.symerex.client.rest.data.CancelSeriesRecordingResponse;
import com.symerex.client.rest.data.CreateSeriesRecording;
import com.symerex.client.rest.data.NetworkResponse;
import com.symerex.client.rest.data.ProgramResponse;
import com.symerex.client.rest.data.RecommendationsResponse;
import com.symerex.client.rest.data.Recording;
import com.symerex.client.rest.data.RecordingInput;
import com.symerex.client.rest.data.RecordingMaster;
import com.symerex.client.rest.data.RecordingUsageSummary;
import com.symerex.client.rest.data.RecordingsResponse;
import com.symerex.client.rest.data.RecordingsSummaryResponse;
import com.symerex.client.rest.data.SearchDetailsResponse;
import com.symerex.client.rest.data.SearchResponse;
import com.symerex.client.rest.data.SearchSuggestionResponse;
import com.symerex.client.rest.data.SeriesRecordingDetailsResponse;
import com.symerex.client.rest.data.SeriesRecordingResponse;
import com.symerex.client.rest.data.SeriesResponse;
import com.symerex.client.rest.data.UpdateSeriesRecording;
import com.symerex.client.rest.data.VideoOnDemandResponse;
import com.symerex.client.rest.data.sharedref.SharedRefDetailsResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;
import rx.Single;

/**
 * The guide service of the back end: programs, search, on-demand details, recommendations and
 * cloud recordings. {carrierproductversion} in a path is filled in by the connector.
 * A cacheExpireTime, when given, goes out as the Cache-Control header of the request.
 */
public interface GuideAPI {

    String CACHE_CONTROL = "Cache-Control";
    /**
     * Each bearerToken argument becomes this header's value exactly as passed, so any scheme
     * prefix the server needs must already be in the string.
     */
    String AUTHORIZATION = "Authorization";

    // ---- programs

    @FailOpen
    @GET("/guide/v5/programs/{carrierproductversion}/programs.json")
    Observable<ProgramResponse> getPrograms(@Header("x-symerex-request-tag") String requestTag,
                                            @Query("channel_id") String channelIds,
                                            @Query("start_time") long startTime,
                                            @Query("timeslice") long duration);

    /**
     * Overloads the getPrograms above by the added int offset and returns a Call, so a caller can
     * run it with execute(); offset is primitive, so it is always sent, 0 included.
     */
    @FailOpen
    @GET("/guide/v5/programs/{carrierproductversion}/programs.json")
    Call<ProgramResponse> getPrograms(@Header("x-symerex-request-tag") String requestTag,
                                      @Query("channel_id") String channelIds,
                                      @Query("offset") int startIndex,
                                      @Query("start_time") long startTime,
                                      @Query("timeslice") long duration);

    @GET("/guide/v5/programs/{carrierproductversion}/programs.json")
    Observable<ProgramResponse> getProgramByIds(@Query("ids") String programIds);

    /**
     * Same endpoint and query as getProgramByIds; only the method name differs.
     */
    @GET("/guide/v5/programs/{carrierproductversion}/programs.json")
    Observable<ProgramResponse> getRecordedProgramDetails(@Query("ids") String programIds);

    @FailOpen
    @GET("/guide/v5/networks/{carrierproductversion}/networks.json")
    Call<NetworkResponse> getNetworks(@Query("networks") String networks);

    // ---- search

    @GET("/guide/v5/search/{carrierproductversion}/search.json")
    Observable<SearchResponse> search(@Header(CACHE_CONTROL) String cacheExpireTime,
                                      @QueryMap Map<String, String> queryParams);

    /**
     * The fixed shared_grouping=true in the URL is combined with the map entries; a
     * shared_grouping key in queryParams is appended as a second value rather than replacing it.
     */
    @GET("/guide/v5/search/{carrierproductversion}/search.json?shared_grouping=true")
    Observable<SearchResponse> searchWithSharedGrouping(@Header(CACHE_CONTROL) String cacheExpireTime,
                                                        @QueryMap Map<String, String> queryParams);

    /**
     * Same map-driven style as search, against the details endpoint; a null cacheExpireTime leaves
     * the Cache-Control header out.
     */
    @GET("/guide/v5/search/{carrierproductversion}/details.json")
    Observable<SearchDetailsResponse> searchDetails(@Header(CACHE_CONTROL) String cacheExpireTime,
                                                    @QueryMap Map<String, String> queryParams);

    /**
     * Like searchDetails with shared_grouping=true fixed in the URL; duplicate map keys behave as
     * in searchWithSharedGrouping.
     */
    @GET("/guide/v5/search/{carrierproductversion}/details.json?shared_grouping=true")
    Observable<SearchDetailsResponse> searchDetailsWithSharedGrouping(@Header(CACHE_CONTROL) String cacheExpireTime,
                                                                      @QueryMap Map<String, String> queryParams);

    /**
     * Both fixed query values are sent on every call, whatever the map holds.
     */
    @GET("/guide/v5/search/{carrierproductversion}/details.json?shared_grouping=true&shared_details=true")
    Observable<SearchDetailsResponse> searchDetailsWithSharedGroupingV2(@Header(CACHE_CONTROL) String cacheExpireTime,
                                                                        @QueryMap Map<String, String> queryParams);

    /**
     * length is a primitive int, so it is always sent; a null searchString or refTypes drops that
     * parameter instead.
     */
    @GET("/guide/v5/search/{carrierproductversion}/suggestions.json")
    Observable<SearchSuggestionResponse> searchSuggestions(@Query("q") String searchString,
                                                           @Query("length") int length,
                                                           @Query("ref_types") String refTypes);

    // ---- on-demand details

    @GET("/guide/v5/series/{carrierproductversion}/series.json")
    Observable<SeriesResponse> getSeriesDetails(@Header(CACHE_CONTROL) String cacheTime,
                                                @Query("ids") String seriesIds);

    /**
     * Differs from getSeriesDetails only by regions; with null regions it sends the same request
     * as getSeriesDetails.
     */
    @GET("/guide/v5/series/{carrierproductversion}/series.json")
    Observable<SeriesResponse> getSeriesDetailsV2(@Header(CACHE_CONTROL) String cacheTime,
                                                  @Query("regions") String regions,
                                                  @Query("ids") String seriesIds);

    /**
     * Unlike the other guide paths, this one has no {carrierproductversion} segment to fill in and
     * sends no Cache-Control header.
     */
    @GET("/guide/v5/series/series.json")
    Observable<SeriesResponse> getSeriesDetailsVidless(@Query("ids") String seriesIds);

    @GET("/guide/v5/vods/{carrierproductversion}/vods.json")
    Observable<VideoOnDemandResponse> getOnDemand(@Query("ids") String vodIds);

    /**
     * The four-argument overload below calls the same endpoint with the extra id and offer_ids
     * filters.
     */
    @GET("/guide/v5/shared_refs/{carrierproductversion}/shared_refs.json")
    Observable<SharedRefDetailsResponse> getSharedRefDetails(@Query("regions") String regions,
                                                             @Query("ids") String sharedRefIds);

    /**
     * Sends both id and ids; with sharedRefId and offerIds null it becomes the same request as the
     * two-argument overload.
     */
    @GET("/guide/v5/shared_refs/{carrierproductversion}/shared_refs.json")
    Observable<SharedRefDetailsResponse> getSharedRefDetails(@Query("regions") String regions,
                                                             @Query("id") String sharedRefId,
                                                             @Query("offer_ids") String offerIds,
                                                             @Query("ids") String sharedRefIds);

    // ---- recommendations

    @GET("/guide/v5/recommendations/{carrierproductversion}/related.json")
    Observable<SearchResponse> getRelatedContent(@Query("ref_types") String refTypes,
                                                 @Query("ref_id") String refId,
                                                 @Query("recommendation_types") String recommendationTypes,
                                                 @Query("facets") String facets,
                                                 @Query("length") Integer length,
                                                 @Query("regions") String regions);

    /**
     * Unlike the query-only overload above, this one addresses a profile path, takes an
     * Authorization value and parses a RecommendationsResponse. Path values are URL-encoded, so a
     * slash inside identifier becomes %2F rather than a new segment.
     */
    @GET("/guide/v5/recommendations/{carrierproductversion}/profiles/{profile_id}/related/{identifier}.json")
    Observable<RecommendationsResponse> getRelatedContent(@Path("profile_id") String profileId,
                                                          @Path("identifier") String identifier,
                                                          @Header(AUTHORIZATION) String bearerToken,
                                                          @QueryMap Map<String, String> queryParams);

    /**
     * offset goes out as start_index; the Integer parameters are left out when null.
     */
    @GET("/guide/v5/recommendations/{carrierproductversion}/profiles/{profile_id}/recommendations.json")
    Observable<SearchResponse> getRecommendations(@Path("profile_id") String profileId,
                                                  @Header(AUTHORIZATION) String bearerToken,
                                                  @Query("recommendation_types") String recommendationTypes,
                                                  @Query("facets") String facets,
                                                  @Query("start_index") Integer offset,
                                                  @Query("length") Integer length,
                                                  @Query("regions") String regions);

    /**
     * The whole query comes from the map, and neither a cache nor an Authorization header is sent.
     */
    @GET("/guide/v5/recommendations/{carrierproductversion}/popularity.json")
    Observable<RecommendationsResponse> getPopularityRecommendations(@QueryMap Map<String, String> queryParams);

    // ---- cloud recordings

    @GET("/partner/v5.2/dvr/{carrierproductversion}/profiles/{profile_id}/usage_summary.json")
    Observable<RecordingUsageSummary> getRecordingUsageSummary(@Header(AUTHORIZATION) String bearerToken,
                                                               @Header("x-symerex-request-tag") String apiInvokingSource,
                                                               @Path("profile_id") String profileId);

    /**
     * Creation uses POST and updateSeriesRecordings uses PUT on the same URL; the body is
     * converted by whatever converter the Retrofit instance is built with.
     */
    @POST("/partner/v5.2/dvr/{carrierproductversion}/profiles/{profile_id}/series_recordings.json")
    Observable<SeriesRecordingResponse> createSeriesRecordings(@Header(AUTHORIZATION) String bearerToken,
                                                               @Path("profile_id") String profileId,
                                                               @Body CreateSeriesRecording body);

    /**
     * Same URL as createSeriesRecordings; only the verb and body type differ.
     */
    @PUT("/partner/v5.2/dvr/{carrierproductversion}/profiles/{profile_id}/series_recordings.json")
    Observable<SeriesRecordingResponse> updateSeriesRecordings(@Header(AUTHORIZATION) String bearerToken,
                                                               @Path("profile_id") String profileId,
                                                               @Body UpdateSeriesRecording body);

    /**
     * action becomes the file name in the URL, so action "x" goes to .../recordings/x.json;
     * Retrofit rejects a null path value, so action must be non-null.
     */
    @POST("/partner/v5.2/dvr/{carrierproductversion}/profiles/{profile_id}/recordings/{action}.json")
    Observable<Recording> manageSingleRecordings(@Header(AUTHORIZATION) String bearerToken,
                                                 @Path("profile_id") String profileId,
                                                 @Path("action") String action,
                                                 @Body RecordingInput body);

    /**
     * With a null channelIds the channel_ids query is dropped, and this sends exactly the request
     * of cancelSeriesRecordingsAcrossAllChannels.
     */
    @DELETE("/partner/v5.2/dvr/{carrierproductversion}/profiles/{profile_id}/series_recordings/{series_id}.json")
    Observable<CancelSeriesRecordingResponse> cancelSeriesRecordings(@Header(AUTHORIZATION) String bearerToken,
                                                                     @Path("profile_id") String profileId,
                                                                     @Path("series_id") String seriesId,
                                                                     @Query("channel_ids") String channelIds);

    /**
     * Same DELETE as cancelSeriesRecordings but with no channel filter sent at all.
     */
    @DELETE("/partner/v5.2/dvr/{carrierproductversion}/profiles/{profile_id}/series_recordings/{series_id}.json")
    Observable<CancelSeriesRecordingResponse> cancelSeriesRecordingsAcrossAllChannels(@Header(AUTHORIZATION) String bearerToken,
                                                                                      @Path("profile_id") String profileId,
                                                                                      @Path("series_id") String seriesId);

    /**
     * Takes no profile or Authorization value, and as a Single it yields one parsed response or an
     * error.
     */
    @GET("/guide/v5/catchup/{carrierproductversion}/{program_id}.json")
    Single<RecordingsResponse> getCatchupDetails(@Path("program_id") String programId);

    /**
     * Short form filtered only by status and device ids; it shares its URL with the longer
     * overload below.
     */
    @GET("/partner/v5.2/dvr/{carrierproductversion}/profiles/{profile_id}/recordings/single.json")
    Observable<RecordingsResponse> getListSingleRecording(@Header(AUTHORIZATION) String bearerToken,
                                                          @Path("profile_id") String profileId,
                                                          @Query("status") String statuses,
                                                          @Query("device_ids") String deviceIds);

    /**
     * Every filter is boxed or a String, so each null one is omitted; status "a" with all others
     * null sends only status=a. isSeries is written as true or false when given.
     */
    @GET("/partner/v5.2/dvr/{carrierproductversion}/profiles/{profile_id}/recordings/single.json")
    Observable<RecordingsResponse> getListSingleRecording(@Header(AUTHORIZATION) String bearerToken,
                                                          @Path("profile_id") String profileId,
                                                          @Query("status") String statuses,
                                                          @Query("start_time") Long startTime,
                                                          @Query("end_time") Long endTime,
                                                          @Query("program_id") String programId,
                                                          @Query("channel_id") String channelId,
                                                          @Query("series_id") String seriesId,
                                                          @Query("shared_ref_id") String sharedRefId,
                                                          @Query("is_series") Boolean isSeries);

    /**
     * Same filters as the long getListSingleRecording, but targets recordings.json and parses a
     * RecordingMaster.
     */
    @GET("/partner/v5.2/dvr/{carrierproductversion}/profiles/{profile_id}/recordings.json")
    Observable<RecordingMaster> getListAllRecording(@Header(AUTHORIZATION) String bearerToken,
                                                    @Path("profile_id") String profileId,
                                                    @Query("status") String statuses,
                                                    @Query("start_time") Long startTime,
                                                    @Query("end_time") Long endTime,
                                                    @Query("program_id") String programId,
                                                    @Query("channel_id") String channelId,
                                                    @Query("series_id") String seriesId,
                                                    @Query("shared_ref_id") String sharedRefId,
                                                    @Query("is_series") Boolean isSeries);

    /**
     * A null cursorId leaves the cursor parameter out, and each page needs its own subscription.
     */
    @GET("/partner/v5.2/dvr/{carrierproductversion}/profiles/{profile_id}/recordings/summaries.json")
    Single<RecordingsSummaryResponse> getAllRecordingsPaginatedV53(@Header(AUTHORIZATION) String bearerToken,
                                                                   @Path("profile_id") String profileId,
                                                                   @Query("cursor") String cursorId);

    /**
     * No query values; the profile path and Authorization value alone decide the request.
     */
    @GET("/partner/v5.2/dvr/{carrierproductversion}/profiles/{profile_id}/series_recordings/details.json")
    Single<SeriesRecordingDetailsResponse> getAllSeriesRecordingsV53(@Header(AUTHORIZATION) String bearerToken,
                                                                     @Path("profile_id") String profileId);

    /**
     * programId fills a path segment, so it must be non-null and is encoded like other path
     * values.
     */
    @GET("/partner/v5.2/dvr/{carrierproductversion}/profiles/{profile_id}/recordings/by_program/{program_id}.json")
    Single<Recording> fetchRecordingDetailsByProgramIdV53(@Header(AUTHORIZATION) String bearerToken,
                                                          @Path("profile_id") String profileId,
                                                          @Path("program_id") String programId);
}
