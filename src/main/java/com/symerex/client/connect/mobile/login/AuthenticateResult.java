package com.symerex.client.connect.mobile.login;

import com.symerex.client.auth.data.AuthenticationInfo;
import com.symerex.client.rest.MobiErrorException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.alert.ErrorAlert;

/**
 * Container for authentication result - either the account info or an error
 */
public final class AuthenticateResult {

  /**
   * At most one of mError, mErrorException and mAuthInfo is non-null. An ERROR result may carry
   * none of them, so callers must null-check each one.
   */
  @Nullable
  public final ErrorAlert mError;
  @Nullable
  public final MobiErrorException mErrorException;
  @Nullable
  public final AuthenticationInfo mAuthInfo;
  @NonNull
  public final ResultType mResultType;

  /**
   * Creates a AuthenticateResult wrapping the required accountInfo object -
   * with result type SUCCESS
   *
   * @param accountInfo (non-null) account info to wrap
   */
  public AuthenticateResult(@NonNull AuthenticationInfo accountInfo) {
    mResultType = ResultType.SUCCESS;
    mError = null;
    mAuthInfo = accountInfo;
    mErrorException = null;
  }

  /**
   * Create a AuthenticateResult wrapping the error that occured
   *
   * @param error (non-null) error
   */
  public AuthenticateResult(@NonNull ErrorAlert error) {
    mResultType = ResultType.ERROR;
    mError = error;
    mAuthInfo = null;
    mErrorException = null;
  }

  /**
   * The error is carried as an exception while mError stays null. Callers need to check both
   * fields.
   */
  public AuthenticateResult(@NonNull MobiErrorException exception) {
    mResultType = ResultType.ERROR;
    mError = null;
    mAuthInfo = null;
    mErrorException = exception;
  }

  /**
   * No payload. Passing SUCCESS here gives a success result whose auth info is null.
   */
  public AuthenticateResult(@NonNull final ResultType resultType) {
    mResultType = resultType;
    mError = null;
    mAuthInfo = null;
    mErrorException = null;
  }

  public static AuthenticateResult createCancelledResult() {
    return new AuthenticateResult(ResultType.CANCELLED);
  }

  /**
   * Error result with neither an alert nor an exception attached.
   */
  public static AuthenticateResult createEmptyErrorResult() {
    return new AuthenticateResult(ResultType.ERROR);
  }

  /**
   * Gets the wrapped authentication info.
   */
  public AuthenticationInfo getAuthInfo() {
    return mAuthInfo;
  }


  /**
   * Gets the wrapped error.
   */
  public ErrorAlert getError() {
    return mError;
  }

  public MobiErrorException getErrorException() {
    return mErrorException;
  }

  /**
   * Gets the result type of the wrapped result.
   */
  public ResultType getResult() {
    return mResultType;
  }


  public enum ResultType {SUCCESS, CANCELLED, ERROR}
}
