/*
 * Explains profile creation and offers two buttons: Create opens the profile details screen for
 * the admin profile, and Cancel pops this screen. onCreateView inflates the layout with remote
 * input disabled, and onViewCreated binds the buttons and text, fills the description with the app
 * name in place of {CARRIER_DISPLAY_NAME}, and gives the title a spoken description made from the
 * title plus that text. onStart reads the same description aloud after announceDelayMs, except on
 * Fire TV.
 */
package app.profile.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.ui.AnimatedButton;
import com.symerex.client.connect.core.util.DeviceType;
import com.symerex.client.connect.core.util.ImmutableMap;
import com.symerex.client.rest.data.Profile;

import androidx.annotation.Nullable;

import app.dictionary.ClientDictionary;
import app.playback.AppResources;
import app.menu.BaseUiFragment;
import app.util.StringUtils;

/**
 * Fragment explaining profile creation, with options to create a profile or cancel.
 */
public class ProfileUserEducationFragment extends BaseUiFragment implements View.OnClickListener {
	
	/**
	 * Static and mutable, so one value in milliseconds applies to every instance; it is read each
	 * time onStart runs.
	 */
	public static int announceDelayMs = 2000;
	public AnimatedButton createButton;
	public AnimatedButton cancelButton;
	public TextView descriptionText;
	
	
	private void openAdminProfileDetails() {
		// If no fragment interface is set, the Create click does nothing.
		if (uiFragmentInterface != null) {
			Profile profile = ProfileManager.getInstance().getAdminProfile();
			ProfileDetailsFragment nextFragment = new ProfileDetailsFragment();
			// The admin profile goes to ProfileDetailsFragment as a Gson JSON string under the
			// "selected profile" argument key rather than as an object.
			String json = new Gson().toJson(profile);
			Bundle args = new Bundle();
			args.putString("selected profile", json);
			nextFragment.setArguments(args);
			uiFragmentInterface.replaceUIFragment(nextFragment);
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		// Compares against the IDs of the buttons bound in onViewCreated, so clicks are only
		// recognised once those fields are set.
		if (id == createButton.getId()) {
			openAdminProfileDetails();
		} else if (id == cancelButton.getId()) {
			uiFragmentInterface.popUIFragment();
		}
	}
	
	@Override
	public @Nullable
	View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Turned off before the layout is inflated, for as long as this screen is in use.
		setRemoteInputEnabled(false);
		
		View view = inflater.inflate(AppResources.LayoutRes.profile_user_education_fragment, container, false);
		return view;
	}
	
	@Override
	public String getScreenName() {
		return "Profile User Education";
	}

	@Override
	public void onStart() {
		super.onStart();
		// Fire TV devices skip the spoken announcement; all other device types hear the
		// description after the delay.
		if (AppManager.getDeviceType() != DeviceType.FIRE_TV) {
			AppManager.getModels().getVoiceOver().announceWithDelay((
				ClientDictionary.getInstance().getStringReplaced(AppResources.Strings.create_profile_description_text,
					ImmutableMap.of("{CARRIER_DISPLAY_NAME}", getActivity().getString(AppResources.Strings.app_name)))),
				announceDelayMs);
		}
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		
		createButton = (AnimatedButton)view.findViewById(AppResources.ViewIds.user_education_create_a_profile);
		cancelButton = (AnimatedButton)view.findViewById(AppResources.ViewIds.user_education_cancel);
		descriptionText = (TextView) view.findViewById(AppResources.ViewIds.user_education_text);

		// The app name is used as the carrier display name that replaces {CARRIER_DISPLAY_NAME} in
		// the dictionary string.
		String carrierDisplayName = getActivity().getString(AppResources.Strings.app_name);
		ClientDictionary dictionary = ClientDictionary.getInstance();

		descriptionText.setText(dictionary.getStringReplaced(AppResources.Strings.create_profile_description_text,
			ImmutableMap.of("{CARRIER_DISPLAY_NAME}", carrierDisplayName)));
		
		// Reads the text back from descriptionText, so the content description matches the text
		// shown on screen.
		view.findViewById(AppResources.ViewIds.user_education_title)
			.setContentDescription(StringUtils.listToSpacedString(
			dictionary.getString(AppResources.Strings.create_profile_title_text), descriptionText.getText()));

		// Create gets the initial focus, so pressing select at once opens the admin profile
		// details.
		createButton.requestFocus();
		createButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

	}
}
