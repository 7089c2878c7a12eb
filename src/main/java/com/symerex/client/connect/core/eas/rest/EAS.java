package com.symerex.client.connect.core.eas.rest;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Single;

/**
 * The emergency alert system service: the current alert for a FIPS code.
 */
public interface EAS {

    @GET("/guide/v5/eas/{carrierproductversion}/alerts.json")
    Single<Alert> getAlerts(@Query("fips_code") String fipsCode);
}
