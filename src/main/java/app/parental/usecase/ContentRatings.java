package app.parental.usecase;

import android.app.Activity;
import android.content.DialogInterface;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.login.ProfileManager;

import app.alert.AlertDialogFragment;
import app.client.mobile.tv.core.R;
import app.core.ProviderFacade;
import app.datasource.ContentDataMapper;
import app.dictionary.ClientDictionary;
import app.display.PrefOverrides;
import app.util.StringUtils;
import app.util.TimeUtils;
import metadata.format.MetadataFormatter;

import rx.Single;

import rx.schedulers.Schedulers;

/**
 * This utility class provides method(s) to get Child Safety Rating and to check for content rating
 * restriction.
 */
@SuppressWarnings("WeakerAccess")
public class ContentRatings {

  public interface PinCheckListener {

    void onSuccess();

    void onFail();
  }

  /**
   * @return ContentData of currently airing program if ContentData is a live channel else original
   * ContentData
   */
  public static Single<ContentData> resolveChannelProgram(ContentData contentData) {
    // Channels are rated by the program airing at the current time. The lookup by channel id runs
    // on io.
    if (contentData.getType() == ContentData.Type.CHANNEL) {
      return AppManager
          .getModels()
          .getEpgDataLoader()
          .getProgramDataFromChannelId(contentData.getId(), TimeUtils.getCurrentTimeSeconds())
          .subscribeOn(Schedulers.io())
          .map(ContentDataMapper::fromProgram);
    } else {
      return Single.just(contentData);
    }
  }

  /**
   * Get the child protection rating for the given ContentData
   *
   * @param contentData the ContentData to test for rating
   * @return rating of the contentData
   */
  public static Single<String> getChildProtectionRatingAsync(final ContentData contentData) {
    return resolveChannelProgram(contentData)
        .map(ContentRatings::getChildProtectionRating);
  }

  /**
   * Checks if the content rating of the given ContentData is restricted.
   *
   * @param contentData ContentData to check restriction of.
   * @return true if restricted, false otherwise.
   */
  public static Single<Boolean> isContentRatingRestrictedAsync(final ContentData contentData) {
    return resolveChannelProgram(contentData)
        .map(ContentRatings::isContentRatingRestricted);
  }

  /**
   * Get the Child Safety Rating from a ContentData.
   *
   * @param contentData ContentData to get the rating.
   * @return Child Safety Rating string of the given ContentData.
   */
  public static String getChildProtectionRating(ContentData contentData) {
    // The rating is whatever the formatter produces for the parental_guidance_rating field; it is
    // compared as a plain string.
    return MetadataFormatter.formatContentData(contentData,
        "{parental_guidance_rating}");
  }

  /**
   * Checks for content rating restriction.
   *
   * @param contentData ContentData to be checked.
   * @return true if restricted, false otherwise.
   */
  public static boolean isContentRatingRestricted(ContentData contentData) {
    // The forced PIN override applies even when parental controls are off. So this can return true
    // with controls disabled, unless the caller checks controls first as ParentalControlResolution
    // does.
    boolean isContentRatingRestricted = false;

    String childProtectionRating = getChildProtectionRating(contentData);
    boolean isParentalControlsEnabled = ProfileManager.getInstance().isParentalControlsEnabled();

    if (isParentalControlsEnabled) {
      isContentRatingRestricted = isRestrictedRating(childProtectionRating);
    }

    // Override that forces the parental PIN check.
    if (!isContentRatingRestricted
        && Boolean.TRUE.equals(PrefOverrides.PlaybackOverrides.forcePinCheck())) {
      isContentRatingRestricted = true;
    }

    return isContentRatingRestricted;
  }

  /**
   * Checks whether the rating available in the blocked levels defined in client config.
   *
   * @param parentalRating parental rating to be checked.
   * @return true if given parental rating is restricted, false otherwise.
   */
  public static boolean isRestrictedRating(String parentalRating) {
    // The config value is a comma-separated list, and matching is exact against the entries
    // csvToList returns. For "R,NC-17", "R" is blocked and "PG" is not. A missing or invalid value
    // blocks nothing.
    String restrictedRatings = ProviderFacade
        .getClientConfig()
        .getString("blocked_child_protection_ratings");

    if (StringUtils.isValid(restrictedRatings)) {
      return StringUtils
          .csvToList(restrictedRatings)
          .contains(parentalRating);
    }

    return false;
  }

  /* ##### UI HELPERS ##### */

  /**
   * Present the Forgot Pin dialog.
   *
   * @param dismissListener optional listener for the dialog
   */
  public static void showForgotPINAlert(Activity context, DialogInterface.OnDismissListener dismissListener) {
    // The title is always shown. The message is added only when the dictionary returns a valid
    // string.
    ClientDictionary dictionary = AppManager.getDependencyProvider().provideClientDictionary();
    String message = dictionary.getString(R.string.forget_pin_alert_message);

    AlertDialogFragment.AlertDialogBuilder builder = new AlertDialogFragment.AlertDialogBuilder()
        .title(dictionary.getString(R.string.forget_pin_alert_title));
    if (StringUtils.isValid(message)) {
      builder.message(message);
    }

    if (dismissListener != null) {
      builder.onDismissListener(dismissListener);
    }

    builder.zoomableButton(true).show(context);
  }
}
