package app.parental.usecase;

import android.app.Activity;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.login.ProfileManager;

import app.logging.AppLogger;

import app.authorization.checks.PlaybackCheck;

import playback.gate.ResolutionUi;

import rx.Observable;
import rx.Single;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Playback check that passes when parental controls are off or the content rating is not
 * restricted. It is resolved by entering the parental PIN.
 */
public class ParentalControlResolution implements PlaybackCheck {
  public final ContentData contentData;
  public ResolutionUi resolutionUi;
  public Activity activity;

  /**
   * Construct a parental control resolution to resolve restricted content
   *
   * @param resolutionUi resolution UI manager
   * @param activity Activity that is performing resolution
   * @param contentData Content data for the check
   */
  public ParentalControlResolution(ResolutionUi resolutionUi, Activity activity, ContentData contentData){
    this.contentData = contentData;
    this.resolutionUi = resolutionUi;
    this.activity = activity;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getType() {
    return 14;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Observable<Boolean> checkValidation() {
    // Restricted content yields false rather than an error, so the gate can go on to
    // startResolution.
    AppLogger.getPlaybackSequenceLogger().log("Parental Control Check");
    // check parental control
    if (!ProfileManager.getInstance().isParentalControlsEnabled()) {
      // parental controls not enabled, proceed
      return Observable.just(true);
    } else {
      // parental controls enabled, check content rating
      return ContentRatings.isContentRatingRestrictedAsync(contentData)
          .map(restricted -> !restricted)
          .toObservable();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasResolution() {
    // the option to enter a pin to view is always available
    return true;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Observable<Boolean> startResolution() {
    // For a channel, the rating comes from the program airing now. The PIN UI is started on the
    // main thread because it needs the Activity.
    return ContentRatings.getChildProtectionRatingAsync(contentData)
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap(this::startParentalPinUi)
        .toObservable();
  }

  private Single<Boolean> startParentalPinUi(String rating) {
    return resolutionUi.startResolutionUiForParentalPin(rating, activity);
  }
}
