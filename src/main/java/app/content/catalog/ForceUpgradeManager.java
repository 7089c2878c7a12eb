package app.content.catalog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.logging.AppLogger;
import com.symerex.client.rest.data.UpgradeCheck;

/**
 * Holds the answer of the app version check for the forced-upgrade screen: its action (the
 * upgrade type), message and store url, and opens that url.
 */
public final class ForceUpgradeManager {

    private static final String TAG = "ForceUpgradeManager";
    private static ForceUpgradeManager instance;

    private UpgradeCheck appCheck;

    private ForceUpgradeManager() {
    }

    public static synchronized ForceUpgradeManager getInstance() {
        if (instance == null) {
            instance = new ForceUpgradeManager();
        }
        return instance;
    }

    public void setAppCheck(UpgradeCheck appCheck) {
        this.appCheck = appCheck;
    }

    /** The action of the last answer, e.g. "forced_upgrade"; "" when none was received. */
    public String getAppCheckType() {
        return appCheck != null && appCheck.action != null ? appCheck.action : "";
    }

    public String getAppCheckMessage() {
        return appCheck != null && appCheck.message != null ? appCheck.message : "";
    }

    public String getAppCheckUrl() {
        return appCheck != null && appCheck.url != null ? appCheck.url : "";
    }

    /** Opens the upgrade url (the store page) from the given activity. */
    public void engageForcedUpgradeIntent(Activity activity) {
        String url = getAppCheckUrl();
        if (activity == null || url.isEmpty()) {
            AppLogger.getLog().e(TAG, "No upgrade url to open");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLogger.getLog().e(TAG, "No activity to open the upgrade url: " + e.getMessage());
        }
    }
}
