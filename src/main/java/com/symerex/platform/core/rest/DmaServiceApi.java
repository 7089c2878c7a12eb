package com.symerex.platform.core.rest;

import com.symerex.platform.core.dto.DmaResponse;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The market (DMA) and zip code of the user, by the given zip code or else by the caller's address.
 */
public interface DmaServiceApi {

    @GET("/core/v5/{scope}/{carrierproductversion}/dma.json")
    Observable<DmaResponse> getDMA(@Path("scope") String scope, @Query("zip_code") String zipCode,
            @Query("ip_address") String ipAddress, @Header("Authorization") String authorization);
}
