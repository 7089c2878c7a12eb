/*
 * Lets the user pick one of the loaded profiles and drives the switch through ProfileViewModel.
 * Choosing a profile makes the list rows unclickable, shows the spinner and asks the view model to
 * switch. The view model's two LiveData streams then either complete the switch or restore the UI
 * and show an error alert. Completing the switch records the last logged-in profile, logs the
 * screen views, marks a profile as selected and finishes the activity. The error alert's button
 * retries the same profile. The observers are registered in onCreate, and views must be bound
 * before the adapter is set.
 */
package com.symerex.client.connect.mobile.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.tracking.AnalyticsTracker;

import app.alert.ErrorAlert;
import core.errors.DiagnosticCodeBuilder;
import app.logging.AppLogger;
import app.profile.ProfileViewModel;
import app.ui.base.BaseActivity;
import app.ui.profile.ProfileAdapter;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.event.screen.ViewedScreenEvent;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.rest.RestUtil;
import com.symerex.client.rest.data.Profile;
import com.windstream.tv.platform.R;

import java.util.List;

public class ProfileActivity extends BaseActivity implements ProfileAdapter.OnProfileSelectedListener {

  /**
   * Number of grid columns used when AppManager reports a mobile device.
   */
  public static final int GRID_SPAN_COUNT = 2;

  //MemberVariables
  public RecyclerView recyclerView;
  public View progressSpinner;
  public ProfileViewModel viewModel;

  @Override
  public void refreshUI(String message) {

  }

  @Override
  public void onBackPressed() {
    //Do nothing
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    viewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
    viewModel.getOnProfileSwitched().observe(this, this::completeProfileSwitch);
    // Failure events carry both the profile id and the error, so the alert can offer a retry for
    // that same profile.
    viewModel.getOnProfileSwitchingFailed().observe(this, it -> showSwitchError(it.getProfileId(), it.getError()));
    setContentView(R.layout.activity_profile_selection);
    // Must run before openParentalControls, which sets the adapter on the recyclerView bound here;
    // in the other order recyclerView would still be null.
    showNoNdvrDowngradeDialog();
    openParentalControls();
  }

  private void showSwitchError(String profileId, Throwable error ) {
    //Make sure we put the app back in a usable state before showing an error.
    setListClickable(true);
    setSpinnerVisible(false);

    // With no code from RestUtil the diagnostic string is empty; otherwise it is built with the
    // NET prefix, the aux code and the error.
    Integer restCode = RestUtil.diagnosticCode(error);
    String diagnosticCode = restCode == null ?
        "" :
        new DiagnosticCodeBuilder("NET")
          .withAuxCode(restCode)
          .withError(error)
          .build();

    String message = "Profile selection error: " + error;

    // The alert's button calls switchToProfile again, which disables the rows and shows the
    // spinner before retrying.
    new f.f.a.c.b.errors.ErrorAlert.ErrorAlertBuilder(message)
      .exception(error)
      .diagnosticCode(diagnosticCode)
      .buttonListener(() -> switchToProfile(profileId))
      .show();
  }

  private void switchToProfile(String profileId) {
    setListClickable(false);
    setSpinnerVisible(true);
    viewModel.switchProfile(profileId);
  }

  @Override
  public void onDestroy() {
    // View references are dropped before the superclass teardown, so these fields no longer hold
    // the destroyed activity's views.
    recyclerView = null;
    progressSpinner = null;
    super.onDestroy();
  }

  /**
   * Binds the spinner and the profile list and picks a grid on mobile, a horizontal list elsewhere.
   */
  private void showNoNdvrDowngradeDialog() {
    progressSpinner = findViewById(R.id.progress_spinner_view);
    recyclerView = (RecyclerView) findViewById(R.id.profile_selection_recycler_view);
    RecyclerView.LayoutManager layoutManager;

    if (AppManager.isMobile()) {
        layoutManager = new GridLayoutManager(this, GRID_SPAN_COUNT);
    } else {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    }
    recyclerView.setLayoutManager(layoutManager);
  }

  private void openParentalControls() {
    List<Profile> profileList = ProfileManager.getInstance().getLoadedProfiles();
    ProfileAdapter adapter = new ProfileAdapter(profileList, this);
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    // Stores the new intent so later getIntent calls see it rather than the one that first started
    // the activity.
    setIntent(intent);
  }

  @Override
  public void onProfileSelected(Profile profile) {
    switchToProfile(profile.profile_id);
  }

  @Override
  public ErrorAlert.DismissListener getOnErrorListener() {
    return null;
  }

  private void completeProfileSwitch(Profile profile) {
    // The stored last logged-in profile is cleared, then set again through the static setter,
    // before the screen view is logged.
    ProfileManager.getInstance().clearLastLoggedInProfile();
    ProfileManager.setLastLoggedInProfile();

    AnalyticsTracker.logScreenView("Switch Profile");
    AppLogger.getLog().handleEvent(new ViewedScreenEvent("Login Profile Selection"));

    setSpinnerVisible(false);
    // Marks a profile as selected on the provided profile manager just before the activity
    // finishes.
    AppManager.getDependencyProvider().provideProfileManager().setProfileSelected(true);
    setListClickable(true);
    finish();
  }

  private void setListClickable(Boolean clickable) {
    // Only rows currently attached as children are toggled; rows bound later keep whatever
    // clickable state their adapter gives them.
    for (int i = 0; i < recyclerView.getChildCount(); i++) {
      recyclerView.getChildAt(i).setClickable(clickable);
    }
  }

  private void setSpinnerVisible(boolean visible) {
    // INVISIBLE rather than GONE keeps the spinner's layout space, so the surrounding layout does
    // not shift.
    progressSpinner.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }
}
