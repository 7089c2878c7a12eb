package com.symerex.platform.identity.rest;

import com.symerex.platform.identity.dto.SwitchProfileRequest;
import com.symerex.platform.identity.dto.Token;
import com.symerex.platform.identity.dto.TokensRequest;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Identity service of the back end: issues and refreshes token pairs, moves them to a new network
 * address and checks the parental PIN of a profile.
 */
public interface AuthManagerServiceApi {

  /**
   * Refreshes the token pair. The optional arguments are left out of the request when null.
   */
  @POST("{service}/identity/v1/tokens")
  Observable<Token> getTokens(@Path("service") String service, @Body TokensRequest body,
      @Query("profile_id") String profileId, @Query("client_id") String clientId,
      @Query("device_id") String deviceId, @Query("platform") String platform,
      @Query("app_version") String appVersion, @Query("locale") String locale);

  /**
   * Reissues the token pair of the profile for the address the device now has (the
   * address the server sees when null).
   */
  @POST("authentication/identity/v1/profiles/{profileId}/network-change")
  Observable<Token> handleNetworkChange(@Path("profileId") String profileId,
      @Header("Authorization") String authorization, @Query("ip_address") String ipAddress);

  /**
   * Checks the parental PIN in the body; a right PIN gives a token pair, a wrong one an error.
   */
  @POST("authentication/identity/v1/profiles/{profileId}/pin")
  Observable<Token> validatePin(@Path("profileId") String profileId,
      @Header("Authorization") String authorization, @Body TokensRequest body);

  /**
   * Exchanges the token pair of the current profile, carried in the body, for one of the new
   * profile.
   */
  @POST("{service}/identity/v1/profiles/{currentProfileId}/switch/{newProfileId}")
  Observable<Token> switchProfile(@Path("service") String service,
      @Path("currentProfileId") String currentProfileId,
      @Path("newProfileId") String newProfileId, @Body SwitchProfileRequest body);

  /** As above, on the identity service's own path. */
  @POST("identity/v1/profiles/{currentProfileId}/switch/{newProfileId}")
  Observable<Token> switchProfile(@Path("currentProfileId") String currentProfileId,
      @Path("newProfileId") String newProfileId, @Body SwitchProfileRequest body);
}
