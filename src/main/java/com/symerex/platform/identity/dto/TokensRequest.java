/*
 * Collects the fields of a token request body as public strings, each mapped to a snake_case key.
 * Only refreshToken, pin and clientId have fluent setters; the other fields are assigned directly.
 * By default Gson leaves out null fields, so only the fields that were set appear in the JSON.
 */
package com.symerex.platform.identity.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a token request to the identity service: a refresh of the token pair, or the check of
 * a parental PIN.
 */
public class TokensRequest {

  @SerializedName("grant_type")
  public String grantType;

  @SerializedName("refresh_token")
  public String refreshToken;

  @SerializedName("scope")
  public String scope;

  @SerializedName("pin")
  public String pin;

  @SerializedName("client_id")
  public String clientId;

  @SerializedName("billing_id")
  public String billingId;

  @SerializedName("ext_assertion")
  public String extAssertion;

  @SerializedName("ext_assertion_source")
  public String extAssertionSource;

  @SerializedName("ext_credential")
  public String extCredential;

  @SerializedName("ext_credential_source")
  public String extCredentialSource;

  /**
   * Returns this, so the three setters can be chained after the request is created.
   */
  public TokensRequest refreshToken(String refreshToken) {
    this.refreshToken = refreshToken;
    return this;
  }

  public TokensRequest pin(String pin) {
    this.pin = pin;
    return this;
  }

  public TokensRequest clientId(String clientId) {
    this.clientId = clientId;
    return this;
  }

  @Override
  public String toString() {
    // Shows only grantType, scope and billingId; the refresh token, PIN, client id and the ext
    // assertion and credential values never appear.
    return "TokensRequest{grantType=" + grantType + ", scope=" + scope + ", billingId=" + billingId + "}";
  }
}
