/*
 * Holds the token pair from the identity service, filled by Gson from snake_case keys and read
 * back through getters. Each fluent setter assigns one field and returns this. The four strings
 * are parcelled with writeString and readString, and only the boxed Integer lifetime uses
 * writeValue. toString prints only the lifetime, the scope and the type.
 */
package com.symerex.platform.identity.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Token pair issued by the identity service: access token, its lifetime in seconds, refresh
 * token, scope and type.
 */
public class Token implements Parcelable {

  @SerializedName("access_token")
  private String accessToken;

  /**
   * Starts at 0, so a reply without "expires_in" leaves zero rather than null; the setter can
   * still store null.
   */
  @SerializedName("expires_in")
  private Integer expiresIn = 0;

  @SerializedName("refresh_token")
  private String refreshToken;

  @SerializedName("scope")
  private String scope;

  @SerializedName("token_type")
  private String tokenType;

  public Token() {
  }

  /**
   * Reads in the order writeToParcel writes: access token, lifetime, refresh token, scope, type.
   * readString gives back a null for a string that was written as null.
   */
  protected Token(Parcel in) {
    accessToken = in.readString();
    expiresIn = (Integer) in.readValue(Integer.class.getClassLoader());
    refreshToken = in.readString();
    scope = in.readString();
    tokenType = in.readString();
  }

  public Token accessToken(String accessToken) {
    this.accessToken = accessToken;
    return this;
  }

  public Token expiresIn(Integer expiresIn) {
    this.expiresIn = expiresIn;
    return this;
  }

  public Token refreshToken(String refreshToken) {
    this.refreshToken = refreshToken;
    return this;
  }

  public Token scope(String scope) {
    this.scope = scope;
    return this;
  }

  public Token tokenType(String tokenType) {
    this.tokenType = tokenType;
    return this;
  }

  public String getAccessToken() {
    return accessToken;
  }

  public Integer getExpiresIn() {
    return expiresIn;
  }

  public String getRefreshToken() {
    return refreshToken;
  }

  public String getScope() {
    return scope;
  }

  public String getTokenType() {
    return tokenType;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Because it compares getClass(), an instance of a subclass never equals a plain Token, even
    // when every field matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Token token = (Token) o;
    return Objects.equals(accessToken, token.accessToken)
        && Objects.equals(expiresIn, token.expiresIn)
        && Objects.equals(refreshToken, token.refreshToken)
        && Objects.equals(scope, token.scope)
        && Objects.equals(tokenType, token.tokenType);
  }

  @Override
  public int hashCode() {
    return Objects.hash(accessToken, expiresIn, refreshToken, scope, tokenType);
  }

  @Override
  public String toString() {
    // Leaves out accessToken and refreshToken, so printing or logging a Token never shows either
    // token string.
    return "Token{expiresIn=" + expiresIn + ", scope=" + scope + ", tokenType=" + tokenType + "}";
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(accessToken);
    // writeValue keeps a null lifetime through the round trip, where writeInt would need the
    // Integer unboxed and would throw on null.
    out.writeValue(expiresIn);
    out.writeString(refreshToken);
    out.writeString(scope);
    out.writeString(tokenType);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<Token> CREATOR = new Parcelable.Creator<Token>() {
    public Token createFromParcel(Parcel in) {
      return new Token(in);
    }

    public Token[] newArray(int size) {
      return new Token[size];
    }
  };
}
