/*
 * Passes token fetch, login and logout to an auth plugin chosen by
 * AppUtils.isSinglePassAuthEnabled: SinglePassAuthPlugin when it is true, TwoPassAuthPlugin
 * otherwise. initAuthPlugin also writes the chosen mode to SharedPrefsManager. fetchAuthInfo
 * compares that stored mode with the current setting to detect a switch. login and a matching
 * fetchAuthInfo build a fresh plugin on every call, while logout reuses the last plugin and builds
 * one only when none exists.
 */
package com.symerex.client.connect.core.login.mobiidm;

import android.content.Context;

import com.symerex.client.auth.AuthenticationException;
import com.symerex.client.auth.data.AuthenticationInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import auth.refresh.IdmPlugin;
import auth.refresh.TokenRefreshResult;
import app.content.catalog.SharedPrefsManager;
import app.util.StringUtils;
import app.content.catalog.AppUtils;
import app.logging.AppLogger;

import java.io.IOException;

import okhttp3.OkHttpClient;

/**
 * Mobi implementation of the IDM plugin.
 */
public class MobiIdmPlugin implements IdmPlugin {
  public static final String TAG = MobiIdmPlugin.class.getSimpleName();
  public Context mContext;
  /**
   * Null until the first login, matching fetch or logout; logout relies on it holding whichever
   * plugin was built last.
   */
  public MobiAuthPlugin mAuthPlugin;
  public SharedPrefsManager prefsManager;
  @Deprecated
  public MobiIdmPlugin(Context context) {
    mContext = context;
    prefsManager = SharedPrefsManager.getInstance();
  }

  private void initAuthPluginIfNeeded() {
    // lazy init of the auth plugin
    if (mAuthPlugin == null) {
      initAuthPlugin();
    }
  }
  private void initAuthPlugin() {
    boolean isSinglePassModeEnabled = AppUtils.isSinglePassAuthEnabled();
    mAuthPlugin = isSinglePassModeEnabled ? new SinglePassAuthPlugin() : new TwoPassAuthPlugin(mContext);
    prefsManager.setSinglePassAuthModeEnableStatus(isSinglePassModeEnabled);
  }

  /**
   * Static and independent of any instance; it only delegates to MobiAuthPlugin.
   */
  public static void resetAuthAPI() {
    MobiAuthPlugin.resetAuthApiInstance();
  }

  @NonNull
  @Override
  public TokenRefreshResult fetchAuthInfo(@NonNull OkHttpClient client, @Nullable AuthenticationInfo authenticationInfo) throws IOException, InterruptedException {
   // Example: a stored false and a current true return authenticationModeChanged without building
   // a plugin. The stored flag then stays false, so each later fetch returns the same result until
   // login, or a logout with no plugin yet, runs initAuthPlugin.
   if (prefsManager.isSinglePassAuthModeEnabled() != AppUtils.isSinglePassAuthEnabled()) {
     return TokenRefreshResult.authenticationModeChanged();
   } else {
     initAuthPlugin();
     return mAuthPlugin.fetchAuthInfo(client, authenticationInfo);
   }
  }



  /**
   * Attempts to login with the given credentials.
   *
   * @param username the user name
   * @param password the password
   * @return Returns the authentication info back, or null if a credential is invalid
   * @throws AuthenticationException
   */
  @Nullable
  public AuthenticationInfo login(OkHttpClient client, String username, String password) throws IOException, AuthenticationException {
    AppLogger.getLog().d(TAG, "idam login called");

    // With an invalid credential no plugin is built and the stored mode is left unchanged.
    if (StringUtils.isValid(username) && StringUtils.isValid(password)) {
      initAuthPlugin();
      return mAuthPlugin.login(client, username, password);
    } else {

      return null;
    }
  }


  @Override
  public boolean isExternalIdm() {
    return true;
  }

  @Override
  public void logout(@NonNull OkHttpClient client,
                     @Nullable AuthenticationInfo authenticationInfo) {
    initAuthPluginIfNeeded();
    mAuthPlugin.logout(client, authenticationInfo);
  }

}
