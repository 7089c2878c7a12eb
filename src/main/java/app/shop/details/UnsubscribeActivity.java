/*
 * Shows a confirmation screen for unsubscribing from an offer and hands the user's choice back to
 * the activity that started it. The offer id comes in as the "offerId" extra, goes back out in the
 * result, and is used to point up-navigation at that offer's details. A terms checkbox turns the
 * unsubscribe button on and off, and the toolbar shows only the translated title.
 */
package app.shop.details;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import app.alert.ErrorAlert;
import app.dictionary.ClientDictionary;
import app.navigation.deeplink.DeepLinks;
import app.ui.base.BaseActivity;
import app.util.StringUtils;

import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.windstream.tv.platform.R;

public class UnsubscribeActivity extends BaseActivity {

	/**
	 * Read from the launching intent in onCreate and may be null if the extra is missing.
	 */
	private String mOfferId;
	private Button unsubscribeBtn;
	@Override
	public void refreshUI(String pMessage) {
	}
	
	@Override
	public ErrorAlert.DismissListener getOnErrorListener() {
		return null;
	}

	@Override
	public String getScreenName() {
		return "Shop/Unsubscribe Confirmation Page";
	}


	@Override
	public void setupToolbar() {
		super.setupToolbar();
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(ClientDictionary.getInstance().getString(R.string.unsubscribe));
			// set the icon transparent so all there is that is visible is the name
			actionBar.setIcon(R.color.transparent);
		}
	}

	@Override
	public boolean navigateUpTo(@NonNull Intent upIntent) {
		// Only a valid id replaces the up intent's data with the offer details deep link;
		// otherwise the up intent is passed on unchanged.
		if (StringUtils.isValid(mOfferId)) {
			upIntent.setData(Uri.parse(DeepLinks.getOfferDetails(mOfferId)));
		}
		return super.navigateUpTo(upIntent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (!FeatureFlags.getEnableShop()) {
			finish();
		}
		
		setContentView(R.layout.activity_unsubscribe);
		Intent intent = getIntent();
		mOfferId = intent.getStringExtra("offerId");
		
		setupToolbar();

		unsubscribeBtn = (Button) findViewById(R.id.unsubscribe_button);

		TextView textConditions = (TextView) findViewById(R.id.unsubscribe_conditions);
		// Parsing as HTML and setting LinkMovementMethod lets links inside the message be tapped.
		textConditions.setText(Html.fromHtml(ShopActions.getUnsubscribeMessage()));
		textConditions.setMovementMethod(LinkMovementMethod.getInstance());

		CheckBox termsCheckBox = (CheckBox) findViewById(R.id.termsCheckBox);
		termsCheckBox.setText(Html.fromHtml(ClientDictionary.getInstance().getString(R.string.unsubscribe_accept_terms)));
		termsCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
		// The button's enabled state follows the checkbox each time it changes.
		termsCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> setButtonEnabled(isChecked));
	}
	
	/**
	 * Both buttons return the offer id, as OK or canceled, and finish; any other view id does
	 * nothing and the screen stays open.
	 */
	public void onOptionChosen(View v) {
		// set result and finish
		Intent i = new Intent();
		i.putExtra("offerId", mOfferId);
		
		switch (v.getId()) {
			case R.id.unsubscribe_button:
				setResult(RESULT_OK, i);
				finish();
				break;
				
			case R.id.cancel_button:
				setResult(RESULT_CANCELED, i);
				finish();
				break;
		}
	}

	private void setButtonEnabled(boolean isEnabled) {
		unsubscribeBtn.setEnabled(isEnabled);
	}
}
