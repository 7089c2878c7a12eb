package com.amazon.alexa.vsk.clientlib;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * AlexaApiEndpointProvider manages the alexa api endpoint and its lifecycle. It uses AAEVSGateway
 * to fetch the endpoint for the user. If AAEVS repeatedly fails to return an endpoint, it keeps a
 * confirmed endpoint with a new expire time, or falls back to the default endpoint of the realm.
 */
public final class AlexaApiEndpointProvider {
  public static final String TAG = "AlexaApiEndpointProvider";

  /** Max number of failed attempts before falling back to a stored or default endpoint. */
  public static final int MAX_RETRIES = 3;

  /** Retry delay in milliseconds for consecutive failures to retrieve endpoint from AAEVS. */
  public static final long RETRY_DELAY = 5000L;

  /** Time to live of an endpoint when no expiration time is known. */
  public static final long DEFAULT_ENPOINT_TIME_TO_LIVE = 172800000L;

  public final AlexaClientManager.AuthManager authManager;

  public final SharedPreferences preferences;

  public final AAEVSGateway gateway;
  public final CountryToRealmMapper countryMapper;
  public final AlexaApiEndpointRequestState requestState;

  /**
   * Constructs a new instance of AlexaApiEndpointProvider backed by AAEVS.
   *
   * @param authManager AuthManager used to get and refresh access tokens for AAEVS requests.
   * @param preferences SharedPreferences interface used to store AlexaApiEndpoint data in.
   */
  public AlexaApiEndpointProvider(
      AlexaClientManager.AuthManager authManager, SharedPreferences preferences) {
    this.authManager = authManager;
    this.preferences = preferences;

    gateway = new AAEVSGateway();
    countryMapper = new CountryToRealmMapper();
    requestState = new AlexaApiEndpointRequestState();
  }

  private AlexaApiEndpoint createDefaultEndpoint() {
    final String url = AlexaApiEndpoint.getBaseUrl(countryMapper.getDefaultRealm());
    // 172800000 ms is 48 hours, and -1 marks the endpoint as unconfirmed.
    return new AlexaApiEndpoint(url, System.currentTimeMillis() + DEFAULT_ENPOINT_TIME_TO_LIVE, -1L);
  }

  /**
   * Get endpoint from storage, or create and store the default endpoint in case no endpoint is in
   * shared preferences and resolveDefault is set.
   *
   * @param resolveDefault indicates whether to use the default endpoint if no endpoint is stored
   * @return result with the stored or default endpoint, or without endpoint if none is available
   */
  @NonNull
  public AlexaApiEndpointResult getEndpoint(boolean resolveDefault) {
    AlexaApiEndpoint endpoint = AlexaApiEndpoint.load(preferences);
    boolean realmChanged = false;
    // The default endpoint is saved at once, unconfirmed and with a 48-hour expiry, so later
    // refreshes treat it as a stored endpoint.
    if (resolveDefault && endpoint == null) {
      endpoint = createDefaultEndpoint();
      endpoint.save(preferences);
      realmChanged = hasRealmChanged(endpoint, null);
    }
    return new AlexaApiEndpointResult(endpoint, 0L, realmChanged);
  }

  /**
   * Refresh endpoint by contacting AAEVS service if the stored endpoint is missing or expired. If
   * the request fails, the result holds no endpoint and a delay after which to retry, see {@link
   * AlexaApiEndpointResult#getRetryDelay()}. After too many failures a fallback endpoint is
   * returned.
   *
   * @return result with the current endpoint, or with a retry delay if the request failed.
   */
  @NonNull
  public AlexaApiEndpointResult refreshEndpoint() {
    final AlexaApiEndpoint refreshedEndpoint;
    AlexaApiEndpoint endpoint = AlexaApiEndpoint.load(preferences);

    if (endpoint == null || endpoint.isExpired()) {

      final String accessToken = authManager.getAccessToken();
      // An empty or missing token skips the request and counts as an auth failure.
      if (TextUtils.isEmpty(accessToken)) {
        return handleFailure(endpoint, null, true);
      }

      // Ask the stored endpoint if there is one, otherwise the default endpoint of the realm.
      AAEVSGateway.AAEVSRequest request;
      if (endpoint != null) {
        // The stored endpoint's host is queried even when it has expired.
        request = new AAEVSGateway.AAEVSRequest(endpoint.getAlexaApiUrl(), accessToken);
      } else {
        request = new AAEVSGateway.AAEVSRequest(accessToken);
      }

      AAEVSGateway.AAEVSResponse response = gateway.fetchEndpoints(request);
      if (response == null) {
        return handleFailure(endpoint, null, false);
      }

      final List<String> endpoints = response.getEndpoints();
      Log.debug(
          TAG,
          new StringBuilder()
              .append("Response received from AAEVS: ")
              .append(response.getStatusCode())
              .append('\n')
              .append("num endpoints: ")
              .append(endpoints.size())
              .append('\n')
              .append("ttl: ")
              .append(response.getExpiresAfter())
              .append('\n')
              .append("error message: ")
              .append(response.getMessage())
              .toString());

      // Exactly one endpoint is accepted. Zero or several go through handleFailure like any other
      // error.
      if (endpoints.size() == 1) {
        final String newUrl = endpoints.get(0);
        final long currentTime = System.currentTimeMillis();
        // The absolute expiry is now plus the relative TTL. For example, a header of 3600000
        // received at time T expires at T + 1 hour. Without the header it expires at T + 172800000
        // ms, which is 48 hours.
        long ttl =
            currentTime
                + (response.hasExpiration()
                    ? response.getExpiresAfter()
                    : DEFAULT_ENPOINT_TIME_TO_LIVE);
        Log.info(TAG, "Got refreshed endpoint from AAEVS: " + newUrl + " expires at: " + ttl);
        // The confirm time is now, so an endpoint returned by AAEVS counts as confirmed from the
        // start.
        refreshedEndpoint = new AlexaApiEndpoint(newUrl, ttl, currentTime);
        refreshedEndpoint.save(preferences);
        AlexaApiEndpointRequestState.resetState(requestState);
      } else {
        return handleFailure(endpoint, response, false);
      }
    } else {
      // Stored endpoint is still valid
      AlexaApiEndpointRequestState.resetState(requestState);
      // A still-valid endpoint needs no network call, and both failure counters are cleared.
      return new AlexaApiEndpointResult(endpoint, 0, false);
    }

    return new AlexaApiEndpointResult(
        refreshedEndpoint, 0L, hasRealmChanged(refreshedEndpoint, endpoint));
  }

  private boolean hasRealmChanged(
      AlexaApiEndpoint updatedEndpoint, AlexaApiEndpoint previousEndpoint) {
    // With no previous endpoint the baseline is NA, so a first endpoint in EU or FE reports a
    // realm change. A null updated endpoint never reports one.
    return updatedEndpoint != null
        && (previousEndpoint != null
                ? previousEndpoint.getRealm()
                : CountryToRealmMapper.Realm.NA)
            != updatedEndpoint.getRealm();
  }

  /**
   * A missing token or a 401/403 counts in retryCount, and every other failure counts in
   * failureCount. Each counter needs MAX_RETRIES + 1 = 4 failures before falling back, and both
   * are cleared together.
   */
  private AlexaApiEndpointResult handleFailure(
      @Nullable AlexaApiEndpoint endpoint,
      @Nullable AAEVSGateway.AAEVSResponse response,
      boolean missingAccessToken) {
    final int statusCode = response != null ? response.getStatusCode() : -1;

    final boolean authError = statusCode == 401 || statusCode == 403;

    final int failureCount;
    if (missingAccessToken || authError) {
      failureCount = AlexaApiEndpointRequestState.incrementRetryCount(requestState);
      // If we get auth error again we should stop at some point.
      if (AlexaApiEndpointRequestState.getRetryCount(requestState) <= MAX_RETRIES) {
        // A token refresh is requested only for the first three auth failures; the fourth goes
        // straight to the fallback.
        authManager.refreshAccessToken();
      }
    } else {
      failureCount = AlexaApiEndpointRequestState.incrementFailureCount(requestState);
    }

    boolean realmChanged;
    long retryDelay;
    AlexaApiEndpoint defaultEndpoint;

    // With MAX_RETRIES at 3, the first three failures of a kind return no endpoint and a 5000 ms
    // delay. The fourth returns a fallback endpoint with zero delay.
    if (failureCount > MAX_RETRIES) {
      // Do not retry request if we considered this is last retry
      retryDelay = 0L;
      // If we have old endpoint and it's confirmed, then reset expire time, otherwise use default
      // endpoint.
      if (endpoint == null || !endpoint.isConfirmed()) {
        // The default endpoint is unconfirmed, and its realm is compared with the replaced
        // endpoint to report a realm change.
        defaultEndpoint = createDefaultEndpoint();
        realmChanged = hasRealmChanged(defaultEndpoint, endpoint);
        endpoint = defaultEndpoint;
      } else {
        // A confirmed endpoint is kept and given a fresh 48-hour lifetime, so refreshEndpoint does
        // not contact AAEVS again until it expires.
        endpoint.setExpireTime(System.currentTimeMillis() + DEFAULT_ENPOINT_TIME_TO_LIVE);
        realmChanged = false;
      }
      // Persist the fallback endpoint
      endpoint.save(preferences);
      AlexaApiEndpointRequestState.resetState(requestState);
    } else {
      // Below the limit the result carries no endpoint, even when one is stored, and the caller
      // should wait retryDelay.
      endpoint = null;
      realmChanged = false;
      // The delay is always RETRY_DELAY; it does not grow with the failure count.
      retryDelay = AlexaApiEndpointRequestState.setRetryDelay(requestState, RETRY_DELAY);
    }
    return new AlexaApiEndpointResult(endpoint, retryDelay, realmChanged);
  }

  /**
   * Result returned from {@link AlexaApiEndpointProvider#refreshEndpoint()} or {@link
   * AlexaApiEndpointProvider#getEndpoint(boolean)}
   */
  public static class AlexaApiEndpointResult {
    public final AlexaApiEndpoint endpoint;
    public final long retryDelay;
    public final boolean realmChanged;

    /** Returns whether the realm changed, i.e. the new endpoint points to a different realm. */
    public boolean isRealmChanged() {
      return realmChanged;
    }

    @Nullable
    public AlexaApiEndpoint getEndpoint() {
      return endpoint;
    }

    public long getRetryDelay() {
      return retryDelay;
    }

    private AlexaApiEndpointResult(
        AlexaApiEndpoint endpoint, long retryDelay, boolean realmChanged) {
      this.endpoint = endpoint;
      this.retryDelay = retryDelay;
      this.realmChanged = realmChanged;
    }
  }

  // Class to maintain failed state
  public static class AlexaApiEndpointRequestState {
    public long retryDelayMillis;

    public int retryCount;

    public int failureCount;

    private AlexaApiEndpointRequestState() {}

    public static void resetState(AlexaApiEndpointRequestState state) {
      state.clear();
    }

    public static int getRetryCount(AlexaApiEndpointRequestState state) {
      return state.retryCount;
    }

    public static int incrementRetryCount(AlexaApiEndpointRequestState state) {
      return ++state.retryCount;
    }

    public static int incrementFailureCount(AlexaApiEndpointRequestState state) {
      return ++state.failureCount;
    }

    public static long getRetryDelay(AlexaApiEndpointRequestState state) {
      return state.retryDelayMillis;
    }

    public static long setRetryDelay(AlexaApiEndpointRequestState state, long millis) {
      state.retryDelayMillis = millis;
      return millis;
    }

    private void clear() {
      retryDelayMillis = 0;
      retryCount = 0;
      failureCount = 0;
    }
  }
}
