package com.symerex.platform.core.rest;

import com.symerex.platform.core.dto.DmaResponse;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The DMA (market) and zip code of a zip code, or of the caller's IP address when no zip is given.
 */
public interface DmaServiceApi {

    /**
     * @param service the service the path runs under ("account")
     * @param zipCode the zip code to look up; null looks up the caller's IP, or {@code ip}
     * @param ip an IP address to look up instead of the caller's, or null
     * @param authorization bearer token, or null
     */
    @GET("core/v5/{service}/{carrierproductversion}/dma.json")
    Observable<DmaResponse> getDMA(@Path("service") String service, @Query("zip_code") String zipCode,
            @Query("ip") String ip, @Header("Authorization") String authorization);
}
