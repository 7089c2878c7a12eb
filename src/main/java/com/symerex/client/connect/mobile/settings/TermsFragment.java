/*
 * Shows the terms of service text: onCreateView inflates the layout, and onViewCreated, which runs
 * afterwards, looks up TERMS_OF_SERVICE_KEY in the client dictionary and puts the result in the
 * body TextView.
 */
package com.symerex.client.connect.mobile.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symerex.client.connect.core.AppManager;
import com.windstream.tv.platform.R;

import androidx.annotation.Nullable;

import app.ui.base.BaseFragment;

/**
 * Show the terms of service for the user.
 */
public class TermsFragment extends BaseFragment {

	/**
	 * Lookup key into the client dictionary, not a resource id.
	 */
	public static final String TERMS_OF_SERVICE_KEY = "terms_of_service_text";

	/**
	 * Inflate {@code R.layout.fragment_terms} view into container.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_terms, container, false);
	}

	/**
	 * Set terms of service text from dictionary.
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// Done here rather than in onCreateView because findViewById needs the already inflated
		// view passed in.
		String terms = AppManager.getDependencyProvider().provideClientDictionary().getString(TERMS_OF_SERVICE_KEY);

		TextView tos = view.findViewById(R.id.terms_of_service_body);
		tos.setText(terms);
	}
	
	@Override
	public void refreshUI(String message) {
		//no op
	}
	
	@Override
    public String getScreenName() {
        return "Settings/Terms";
    }

}
