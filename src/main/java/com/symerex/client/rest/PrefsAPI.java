/*
 * Declares a profile's recents endpoints as a Retrofit interface, with reads as Observable or Call
 * and writes as Completable, which signals only success or failure. Every method takes the profile
 * id as a path value and the Authorization value as a header.
 */
package com.symerex.client.rest;

import com.symerex.client.rest.data.RecentsPostData;
import com.symerex.client.rest.data.RecentsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Completable;
import rx.Observable;

/**
 * The preferences service of the back end: the recently watched list of a profile.
 */
public interface PrefsAPI {

    String AUTHORIZATION = "Authorization";

    /**
     * All filters are Strings, so length is sent as given and each null filter is omitted.
     */
    @GET("/prefs/v5/{carrierproductversion}/profiles/{profile_id}/recents.json")
    Observable<RecentsResponse> getRecents(@Path("profile_id") String profileId,
                                           @Header(AUTHORIZATION) String bearerToken,
                                           @Query("categories") String categories,
                                           @Query("completed") String completed,
                                           @Query("ref_type") String refType,
                                           @Query("length") String length);

    @GET("/prefs/v5/{carrierproductversion}/profiles/{profile_id}/recents/history.json")
    Call<RecentsResponse> getRecentsHistory(@Path("profile_id") String profileId,
                                            @Header(AUTHORIZATION) String bearerToken,
                                            @Query("ref_type") String refType);

    /**
     * As a Completable, no response body is parsed; subscribers see only completion or an error.
     */
    @POST("/prefs/v5/{carrierproductversion}/profiles/{profile_id}/recents.json")
    Completable addRecents(@Path("profile_id") String profileId,
                           @Header(AUTHORIZATION) String bearerToken,
                           @Body RecentsPostData postData);

    /**
     * refId fills a path segment, so it cannot be null.
     */
    @DELETE("/prefs/v5/{carrierproductversion}/profiles/{profile_id}/recents/{ref_id}.json")
    Completable removeRecents(@Path("profile_id") String profileId,
                              @Header(AUTHORIZATION) String bearerToken,
                              @Path("ref_id") String refId);
}
