/*
 * Plain mutable holder for the thirteen form fields of a token request. Each field stays null
 * until a caller sets it, and toString renders every field.
 */
package com.symerex.client.connect.core.login.mobiidm;

/**
 * Post data of an oauth access token request.
 */

public class TokenRequestPostData {
  /**
   * Field names are used exactly as written, and nothing here checks which fields have been set.
   */
  public String grant_type = null;
  public String oauth_client_id = null;
  public String oauth_client_secret = null;
  public String email = null;
  public String username = null;
  public String password = null;
  public String native_device_id = null;
  public String ext_assertion = null;
  public String ext_assertion_source = null;
  public String ext_credential = null;
  public String scope = null;
  public String refresh_token = null;
  public String ext_credential_source = null;

  @Override
  public String toString() {
    // Concatenation turns an unset field into the text null, so an empty instance prints
    // grant_type='null', oauth_client_id='null' and so on. The quotes do not tell a null apart
    // from the string "null".
    return "TokenRequestPostData{" +
            "grant_type='" + grant_type + '\'' +
            ", oauth_client_id='" + oauth_client_id + '\'' +
            ", oauth_client_secret='" + oauth_client_secret + '\'' +
            ", email='" + email + '\'' +
            ", username='" + username + '\'' +
            ", password='" + password + '\'' +
            ", native_device_id='" + native_device_id + '\'' +
            ", ext_assertion='" + ext_assertion + '\'' +
            ", ext_assertion_source='" + ext_assertion_source + '\'' +
            ", ext_credential='" + ext_credential + '\'' +
            ", scope='" + scope + '\'' +
            ", refresh_token='" + refresh_token + '\'' +
            ", ext_credential_source='" + ext_credential_source + '\'' +
            '}';
  }
}
