/*
 * Builds the About settings screen with the app and media player versions, the active profile and
 * device identifiers, the product name and region details. onCreateView inflates the layout and
 * gets the location and profile managers from the AppManager dependency provider. It fills the
 * rows that are always shown, then hides the host and account rows and the phone settings header.
 * With dynamic location detection on, the product row gains an environment suffix and the home and
 * travelling rows get zip/DMA pairs. With it off, the travelling row is hidden and home shows only
 * the profile region.
 */
package com.symerex.client.connect.mobile.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.util.BuildKonfig;
import com.windstream.tv.platform.R;

import androidx.annotation.NonNull;

import app.support.outline.shared.MessageBuilder;
import app.display.PrefOverrides;
import app.content.catalog.AppUtils;
import app.location.IpLocationManager;
import app.ui.base.BaseFragment;
import app.media.engine.MediaPlayerHelper;
import app.util.StringUtils;

/**
 * Displays version details and additional information about the application.
 */
public class AboutFragment extends BaseFragment {

	public static final String TAG = AboutFragment.class.getSimpleName();


	/**
	 * Inflates the {@code R.layout.fragment_about} view with version, profile and location details.
	 * Host and account rows are always hidden; product environment and zip/DMA values
	 * are only shown when dynamic location detection is enabled.
	 */
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_about, container, false);
	
		IpLocationManager ipLocationManager = AppManager.getDependencyProvider().provideIpLocationManager();
		ProfileManager profileManager = AppManager.getDependencyProvider()
				.provideProfileManager();
		
		TextView appVersion = view.findViewById(R.id.app_version_value);
		TextView mediaVersion = view.findViewById(R.id.media_version_value);
		TextView viewUserId = view.findViewById(R.id.user_id_value);
		TextView deviceIdValue = view.findViewById(R.id.device_id_value);
		TextView productText = view.findViewById(R.id.product_value);
		TextView viewAccountId = view.findViewById(R.id.account_id_value);
		TextView viewHostId = view.findViewById(R.id.host_value);
		TextView homeTxt = view.findViewById(R.id.home_zip_and_dma_value);
		TextView travellingText = view.findViewById(R.id.travelling_zip_and_dma_value);

		// The app name comes from the client dictionary; it fills the product row here and is
		// passed on to bindProductValue, which may append the environment to it.
		String appName = AppManager.getDependencyProvider().provideClientDictionary().getString(R.string.app_name);

		productText.setText(appName);
		appVersion.setText(getAppVersionText(view));
		mediaVersion.setText(MediaPlayerHelper.getVersion());
		viewUserId.setText(profileManager.getActiveProfileId());
		deviceIdValue.setText(AppUtils.getDeviceID(getContext()));
		// Home starts as the region alone; bindLocationValues overwrites it with postal code and
		// region when location detection is enabled.
		homeTxt.setText(profileManager.getActiveProfileRegion());

		// Host and account rows are hidden whichever branch runs below.
		hideHostAndAccountRows(view, viewHostId, viewAccountId);
		
		// Only this branch touches the product title and the zip/DMA rows; the else branch just
		// removes the travelling row.
		if (ipLocationManager.isDynamicLocationDetectionEnabled()) {
			bindProductValue(view, productText, appName);
			bindLocationValues(view, profileManager, ipLocationManager, homeTxt, travellingText);
		} else {
			hideTravellingDma(view, travellingText);
		}

		hidePhoneSettingsHeader(view);

		return view;
	}

	private void hideHostAndAccountRows(View view, TextView viewHostId, TextView viewAccountId) {
		TextView hostTitle = view.findViewById(R.id.host_title);
		TextView accountTitle = view.findViewById(R.id.account_id_title);

		hostTitle.setVisibility(View.GONE);
		viewHostId.setVisibility(View.GONE);
		accountTitle.setVisibility(View.GONE);
		viewAccountId.setVisibility(View.GONE);
	}

	/**
	 * Compares the installed app version with BuildKonfig.jiraVersion() case-insensitively. When
	 * they differ, the title changes to the app_and_ref_version string and both values are joined,
	 * e.g. 2.1 and 2.0 give "2.1 / 2.0". When they match, only the app version is returned. The
	 * title change acts on the passed view, so it must be the inflated layout.
	 */
	private String getAppVersionText(View view) {
		String appVersion;
        //display platform version if platform doesnt match the client version
		if(!AppUtils.getCurrentAppVersion(getActivity()).equalsIgnoreCase(BuildKonfig.jiraVersion())) {
            TextView appVersionTitle = view.findViewById(R.id.app_version_title);
			appVersionTitle.setText(R.string.app_and_ref_version);
			appVersion = joinWithSeparator(AppUtils.getCurrentAppVersion(getActivity()), BuildKonfig.jiraVersion());
		} else {
			appVersion = AppUtils.getCurrentAppVersion(getActivity());
		}
		return appVersion;
	}


	/**
	 * Every combined value on this screen uses this " / " separator.
	 */
	private String joinWithSeparator(String partOne, String partTwo) {
		return MessageBuilder.concat(partOne, " / ", partTwo);
	}
	
	
	@Override
    public String getScreenName() {
        return "Settings/About";
    }


	private void bindProductValue(View view, TextView productTxt, String appName) {
		TextView productTitle = view.findViewById(R.id.product_title);
		productTitle.setText(R.string.product_name_and_env);
		// A null override falls back to the literal "Production", e.g. an app name "TV" becomes
		// "TV / Production".
		String envOverride = PrefOverrides.NetworkOverrides.getEnvironmentOverride();
		String productValue;
		if (envOverride == null){
			productValue = joinWithSeparator(appName, "Production");
		} else {
			productValue = joinWithSeparator(appName, envOverride);
		}

		productTxt.setText(productValue);
	}


	@Override
	public void refreshUI(String message) {
		// no-op
	}

	
	private void bindLocationValues(View view, ProfileManager profileManager, IpLocationManager ipLocationManager,
			TextView homeTxt, TextView travellingText) {
	
		TextView dmaTitle = view.findViewById(R.id.home_dma_title);
		dmaTitle.setText(R.string.home_zip_and_dma);
		// Postal code comes first and region second, matching the home_zip_and_dma title set just
		// above.
		String homeAddress = joinWithSeparator(profileManager.getAddressPostalCode(),
				profileManager.getActiveProfileRegion());
		
		homeTxt.setText(homeAddress);
		String currentZip = ipLocationManager.getCurrentZipCode();
		String dma = ipLocationManager.getCurrentDMA();
		// Only the DMA is checked; a valid DMA with a blank zip still prints the pair, and an
		// invalid DMA shows the not_detected_text string.
		if (StringUtils.isValid(dma)) {
			travellingText.setText(joinWithSeparator(currentZip, dma));
		} else {
			travellingText.setText(getResources().getString(R.string.not_detected_text));
		}
	}
	
	
	/**
	 * Hides both title and value so no empty label remains.
	 */
	private void hideTravellingDma(View view, TextView travellingText) {
		TextView travellingTitle = view.findViewById(R.id.travelling_dma_title);
		travellingTitle.setVisibility(View.GONE);
		travellingText.setVisibility(View.GONE);
	}
	
	/**
	 * Header and divider are removed together in every case.
	 */
	private void hidePhoneSettingsHeader(View view) {
		view.findViewById(R.id.phone_settings_header).setVisibility(View.GONE);
		view.findViewById(R.id.phone_settings_divider).setVisibility(View.GONE);
	}
}
