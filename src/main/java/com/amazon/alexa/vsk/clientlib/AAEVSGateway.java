/*
 * Fetches a list of service endpoints over an authenticated HTTP GET-style connection and turns
 * the JSON reply into an immutable response object. fetchEndpoints opens and configures the
 * connection, records the status code and the expires-after header, reads the body and hands it to
 * parseResponse, which uses parseEndpoints and parseExpiresAfter to build the result. On an
 * IOException the error stream is parsed instead, with no expiry. Callers get a full response, a
 * status-only response, or null when no status code was ever obtained.
 */
package com.amazon.alexa.vsk.clientlib;

import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Talks to AAEVS service. */
public class AAEVSGateway {
  public static final String TAG = "AAEVSGateway";
  public static final String ENDPOINTS_KEY = "endpoints";
  public static final String MESSAGE_KEY = "message";

  /** A request object to send to AAEVS. */
  public static class AAEVSRequest {
    /**
     * Built from the default realm's base URL followed by ENDPOINT_PATH.
     */
    public static String getDefaultRequestUrl() {
      return AlexaApiEndpoint.getBaseUrl(new CountryToRealmMapper().getDefaultRealm())
          + AlexaApiEndpoint.ENDPOINT_PATH;
    }

    public final String url;
    public final String accessToken;

    public AAEVSRequest(@NonNull String accessToken) {
      this(getDefaultRequestUrl(), accessToken);
    }

    public AAEVSRequest(@NonNull String url, @NonNull String accessToken) {
      this.url = url;
      this.accessToken = accessToken;
    }

    @NonNull
    public String getUrl() {
      return url;
    }

    @NonNull
    public String getAccessToken() {
      return accessToken;
    }
  }

  /** A response object received from AAEVS. */
  public static class AAEVSResponse {
    /**
     * Sentinel for "no usable expires-after header". hasExpiration compares against it, so a real
     * header value of Long.MIN_VALUE would read as unset.
     */
    public static final long NO_EXPIRATION_SET = Long.MIN_VALUE;

    public final int statusCode;
    public final List<String> endpoints;
    public final long expiresAfter;
    public final String message;

    @NonNull
    public List<String> getEndpoints() {
      return endpoints;
    }

    @NonNull
    public String getMessage() {
      return message;
    }

    public int getStatusCode() {
      return statusCode;
    }

    public long getExpiresAfter() {
      return expiresAfter;
    }

    public boolean hasExpiration() {
      return expiresAfter != NO_EXPIRATION_SET;
    }

    /**
     * Status-only response with an empty endpoint list, an empty message and no expiration. It is
     * used when there is no body or the body is not valid JSON.
     */
    private AAEVSResponse(int statusCode) {
      this.statusCode = statusCode;
      this.endpoints = Collections.emptyList();
      this.expiresAfter = NO_EXPIRATION_SET;
      this.message = "";
    }

    private AAEVSResponse(
        int statusCode,
        @NonNull List<String> endpoints,
        long expiresAfter,
        @NonNull String message) {
      this.statusCode = statusCode;
      this.endpoints = endpoints;
      this.expiresAfter = expiresAfter;
      this.message = message;
    }
  }

  public AAEVSGateway() {}

  /** Fetch list of Endpoints to give to client */
  @Nullable
  public AAEVSResponse fetchEndpoints(@NonNull AAEVSRequest request) {
    final String url = request.getUrl();
    HttpURLConnection httpURLConnection = null;
    InputStream inputStream = null;
    // -1 means no response code was read. The check after the try block turns that into a null
    // return, so callers can tell "never reached the server" apart from an error status.
    int statusCode = -1;

    try {
      URL targetUrl = new URL(url);
      httpURLConnection =
          (HttpURLConnection) FirebasePerfUrlConnection.instrument(targetUrl.openConnection());
      HttpUtils.configureConnection(httpURLConnection);
      HttpUtils.setAccessToken(httpURLConnection, request.getAccessToken());
      httpURLConnection.connect();
      statusCode = httpURLConnection.getResponseCode();
      // Read before getInputStream, because HttpURLConnection throws IOException from
      // getInputStream for error statuses, and this header would otherwise be skipped.
      final String expiresAfterHeader = httpURLConnection.getHeaderField(EXPIRES_AFTER_HEADER);
      inputStream = httpURLConnection.getInputStream();
      final String responseMessage = HttpUtils.readStream(inputStream);
      Log.info(
          TAG,
          "HTTP StatusCode:"
              + statusCode
              + ", expires after: "
              + expiresAfterHeader
              + ", Response Message: "
              + responseMessage);
      return parseResponse(responseMessage, statusCode, expiresAfterHeader);
    } catch (MalformedURLException malformedURL) {
      Log.error(TAG, "MalformedURLException: URL=" + url);
    } catch (ProtocolException protocolException) {
      Log.error(
          TAG,
          "ProtocolException while interfacing with server: "
              + url
              + ", Message="
              + protocolException.getMessage());
    } catch (IOException ioException) {
      // The server answered with an error status; try to parse its error body.
      try {
        // An empty expiry string is passed, so error replies always get NO_EXPIRATION_SET.
        inputStream = httpURLConnection.getErrorStream();
        if (inputStream != null) {
          return parseResponse(HttpUtils.readStream(inputStream), statusCode, "");
        }
      } catch (IOException e2) {
        Log.error(TAG, "Error reading response from AAEVS, Message=" + e2.getMessage());
      }
    } finally {
      // Closes whichever stream was assigned last, which is either the normal input stream or the
      // error stream.
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          Log.error(
              TAG,
              new StringBuilder()
                  .append("Error closing input stream from AAEVS, Message=")
                  .append(e.getMessage())
                  .toString());
        }
      }
    }

    // Reached only when no branch returned. For example, status 503 with a null error stream gives
    // a status-only response, while a malformed URL leaves -1 and yields null.
    if (statusCode != -1) {
      return new AAEVSResponse(statusCode);
    } else {
      return null;
    }
  }

  private AAEVSResponse parseResponse(String responseMessage, int statusCode, String expiresAfter) {
    try {
      JSONObject json = new JSONObject(responseMessage);
      List<String> endpoints = parseEndpoints(json);
      // Only logs; the empty list is still returned, and the caller decides what an empty reply
      // means.
      if (endpoints.isEmpty() && statusCode == 200) {
        Log.error(TAG, "Got back OK response from AAEVS, however response had no endpoints!");
      }
      // optString yields an empty string when the key is absent, which keeps message non-null.
      String message = json.optString(MESSAGE_KEY);
      long expiresAfterMillis = parseExpiresAfter(expiresAfter);

      return new AAEVSResponse(statusCode, endpoints, expiresAfterMillis, message);
    } catch (JSONException e) {
      Log.error(TAG, "Error parsing AAEVS response!", e);
      return new AAEVSResponse(statusCode);
    }
  }

  private List<String> parseEndpoints(JSONObject json) {
    final JSONArray endpointsArray = json.optJSONArray(ENDPOINTS_KEY);
    final List<String> endpoints = new ArrayList<>(AlexaApiEndpoint.ALEXA_API_NUM_ENDPOINTS);
    if (endpointsArray != null) {
      for (int i = 0; i < endpointsArray.length(); i++) {
        String endpoint = endpointsArray.optString(i);
        if (!TextUtils.isEmpty(endpoint)) {
          endpoints.add("https://" + endpoint);
        }
      }
    }
    return endpoints;
  }

  private long parseExpiresAfter(String expiresAfterString) {
    long expiresAfter = AAEVSResponse.NO_EXPIRATION_SET;
    try {
      if (!TextUtils.isEmpty(expiresAfterString)) {
        // The raw numeric value is kept as-is. A non-numeric header such as "abc" is logged and
        // leaves the NO_EXPIRATION_SET sentinel.
        expiresAfter = Long.parseLong(expiresAfterString);
      }
    } catch (NumberFormatException ex) {
      Log.error(
          TAG,
          "Failed to parse endpoint expires-after time from AAEVS response: "
              + expiresAfterString,
          ex);
    }
    return expiresAfter;
  }

  /**
   * Response header that fetchEndpoints reads for the endpoint lifetime on successful replies.
   */
  public static final String EXPIRES_AFTER_HEADER = "xamzn-endpoints-expires-after";
}
