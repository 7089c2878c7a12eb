package com.symerex.platform.core.rest;

import okhttp3.ResponseBody;
import retrofit2.http.GET;
import rx.Observable;

/**
 * Whether the caller is inside the service area: success when inside, HTTP 403 when outside.
 */
public interface GeoFenceServiceApi {

    @GET("/core/v5/account/{carrierproductversion}/geofence.json")
    Observable<ResponseBody> isGeoFenced();
}
