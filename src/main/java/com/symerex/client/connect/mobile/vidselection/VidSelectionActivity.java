/*
 * Lists the VIDs fetched for the default product group and lets the user pick one. Picking a VID
 * sets it up and sends a local "vid-select-event" broadcast. The screen finishes when a local
 * "action-download-task-completed" broadcast reaches its receiver. The load runs on an IO thread,
 * and its result fills the shared vids list on the main thread, keeping only "live" entries unless
 * an override keeps them all. Alerts are subscribed in onResume and dropped in onPause, so they
 * are shown only while this screen is in front.
 */
package com.symerex.client.connect.mobile.vidselection;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.event.screen.ViewedScreenEvent;
import com.symerex.client.connect.core.ui.ScrollOnFocusRecyclerView;
import com.symerex.client.connect.core.util.DeviceType;
import com.symerex.client.rest.data.Vid;
import com.windstream.tv.platform.R;

import androidx.annotation.Nullable;

import analytics.tracking.AnalyticsTracker;
import app.display.PrefOverrides;
import app.logging.AppLogger;
import app.content.catalog.SharedPrefsManager;
import app.dictionary.ClientDictionary;
import core.rx.LoggingSubscriber;
import app.alert.Alert2;
import app.alert.AlertManager;
import app.vid.VidConfig;
import app.ui.vidlist.VidRowAdapter;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * This Activity lists the available VIDs and lets the user select one of them.
 */
public class VidSelectionActivity extends Activity {

    public static final String LOG_TAG = VidSelectionActivity.class.getSimpleName();

    public ProgressBar progressBar;
    public ScrollOnFocusRecyclerView recyclerView;
    public TextView emptyMessage;

    /**
     * Set to null on unregister, so the second unregister (from onReceive, then again from
     * onDestroy) does nothing.
     */
    public DownloadReceiver downloadReceiver;
    public VidRowAdapter adapter;
    /**
     * Created empty in initRecyclerView, which must run before loadVids or the load callback would
     * add to a null list.
     */
    public List<Vid> vids;

    /**
     * Non-null only between onResume and onPause.
     */
    public Subscriber<Alert2> alertSubscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_provider);

        emptyMessage = findViewById(R.id.txt_empty_vid_list_msg);
        progressBar = findViewById(R.id.vid_selection_progress_bar);

        // Registered before the list is built, so the receiver is in place before any VID can be
        // selected.
        registerDownloadReceiver();

        // update analytics
        AnalyticsTracker.logScreenView("VID Selection");
        // Issue the ViewedScreenEvent for this screen
        AppLogger.getLog().handleEvent(new ViewedScreenEvent("VID Selection"));

        // The list must be initialised first because loadVids adds into vids.
        initRecyclerView();
        loadVids(getString(R.string.default_config_product_group));
    }

    @Override
    public void onDestroy() {
        unregisterDownloadReceiver();
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // block back key
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Returning true marks the key as consumed, so the default back handling in onKeyUp
            // does not run and the user cannot leave this way.
            return true;
        }

        // pass on to be handled as default
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        // Drops the alert subscriber before the activity pauses, matching the new one created in
        // onResume.
        unsubscribeFromAlerts();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        subscribeToAlerts();

        // FireTv uses the content description so always have voiceover announce the accessibility hint
        if (AppManager.getDeviceType() != DeviceType.FIRE_TV) {
            AppManager.getModels().getVoiceOver().announce(ClientDictionary.getInstance().getString(R.string.accessibility_vid_hint));
        }
    }

    private void initRecyclerView() {
        recyclerView = (ScrollOnFocusRecyclerView) findViewById(R.id.vid_selection_recycler_view);
        recyclerView.setContentDescription(ClientDictionary.getInstance().getString(R.string.accessibility_vid_hint));
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        vids = new ArrayList<>();
    }

    private void loadVids(String productGroup) {
        // Every outcome hides this again: a filled list, an empty result and an error, the last
        // two through showEmptyMessage.
        setProgressVisibility(View.VISIBLE);
        // The fetch runs on an IO thread, and results come back on the main thread because the
        // callbacks touch views.
        VidConfig.getInstance().getVidsList(getApplicationContext(), productGroup)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vidList -> {
                    // A result with no first item skips filtering and goes straight to the empty
                    // message.
                    if (StringUtils.hasFirstItem(vidList)) {
                        // optionally treat all vids as live
                        if(Boolean.TRUE.equals(PrefOverrides.AllVidsOverrides.makeAllVIDsLive())) {
                            vids.addAll(vidList);
                        }
                        else {
                            // storing only live vids to further show them to user
                            for (Vid vid : vidList) {
                                // The match is exact and case-sensitive, and a null status is
                                // dropped. For example, statuses ["live", "inactive", "live"] give
                                // two rows.
                                if ("live".equals(vid.vid_status)) {
                                    vids.add(vid);
                                }
                            }
                        }
                        // Filtering can remove every entry, so the list is checked again before an
                        // adapter is built.
                        if (StringUtils.hasFirstItem(vids)) {
                            setProgressVisibility(View.GONE);
                            adapter = new VidRowAdapter(vids, vidSelectListener);
                            recyclerView.setAdapter(adapter);

                            // indexOf relies on Vid.equals. It returns -1 when the saved VID is
                            // absent or was filtered out, and the list then stays at the top.
                            int savedVidIndex = vids.indexOf(SharedPrefsManager.getInstance().getVid());
                            if (savedVidIndex != -1) {
                                recyclerView.scrollToPosition(savedVidIndex);
                            }
                        } else {
                            showEmptyMessage();
                        }
                    } else {
                        showEmptyMessage();
                    }
                }, (error) -> {
                    // The error is logged, and the user sees the same empty message as for an
                    // empty list.
                    AppLogger.getLog().e(LOG_TAG, "Error while loading vids {}", error.getMessage());
                    showEmptyMessage();
                });
    }

    /**
     * Hides the progress bar and the list and shows the message, then announces it by device type.
     */
    private void showEmptyMessage() {
        setProgressVisibility(View.GONE);
        emptyMessage.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        // FireTv can use the content description so announce it right now instead of relying on the normal focus resulting in this announcement
        if (AppManager.getDeviceType() == DeviceType.FIRE_TV) {
            AppManager.getModels().getVoiceOver().announce(StringUtils.listToSpacedString(
                    ClientDictionary.getInstance().getString(R.string.accessibility_vid_hint), ",", emptyMessage.getText()));
        // other devices announce the message after a delay
        } else {
            AppManager.getModels().getVoiceOver().announceWithDelay(emptyMessage.getText().toString(), 2000L);
        }
    }

    private void setProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    private void subscribeToAlerts() {
        // Each alert that arrives is shown against this activity.
        alertSubscription = new LoggingSubscriber<Alert2>() {
            @Override
            public void onNext(Alert2 alert) {
                AlertManager.getInstance().showAlertFromUIThread(alert, VidSelectionActivity.this);
            }
        };

        AlertManager.getInstance().subscribe(alertSubscription);
    }

    private void unsubscribeFromAlerts() {
        // Guards against a pause with no earlier subscribe, and the nulling makes repeated calls
        // harmless.
        if (alertSubscription != null) {
            alertSubscription.unsubscribe();
            alertSubscription = null;
        }
    }

    private void registerDownloadReceiver() {
        downloadReceiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter();
        // Must match, character for character, the action the download sender broadcasts.
        filter.addAction("action-download-task-completed");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(downloadReceiver, filter);
    }

    private void unregisterDownloadReceiver() {
        if (downloadReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    /**
     * Runs when a row is picked. It shows the progress bar, sets up the VID and broadcasts
     * "vid-select-event". The bar stays visible until DownloadReceiver hides it. As a field
     * initialiser it exists before onCreate, so it is ready when loadVids builds the adapter.
     */
    public VidRowAdapter.ItemClickListener vidSelectListener = (vid) -> {
        AppLogger.getLog().d(LOG_TAG, "Vid selected {}", vid);
        setProgressVisibility(View.VISIBLE);
        VidConfig.getInstance().setupVid(vid);
        Intent intent = new Intent("vid-select-event");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    };

    /**
     * An inner class, so it can call the activity's methods. It unregisters itself before
     * finishing, so later completion broadcasts are not delivered to a closing screen.
     */
    public final class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            setProgressVisibility(View.GONE);
            unregisterDownloadReceiver();
            finish();
        }
    }
}
