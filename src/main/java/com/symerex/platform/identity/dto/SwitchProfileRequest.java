package com.symerex.platform.identity.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a profile switch: the access token of the profile that is left.
 */
public class SwitchProfileRequest {

  @SerializedName("access_token")
  public String accessToken;

  public SwitchProfileRequest accessToken(String accessToken) {
    this.accessToken = accessToken;
    return this;
  }
}
