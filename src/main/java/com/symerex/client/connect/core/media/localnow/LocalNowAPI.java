/*
 * Retrofit service for an experience backend. Two calls look up experiences, one by location and
 * one listing all of them, and two run a session by starting it and sending heartbeats. Each
 * method takes the full request URL through @Url, which replaces the base URL, plus an apiKey
 * query parameter. The path constants appear in no annotation, so they matter only if callers use
 * them to build that URL. The lookups return rx Observables, and the session calls return Singles.
 */
package com.symerex.client.connect.core.media.localnow;

import app.experience.api.ExperienceListExchange;
import app.experience.api.LocationExchange;
import app.experience.api.SessionStartExchange;
import app.experience.api.SessionStatusExchange;

import rx.Observable;
import rx.Single;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface LocalNowAPI {
    String LOCALNOW_PATH = "/api/v1/";
    String LOCATE_EXPERIENCE = "appExtLocate/";
    String ALL_EXPERIENCES = "appExtAllExperiences/";
    String START_SESSION = "appExtStartSession/";
    String SESSION_HEARTBEAT = "appExtSessionState/";

    /**
     * Location goes out as latitude, longitude and zipcode query parameters, and Retrofit leaves
     * out any query parameter whose value is null.
     */
    @GET
    Observable<LocationExchange> getLocateExperience(@Url String experiencesBaseURL, @Query("apiKey")String apiKey,
                                                     @Query("latitude")String latitude,
                                                     @Query("longitude")String longitude,
                                                     @Query("zipcode")String zipcode);

    @GET
    Observable<ExperienceListExchange> getAllExperiences(@Url String experiencesBaseURL, @Query("apiKey")String apiKey);

    /**
     * Starts a session under the sessionId the caller supplies and describes the device by type,
     * platform and model.
     */
    @GET
    Single<SessionStartExchange> startSession(@Url String experiencesBaseURL, @Query("apiKey")String apiKey,
                                              @Query("sessionId")String sessionId,
                                              @Query("deviceType")String deviceType,
                                              @Query("platform")String platform,
                                              @Query("model")String model);

    /**
     * A POST with no request body, which adds only the apiKey query parameter to the given URL.
     */
    @POST
    Single<SessionStatusExchange> sessionHeartbeat(@Url String experiencesBaseURL, @Query("apiKey")String apiKey);
}
