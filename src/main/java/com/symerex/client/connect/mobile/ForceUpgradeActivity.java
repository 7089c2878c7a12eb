/*
 * Upgrade prompt that shows the message from ForceUpgradeManager and reports the user's choice.
 * The upgrade button starts the upgrade intent, stamps the start time and sends consent, start and
 * upgrade info to analytics and the logger. The optional cancel button broadcasts a cancellation
 * in-process and closes, and it is hidden when the check type is "forced_upgrade". Back on a
 * non-TV device logs a declined consent and asks the app to close, and a returned result with
 * FORCE_UPGRADE_RESULT_CODE also closes the app.
 */
package com.symerex.client.connect.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.event.applifecycle.AppUpgradeStartedEvent;
import com.windstream.tv.platform.R;

import analytics.tracking.AnalyticsTracker;
import app.alert.ErrorAlert;
import app.logging.AppLogger;
import app.content.catalog.AppUtils;
import app.content.catalog.ForceUpgradeManager;
import app.content.catalog.SharedPrefsManager;
import app.ui.base.BaseActivity;
import app.util.TimeUtils;

public class ForceUpgradeActivity extends BaseActivity
{
    /**
     * Request code matched in onActivityResult; any result with it closes the app, whatever the
     * result code.
     */
    public static final int FORCE_UPGRADE_RESULT_CODE = 12122;

    public Button upgradeButton;
    public TextView titleTextView;
    public String appCheckMessage;
    /**
     * previousVersion and upgradeDuration are filled only by the upgrade click, so a back press
     * before that reports them as null.
     */
    public String previousVersion;
    public String upgradeDuration;

    @Override
    public String getScreenName()
    {
        return "OBE/Force Upgrade";
    }

    @Override
    public ErrorAlert.DismissListener getOnErrorListener()
    {
        return null;
    }

    @Override
    public void refreshUI( final String guid )
    {

    }

    @Override
    public void onCreate( Bundle savedInstance )
    {
        super.onCreate( savedInstance );

        setContentView( R.layout.activity_force_upgrade );

        String appCheckType = ForceUpgradeManager.getInstance().getAppCheckType();

        upgradeButton = findViewById( R.id.upgrade_button );
        upgradeButton.setOnClickListener( view -> {
            SharedPrefsManager instance = SharedPrefsManager.getInstance();

            ForceUpgradeManager.getInstance().engageForcedUpgradeIntent(this);
            instance.setUpgradeStartTimestamp(TimeUtils.getCurrentTimeMillis());
            String lastLaunchedAppVersion = instance.getLastLaunchedAppVersion();
            // The stored "UNKNOWN" value is reported as an empty string.
            previousVersion = lastLaunchedAppVersion.equals("UNKNOWN") ? "" : lastLaunchedAppVersion;

            // Stored finish time minus the start time set just above; only a positive difference
            // is reported, e.g. finish 9000 and start 5000 gives "4000", anything else gives "".
            long upgradeDurationMilliseconds = instance.getUpgradeFinishTimeStamp() - instance.getUpgradeStartTimeStamp();
            upgradeDuration = upgradeDurationMilliseconds > 0 ? String.valueOf(upgradeDurationMilliseconds) : "";

            AnalyticsTracker.logUpgradeConsent("Yes", AppUtils.getApplicationVersion(getApplicationContext()), previousVersion, upgradeDuration);
            AnalyticsTracker.logUpgradeStart(AppUtils.getApplicationVersion(getApplicationContext()), previousVersion, upgradeDuration);
            AppLogger.getLog().getUpgradeInfo().update(AppUtils.getApplicationVersion(getApplicationContext()), previousVersion, upgradeDuration, true);
            AppLogger.getLog().handleEvent(new AppUpgradeStartedEvent());

        } );

        Button cancelButton = findViewById(R.id.upgrade_cancel_button);

        if (cancelButton != null) {
            cancelButton.setOnClickListener(view -> {
                // Sent through LocalBroadcastManager, so only receivers in this app process see
                // the cancellation.
                Intent intent = new Intent("com.symerex.mobiconnect.FORCE_UPGRADE_CANCELLED");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                finish();
            });

            // A forced upgrade can't be declined, so its cancel button is removed.
            if ("forced_upgrade".equalsIgnoreCase(appCheckType)) {
                cancelButton.setVisibility(View.GONE);
            }
        }

        TextView messageText = findViewById(R.id.upgrade_textview);

        this.appCheckMessage = ForceUpgradeManager.getInstance().getAppCheckMessage();
        messageText.setText( this.appCheckMessage );

        // Kept so onResume can read the title for the spoken announcement.
        titleTextView = findViewById(R.id.upgrade_title);
    }

    @Override
    public void onStart()
    {
        ActionBar actionBar = getSupportActionBar();
        if ( actionBar != null )
        {
            actionBar.hide();
        }

        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // On each resume the title, message and button label are read out as one announcement.
        AppManager.getModels().getVoiceOver().announce(
            titleTextView.getText().toString() + "\n" +
            this.appCheckMessage + "\n" +
            upgradeButton.getText().toString()
        );
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FORCE_UPGRADE_RESULT_CODE) {
            AppUtils.sendRequestCloseApp();
        }
    }

    @Override
    public  void onBackPressed() {

        // On TV the back key is ignored, so the prompt can't be dismissed.
        if (AppManager.isTVDevice()) {
            //do nothing
        }
        else {

            // Elsewhere back counts as declining: it logs "No", updates upgrade info, asks the app
            // to close, then runs the default back handling.
            AnalyticsTracker.logUpgradeConsent("No", AppUtils.getApplicationVersion(getApplicationContext()), previousVersion, upgradeDuration);
            AppLogger.getLog().getUpgradeInfo().update(AppUtils.getApplicationVersion(getApplicationContext()), previousVersion, upgradeDuration, true);
            AppUtils.sendRequestCloseApp();
            super.onBackPressed();
        }

    }
}
