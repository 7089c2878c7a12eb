package com.symerex.platform.core.rest;

import com.symerex.platform.core.dto.Settings;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Settings of a profile kept by the back end, each a name and a value.
 */
public interface ProfileSettingsServiceV51Api {

    /**
     * The profile's settings; only the one of that name when a name is given.
     */
    @GET("core/v5.1/profiles/{profileId}/settings.json")
    Observable<Settings> getProfileSettings(@Path("profileId") String profileId,
            @Header("Authorization") String authorization, @Query("name") String name);

    /**
     * Sets the settings in the body, leaving the profile's others as they are.
     */
    @POST("core/v5.1/profiles/{profileId}/settings.json")
    Observable<Void> postProfileSettings(@Path("profileId") String profileId,
            @Header("Authorization") String authorization, @Body Settings body);
}
