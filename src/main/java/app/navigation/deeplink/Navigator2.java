package app.navigation.deeplink;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.symerex.client.connect.core.ui.alert.ErrorType;

import app.alert.ErrorAlert;
import app.logging.AppLogger;

/**
 * Opens the app's screens by their deep links (see {@link DeepLinks}): each link is sent as a
 * VIEW intent to this app, where the manifest's intent filters pick the activity, and opens
 * outside links and apps.
 */
public final class Navigator2 {

    private static final String TAG = "Navigator2";

    private Navigator2() {
    }

    public static void goTo(Activity activity, String link) {
        goTo(activity, link, null, -1, null, null);
    }

    public static void goTo(Activity activity, String link, int... flags) {
        goTo(activity, link, flags, -1, null, null);
    }

    public static void goTo(Activity activity, String link, int[] flags, int requestCode) {
        goTo(activity, link, flags, requestCode, null, null);
    }

    public static void goTo(Activity activity, String link, int[] flags, int requestCode, Intent intent) {
        goTo(activity, link, flags, requestCode, intent, null);
    }

    /**
     * Starts the screen of the link. The extras and flags of intent are carried over, then the
     * given flags and extras are added; a request code of 0 or more asks for a result.
     */
    public static void goTo(Activity activity, String link, int[] flags, int requestCode, Intent intent, Bundle extras) {
        if (activity == null || link == null) {
            AppLogger.getLog().e(TAG, "Cannot navigate to " + link + " from " + activity);
            return;
        }
        Intent target = intent != null ? new Intent(intent) : new Intent();
        target.setAction(Intent.ACTION_VIEW);
        target.setData(Uri.parse(link));
        target.setPackage(activity.getPackageName());
        if (flags != null) {
            for (int flag : flags) {
                target.addFlags(flag);
            }
        }
        if (extras != null) {
            target.putExtras(extras);
        }
        AppLogger.getLog().d(TAG, "Navigating to " + link);
        try {
            activity.startActivityForResult(target, requestCode);
        } catch (ActivityNotFoundException e) {
            new ErrorAlert.Builder(ErrorType.DEEPLINK_ERROR).exception(e).show(activity);
        }
    }

    /** Opens a web address outside the app. */
    public static void goToExternal(Activity activity, String url) {
        goToExternal(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), -1);
    }

    public static void goToExternal(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            AppLogger.getLog().e(TAG, "No app opens " + intent);
        }
    }

    /** Starts the app of the package, or its store page when it is not installed. */
    public static void goToExternalAppOrItsPlayStorePage(Activity activity, String packageName) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null) {
            launch = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        goToExternal(activity, launch, -1);
    }
}
