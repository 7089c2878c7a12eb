/*
 * Implements the account PIN model against two remote services and mirrors the result onto the
 * active profile held by the profile manager. Each public operation is built inside defer and
 * subscribed on the io scheduler, so the active profile id is read, and may throw, only when a
 * subscriber arrives. Toggling parental control first sends the new state to the core API; only
 * after that completes does it set the local account flags and push the profile update. PIN
 * validation succeeds when the identity service returns a usable token pair.
 */
package app.parental.usecase;

import android.content.Context;

import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.parental.AccountPinModel;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.rest.CoreAPI;
import com.symerex.client.rest.MobiErrorException;
import com.symerex.client.rest.data.Account;
import com.symerex.client.rest.data.ParentalControl;
import com.symerex.client.rest.data.Profile;
import com.symerex.client.rest.data.UpdatePinPostData;
import com.symerex.platform.identity.dto.Token;
import com.symerex.platform.identity.dto.TokensRequest;
import com.symerex.platform.identity.rest.AuthManagerServiceApi;

import app.util.DeviceInfo2;
import app.util.StringUtils;

import rx.Completable;
import rx.Single;

import rx.schedulers.Schedulers;

public class ParentalControlManager implements AccountPinModel {

  public final Context appContext;
  public final CoreAPI coreApi;
  public final AuthManagerServiceApi authManagerApi;
  public final AuthController authController;
  public final ProfileManager profileManager;


  public ParentalControlManager(Context appContext, CoreAPI coreApi,
      AuthManagerServiceApi authManagerApi, AuthController authController,
      ProfileManager profileManager) {
    this.appContext = appContext;
    this.coreApi = coreApi;
    this.authManagerApi = authManagerApi;
    this.authController = authController;
    this.profileManager = profileManager;
  }


  /**
   * Sets both account flags on the active profile and pushes the profile update. Throws
   * synchronously when no profile is active, so callers should invoke it inside a deferred block.
   * In toggleParentalControl it is deferred, so the flags are set only after the server request
   * completes.
   */
  private Completable enableParentalControlAndPin() {
    Profile profile = this.profileManager.getActiveProfile();
    if (profile == null) {
      throw new IllegalStateException("No active profile");
    }

    Account account = profile.account;
    // Both flags are written onto the profile object before updateProfile is called, so they stay
    // set on that object whether or not the update succeeds.
    account.pin_enabled = true;
    account.parental_control_enabled = true;

    return this.profileManager.updateProfile(profile).toCompletable();
  }

  /**
   * Used when toggling off. It clears only the parental-control flag and leaves pin_enabled as it
   * was, then pushes the profile. Like the enabling method, it throws at once when no profile is
   * active.
   */
  private Completable disableParentalControl() {
    Profile profile = this.profileManager.getActiveProfile();
    if (profile == null) {
      throw new IllegalStateException("No active profile");
    }
    profile.account.parental_control_enabled = false;
    return this.profileManager.updateProfile(profile).toCompletable();
  }

  /**
   * Both flag checks read the active profile's account and return false when no profile is active.
   */
  public boolean isParentalControlEnabled() {
    return profileManager.getActiveProfile() != null &&
        profileManager.getActiveProfile().account.parental_control_enabled;
  }

  public boolean isPinEnabled() {
    return profileManager.getActiveProfile() != null &&
        profileManager.getActiveProfile().account.pin_enabled;
  }

  /**
   * The direction is chosen at subscription time from the locally stored flag: when enabled,
   * all-false values are sent, and when disabled, all-true values are sent. A missing profile id
   * is thrown inside defer, so it reaches the subscriber as the Completable's error.
   */
  public Completable toggleParentalControl() {
    return Completable.defer(() -> {
      String profileId = getActiveProfileIdOrThrow();

      ParentalControl parentalControl = new ParentalControl();
      if (isParentalControlEnabled()) {
        parentalControl.parental_control_tv = "false";
        parentalControl.parental_control_movie = "false";
        parentalControl.enabled = false;
      } else {
        parentalControl.parental_control_tv = "true";
        parentalControl.parental_control_movie = "true";
        parentalControl.enabled = true;
      }

      // If updateParentalControl errors, andThen never subscribes the second part, so the local
      // flags stay unchanged and the error reaches the caller.
      return coreApi.updateParentalControl(authController.getAccessTokenBearer(), profileId,
          parentalControl).andThen(Completable.defer(() -> parentalControl.enabled
          ? this.enableParentalControlAndPin() : this.disableParentalControl()));
    }).subscribeOn(Schedulers.io());
  }

  /**
   * Only the server-side PIN changes here. No local account flag is touched, so pin_enabled is set
   * only by the toggle path.
   */
  public Completable updateAccountPin(String pin) {
    return Completable.defer(() -> {
      String profileId = getActiveProfileIdOrThrow();

      UpdatePinPostData pinData = new UpdatePinPostData();
      pinData.pin = pin;

      return coreApi.updateAccountPin(authController.getAccessTokenBearer(), profileId,
          pinData).toCompletable();
    }).subscribeOn(Schedulers.io());
  }

  /**
   * A PIN is checked by requesting tokens with it, together with the current refresh token and
   * this device's id as client id. HTTP failures pass through MobiErrorException's translation
   * step rather than being mapped to false here.
   */
  public Single<Boolean> validateAccountPin(String pin) {
    return Single.defer(() -> {
      String profileId = getActiveProfileIdOrThrow();

      TokensRequest tokensRequest = new TokensRequest()
          .pin(pin)
          .refreshToken(authController.getRefreshToken())
          .clientId(DeviceInfo2.getDeviceId(appContext));

      return authManagerApi.validatePin(profileId, authController.getAccessTokenBearer(),
          tokensRequest).toSingle();
    })
        .onErrorResumeNext(MobiErrorException.translateHttpExceptionSingle(Token.class))
        .flatMap(token -> {
          // The result is true only when both the access token and the refresh token in the reply
          // are valid strings; a reply missing either gives false.
          if (StringUtils.isValid(token.getAccessToken()) &&
              StringUtils.isValid(token.getRefreshToken())) {
            return Single.just(true);
          } else {
            return Single.just(false);
          }
        })
        .subscribeOn(Schedulers.io());
  }

  /**
   * Shared by the three remote calls. An id that StringUtils.isEmpty rejects throws here, which
   * inside their defer blocks becomes the stream's error.
   */
  private String getActiveProfileIdOrThrow() {
    String activeProfileId = this.profileManager.getActiveProfileId();

    if (StringUtils.isEmpty(activeProfileId)) {
      throw new IllegalStateException("No active profile");
    }

    return activeProfileId;
  }
}
