/*
 * Declares the core service's HTTP endpoints as Retrofit methods. Retrofit builds the
 * implementation, turning each annotation into part of the request and each return type into the
 * call style the caller gets. Start-up resources come back as Observable or Single. Profile and
 * device changes mostly return Completable, which reports only completion or an error. Purchase,
 * cancel and billing calls return plain Call objects that the caller must execute or enqueue
 * itself. Methods that need an account take the header value as an argument through the
 * AUTHORIZATION constant. Some start-up and offer requests also forward the caller's x-app-options
 * value as a header.
 */
package com.symerex.client.rest;

import com.google.gson.JsonObject;
import com.symerex.client.rest.data.AddProfilePostData;
import com.symerex.client.rest.data.CancelPostData;
import com.symerex.client.rest.data.OfferDetailsResponse;
import com.symerex.client.rest.data.OfferIdsResponse;
import com.symerex.client.rest.data.ParentalControl;
import com.symerex.client.rest.data.PartnerAccount;
import com.symerex.client.rest.data.PrepaidBillingDetailsData;
import com.symerex.client.rest.data.Profile;
import com.symerex.client.rest.data.ProfileListResponse;
import com.symerex.client.rest.data.PurchasePostData;
import com.symerex.client.rest.data.PurchasedResponse;
import com.symerex.client.rest.data.RelatedOffersResponse;
import com.symerex.client.rest.data.TemplateResponse;
import com.symerex.client.rest.data.TransactionResponse;
import com.symerex.client.rest.data.UpdateAdvancedPaymentPostData;
import com.symerex.client.rest.data.UpdateAdvancedPaymentResponse;
import com.symerex.client.rest.data.UpdatePinPostData;
import com.symerex.client.rest.data.UpgradeCheck;
import com.symerex.client.rest.data.Vids;
import com.symerex.client.rest.data.ab.ABConfig;
import com.symerex.client.rest.data.device.Device;
import com.symerex.client.rest.data.remotelogging.RemoteLoggingConfigData;
import com.symerex.platform.core.dto.IpVerificationResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Completable;
import rx.Observable;
import rx.Single;

/**
 * The core service of the back end: client configuration, dictionary, app version check,
 * profiles and parental control, devices, offers and purchases. {carrierproductversion} in a path
 * is filled in by the connector.
 */
public interface CoreAPI {

    /**
     * Each parameter annotated with this name sends its bearerToken argument as the Authorization
     * header value, exactly as given.
     */
    String AUTHORIZATION = "Authorization";

    // ---- start-up

    @FailOpen
    @GET("/core/v5/resource/client_config/{carrierproductversion}/client_config.json")
    Observable<JsonObject> getClientConfig(@Query("device_type") String deviceType,
                                           @Query("network_type") String networkType,
                                           @Query("app_version") String appVersion,
                                           @Query("platform") String platform,
                                           @Query("os_version") String osVersion,
                                           @Query("device_model") String deviceModel,
                                           @Query("lang") String multiLang,
                                           @Query("lang_fallback") String singleLang,
                                           @Header("x-app-options") String requestSource);

    /**
     * The file name fills a path segment. Retrofit encodes it, so a name containing "/" is escaped
     * instead of reaching a subfolder.
     */
    @FailOpen
    @GET("/core/v5/resource/{carrierproductversion}/{file_name}")
    Observable<JsonObject> getStaticDictionary(@Path("file_name") String fileName);

    /**
     * Sends a single lang value, whereas getClientConfig sends both lang and lang_fallback.
     */
    @GET("/core/v5/resource/{carrierproductversion}/ab_config.json")
    Observable<ABConfig> getABConfig(@Query("device_type") String deviceType,
                                     @Query("network_type") String networkType,
                                     @Query("app_version") String appVersion,
                                     @Query("platform") String platform,
                                     @Query("os_version") String osVersion,
                                     @Query("device_model") String deviceModel,
                                     @Query("lang") String language);

    /**
     * The product group itself names the file, so this path has no {carrierproductversion}
     * segment.
     */
    @GET("/core/v5/resource/vids/{product_group}.json")
    Single<Vids> getVidsForProductGroup(@Path("product_group") String productGroup);

    @GET("/core/v5/resource/{carrierproductversion}/upgrade.json")
    Single<UpgradeCheck> checkForAppUpgrade(@Query("app_version") String appVersion,
                                            @Query("locale") String locale,
                                            @Query("model") String model,
                                            @Query("firmware") String firmware,
                                            @Query("platform") String platform,
                                            @Query("device_type") String deviceType,
                                            @Query("manufacturer") String manufacturer,
                                            @Query("brand") String brand,
                                            @Query("lang") String language);

    /**
     * Requests the same upgrade file as checkForAppUpgrade with the same queries, plus
     * product_group.
     */
    @GET("/core/v5/resource/{carrierproductversion}/upgrade.json")
    Single<UpgradeCheck> checkForAppVersionUpgrade(@Query("product_group") String productGroup,
                                                   @Query("app_version") String appVersion,
                                                   @Query("locale") String locale,
                                                   @Query("model") String model,
                                                   @Query("firmware") String firmware,
                                                   @Query("platform") String platform,
                                                   @Query("device_type") String deviceType,
                                                   @Query("manufacturer") String manufacturer,
                                                   @Query("brand") String brand,
                                                   @Query("lang") String language);

    /**
     * Retrofit leaves out a query parameter whose value is null, so callers can skip filters such
     * as cell_cap or launch_sequence by passing null.
     */
    @FailOpen
    @GET("/core/v5/resource/{carrierproductversion}/url_template.json")
    Single<TemplateResponse> getTemplate(@Query("mediaclass") String mediaType,
                                         @Query("request_type") String requestType,
                                         @Query("device_type") String deviceType,
                                         @Query("app_version") String appVersion,
                                         @Query("cell_cap") String cellCap,
                                         @Query("lang") String acceptLanguage,
                                         @Query("device_model") String deviceModel,
                                         @Query("os_version") String osVersion,
                                         @Query("platform") String platform,
                                         @Query("launch_sequence") String launchSequence,
                                         @Header("x-app-options") String requestSource);

    /**
     * A remote_logging request with the device description only.
     */
    @GET("/core/v5/resource/{carrierproductversion}/remote_logging.json")
    Observable<RemoteLoggingConfigData> getRemoteLoggingConfig(@Query("device_type") String deviceType,
                                                               @Query("app_version") String appVersion,
                                                               @Query("platform") String platform,
                                                               @Query("os_version") String osVersion,
                                                               @Query("device_model") String deviceModel);

    /**
     * The same file as getRemoteLoggingConfig, with an added partner_id query.
     */
    @GET("/core/v5/resource/{carrierproductversion}/remote_logging.json")
    Observable<RemoteLoggingConfigData> getRemoteLoggingConfigWithPartnerId(@Query("device_type") String deviceType,
                                                                            @Query("app_version") String appVersion,
                                                                            @Query("platform") String platform,
                                                                            @Query("os_version") String osVersion,
                                                                            @Query("device_model") String deviceModel,
                                                                            @Query("partner_id") String partnerId);

    // ---- profiles

    @GET("/core/v5/account/{carrierproductversion}/profiles/current.json")
    Single<Profile> getCurrentProfile(@Header(AUTHORIZATION) String bearerToken);

    /**
     * The acting profile goes as a profile_id query next to the Authorization header.
     */
    @GET("/core/v5/account/{carrierproductversion}/profiles.json")
    Single<ProfileListResponse> getListOfProfiles(@Header(AUTHORIZATION) String bearerToken,
                                                  @Query("profile_id") String profileId);

    /**
     * The new profile is created under the profile in the path, and the response carries the
     * profile as the server stored it.
     */
    @POST("/core/v5/account/{carrierproductversion}/profiles/{profile_id}/profiles.json")
    Single<Profile> addNewProfile(@Header(AUTHORIZATION) String bearerToken,
                                  @Path("profile_id") String profileId,
                                  @Body AddProfilePostData profileInfo);

    /**
     * The changed profile's path sits under profile_id. The body replaces its data, and the
     * response returns the saved profile.
     */
    @PUT("/core/v5/account/{carrierproductversion}/profiles/{profile_id}/profiles/{target_profile_id}.json")
    Single<Profile> updateProfile(@Header(AUTHORIZATION) String bearerToken,
                                  @Path("profile_id") String profileId,
                                  @Path("target_profile_id") String targetProfileId,
                                  @Body Profile profile);

    /**
     * Deleting returns no body, so the Completable only completes or fails.
     */
    @DELETE("/core/v5/account/{carrierproductversion}/profiles/{profile_id}/profiles/{target_profile_id}.json")
    Completable deleteProfile(@Header(AUTHORIZATION) String bearerToken,
                              @Path("profile_id") String profileId,
                              @Path("target_profile_id") String targetProfileId);

    /**
     * The parental settings go as the request body under the given profile; success has no value.
     */
    @PUT("/core/v5/account/{carrierproductversion}/profiles/{profile_id}/parental_control.json")
    Completable updateParentalControl(@Header(AUTHORIZATION) String bearerToken,
                                      @Path("profile_id") String profileId,
                                      @Body ParentalControl parentalControl);

    /**
     * The new PIN goes in the body under the given profile, with the Authorization header.
     */
    @PUT("/core/v5/account/{carrierproductversion}/profiles/{profile_id}/pin.json")
    Observable<Void> updateAccountPin(@Header(AUTHORIZATION) String bearerToken,
                                      @Path("profile_id") String profileId,
                                      @Body UpdatePinPostData pinData);

    /**
     * Sends no Authorization header. The profile goes in the path and the address to check as the
     * ip_address query.
     */
    @GET("/core/v5/account/{carrierproductversion}/profiles/{profile_id}/ip_verification.json")
    Single<IpVerificationResponse> getIPVerified(@Path("profile_id") String profileId,
                                                 @Query("ip_address") String ipAddress);

    /**
     * The partner name fills the last path segment, and Retrofit encodes it as for
     * getStaticDictionary.
     */
    @GET("/core/v5/account/{carrierproductversion}/profiles/{profile_id}/partner_accounts/{partner_name}.json")
    Observable<PartnerAccount> getPartnerAccount(@Header(AUTHORIZATION) String bearerToken,
                                                 @Path("profile_id") String profileId,
                                                 @Path("partner_name") String partnerName);

    // ---- devices

    @POST("/core/v5/account/{carrierproductversion}/profiles/{profile_id}/devices.json")
    Completable registerDevice(@Header(AUTHORIZATION) String bearerToken,
                               @Body Device device,
                               @Path("profile_id") String profileId);

    /**
     * The device to remove is named by its id in the path under the profile; success has no value.
     */
    @DELETE("/core/v5/account/{carrierproductversion}/profiles/{profile_id}/devices/{device_id}.json")
    Completable deregisterDevice(@Header(AUTHORIZATION) String bearerToken,
                                 @Path("profile_id") String profileId,
                                 @Path("device_id") String deviceId);

    // ---- offers and purchases

    @GET("/core/v5/offers/{carrierproductversion}/{offer_type}.json")
    Call<OfferIdsResponse> getOfferIds(@Path("offer_type") String offerType,
                                       @Query("purchase_type") String purchaseType,
                                       @Query("offset") int startIndex,
                                       @Query("length") int length,
                                       @Header("x-app-options") String requestSource);

    /**
     * All ids go in one ids query parameter, so the caller supplies them already combined into one
     * string.
     */
    @GET("/core/v5/offers/{carrierproductversion}/offers.json")
    Observable<OfferDetailsResponse> getOfferDetailsObservable(@Query("ids") String offerIds,
                                                               @Header("x-app-options") String requestSource);

    /**
     * Takes an ids string like getOfferDetailsObservable but sends no Authorization or
     * x-app-options header.
     */
    @GET("/core/v5/offers/{carrierproductversion}/related.json")
    Observable<RelatedOffersResponse> getRelatedOffers(@Query("ids") String offerIds);

    /**
     * Each filter is its own query string, and any passed as null is left off the request.
     */
    @GET("/core/v5/offers/{carrierproductversion}/purchased.json")
    Observable<PurchasedResponse> getPurchased(@Header(AUTHORIZATION) String bearerToken,
                                               @Query("app_id") String appId,
                                               @Query("type") String type,
                                               @Query("trial_offer_ids") String trialOfferIds,
                                               @Query("trial") String includeTrial,
                                               @Query("include") String include);

    /**
     * Returns a Call rather than an Rx type, so nothing is sent until the caller executes or
     * enqueues it. A Call runs at most once, and clone gives a fresh one for a retry.
     */
    @POST("/core/v5/offers/{carrierproductversion}/purchase.json")
    Call<TransactionResponse> purchase(@Header(AUTHORIZATION) String bearerToken,
                                       @Body PurchasePostData purchasePostData,
                                       @Query("app_id") String appId,
                                       @Query("billing") String billing);

    /**
     * Same shape as purchase, with a CancelPostData body; it is also a one-shot Call.
     */
    @POST("/core/v5/offers/{carrierproductversion}/cancel.json")
    Call<TransactionResponse> cancel(@Header(AUTHORIZATION) String bearerToken,
                                     @Body CancelPostData cancelPostData,
                                     @Query("app_id") String appId,
                                     @Query("billing") String billing);

    /**
     * A one-shot Call for the profile's prepaid billing, authorized by the header.
     */
    @GET("/core/v5/account/{carrierproductversion}/profiles/{profile_id}/prepaid_billing.json")
    Call<PrepaidBillingDetailsData> getPrepaidBillingDetails(@Header(AUTHORIZATION) String bearerToken,
                                                             @Path("profile_id") String profileId);

    /**
     * Body, path and query parameters may appear in any order in the signature, because Retrofit
     * places each one by its annotation.
     */
    @PUT("/core/v5/account/{carrierproductversion}/profiles/{profile_id}/advance_payment.json")
    Call<UpdateAdvancedPaymentResponse> updateAdvancedPayments(@Header(AUTHORIZATION) String bearerToken,
                                                               @Body UpdateAdvancedPaymentPostData postData,
                                                               @Path("profile_id") String profileId,
                                                               @Query("billing") String billing);
}
