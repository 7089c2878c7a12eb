/*
 * Declares the Retrofit endpoints of the aggregator and Promotizr services, each returning an
 * RxJava Observable or Single of the parsed response. Every path begins with a slash, so Retrofit
 * puts it in place of any path on the base URL. Callers pick a method by service and by whether
 * they send a cache time, a request tag or extra query parameters.
 */
package com.symerex.client.connect.core.aggregator.rest;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;
import rx.Single;

/**
 * The aggregator service: tiles and tile lists for home, featured and network screens, their
 * Promotizr variants, and scheduled episodes of series recordings. configParams is the
 * Base64 form of the client's config parameters (see app.content.catalog.RequestParams).
 */
public interface AggregatorAPI {

    /**
     * Header names used below: CACHE_CONTROL carries the cache time a caller passes, REQUEST_TAG
     * the retryContext of the second getTile.
     */
    String CACHE_CONTROL = "Cache-Control";
    String REQUEST_TAG = "x-symerex-request-tag";

    @GET("/aggregator/v5/{carrierproductversion}/tiles/{tile_id}")
    Observable<AggregatorTileListResponse.Tiles> getTile(@Path("tile_id") String tileId,
                                                         @Query("config_params") String configParams);

    /**
     * Same request as the first getTile plus the request-tag header; Retrofit leaves out a header
     * whose value is null, so passing null sends the same request as the first.
     */
    @GET("/aggregator/v5/{carrierproductversion}/tiles/{tile_id}")
    Observable<AggregatorTileListResponse.Tiles> getTile(@Header(REQUEST_TAG) String retryContext,
                                                         @Path("tile_id") String tileId,
                                                         @Query("config_params") String configParams);

    /**
     * cacheTime goes out unchanged as the Cache-Control header value, so it is sent as a complete
     * directive.
     */
    @GET("/aggregator/v5/{carrierproductversion}/offers/{offer_id}/promoted_items")
    Observable<AggregatorTileListResponse.Tiles> getPromotedItems(@Header(CACHE_CONTROL) String cacheTime,
                                                                  @Path("offer_id") String offerId,
                                                                  @Query("config_params") String configParams);

    /**
     * Each map entry becomes one query parameter; Retrofit throws when a key or value in the map
     * is null.
     */
    @GET("/aggregator/v5/{carrierproductversion}/tile_lists/{tile_list_id}")
    Observable<AggregatorTileListResponse> getTileListV2(@Path("tile_list_id") String tileListId,
                                                         @QueryMap Map<String, String> params);

    @GET("/promotizr/v5/{carrierproductversion}/tiles/{tile_id}")
    Observable<AggregatorTileListResponse.Tiles> getPromotizrTile(@Path("tile_id") String tileId,
                                                                  @Query("key") String promotizrKey,
                                                                  @Query("config_params") String configParams);

    /**
     * encoded = true sends url without further percent-encoding, so it has to arrive already
     * encoded.
     */
    @GET("/promotizr/v5/{carrierproductversion}/promoted_items")
    Observable<AggregatorTileListResponse.Tiles> getPromotizrPromotedItems(@Header(CACHE_CONTROL) String cacheTime,
                                                                           @Query(value = "url", encoded = true) String encodedUrl,
                                                                           @Query("key") String promotizrKey,
                                                                           @Query("config_params") String configParams);

    @GET("/promotizr/v5/{carrierproductversion}/tile_lists/{tile_list_id}")
    Observable<AggregatorTileListResponse> getPromotizrTileListV2(@Header(CACHE_CONTROL) String cacheTime,
                                                                  @Path("tile_list_id") String tileListId,
                                                                  @Query("key") String promotizrKey,
                                                                  @QueryMap Map<String, String> params);

    /**
     * Unlike the others this answers once, as a Single, and takes the whole Authorization header
     * value from the caller rather than going through the bearer helpers.
     */
    @GET("/aggregator/v5/{carrierproductversion}/profiles/{profile_id}/scheduled_episodes")
    Single<ScheduledEpisodeResponse> getScheduledSeriesRecordingEpisodes(@Path("profile_id") String profileId,
                                                                          @Header("Authorization") String bearer,
                                                                          @Query("series_ids") String seriesIds,
                                                                          @Query("offer_ids") String offerIds);
}
