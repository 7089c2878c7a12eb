/*
 * Shows the see-all list of recordings for one module and reloads it on resume if a recording
 * action was reported meanwhile. A subscription made in onCreate and released in onDestroy sets
 * recordingsChanged on each event from RecordingManager's action observable. onResume then
 * rebuilds moduleSource from the intent's data source id, clears items and calls loadNextPage.
 * Between onStart and onStop the shared recording loader is paused.
 */
package com.symerex.client.connect.mobile.recordings;

import android.content.Intent;
import android.os.Bundle;

import app.datasource2.DataSourceQuery;
import app.ui.module.ModuleChildActivity;

import com.symerex.client.connect.core.recording.ManageRecordingsModel;
import com.symerex.client.connect.core.recording.RecordingManager;

import rx.Subscription;

/**
 * See all activity for recordings screen.
 */

public class RecordingsSeeAllActivity extends ModuleChildActivity {

  public boolean recordingsChanged = false;
  public Subscription subscription;

  @Override
  public DataSourceQuery createModuleSource(String moduleId) {
    return ManageRecordingsModel.Companion.createDataSource(moduleId);
  }

  @Override
  public String getScreenName() {
    Intent intent = getIntent();
    if (intent != null) {
      String recordType = intent.getStringExtra(DATA_SOURCE_ID_KEY);
      // The id "recorded_series" maps to the TV screen name, and any other id maps to the Movies
      // name.
      return recordType.equals("recorded_series") ? "Manage Recordings/TV/See All" : "Manage Recordings/Movies/See All";
    } else {
      return null;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    subscribeToRecordingActions();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    unsubscribeRecordingActions();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Nothing is reloaded unless an action event has arrived since the subscription was made.
    if (recordingsChanged) {
      setupRecyclerView();
    }
  }

  @Override
  public void onStart() {
    super.onStart();

    // Paired with resumeRecordingLoader in onStop, so the loader is paused only while this screen
    // is started.
    RecordingManager.INSTANCE.pauseRecordingLoader();
  }

  @Override
  public void onStop() {
    super.onStop();

    RecordingManager.INSTANCE.resumeRecordingLoader();
  }

  private void subscribeToRecordingActions() {
    // Drops any earlier subscription so a single observer sets the flag.
    if (subscription != null) {
      subscription.unsubscribe();
    }
    subscription = RecordingManager.INSTANCE.getRecordingActionObservable().subscribe(data -> {
      recordingsChanged = true;
    });
  }

  private void setupRecyclerView() {
    Intent intent = getIntent();
    if (intent != null) {
      String dataSourceId = intent.getStringExtra(DATA_SOURCE_ID_KEY);
      // The source is rebuilt from the same intent extra so the reload picks up the changed
      // recordings.
      moduleSource = createModuleSource(dataSourceId);
    }
    items.clear();
    loadNextPage();
  }

  private void unsubscribeRecordingActions() {
    if (subscription != null) {
      subscription.unsubscribe();
      subscription = null;
    }
  }

}
