package com.symerex.platform.core.rest;

import com.symerex.platform.core.dto.StreamCounterRequest;
import com.symerex.platform.core.dto.StreamCounterResponse;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The stream manager: counts the streams that a user plays at once. A player posts "play" when a
 * stream starts, "heartbeat" while it runs and "stop" when it ends; the answer gives the heartbeat
 * interval and the URL signing of the stream.
 */
public interface StreamManagerServiceApi {

    /**
     * The caller passes the client key and session first; Retrofit takes no @Path after a
     * @Query, so these two go as headers.
     *
     * @param clientKey the key of the client that plays the stream
     * @param authorization bearer token
     * @param sessionId the app session
     * @param type "channel", "recording" or "vod"
     * @param action "play", "heartbeat" or "stop"
     * @param playState "play", "pause", or null when neither
     * @param body the stream and device
     * @param requestTag request tag header, or null
     */
    @POST("core/v5/stream/{carrierproductversion}/{type}/{action}.json")
    Observable<StreamCounterResponse> streamAction(@Header("client-key") String clientKey,
            @Header("Authorization") String authorization, @Header("session-id") String sessionId,
            @Path("type") String type, @Path("action") String action, @Query("play_state") String playState,
            @Body StreamCounterRequest body, @Header("x-symerex-request-tag") String requestTag);
}
