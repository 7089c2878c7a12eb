/*
 * A plain BaseWebFragment whose bundle is the fragment's own arguments, with a fixed screen name
 * and nothing to refresh.
 */
package com.symerex.client.connect.mobile.webview;

import android.os.Bundle;

public class WebFragment extends BaseWebFragment {

    public static final String TAG = WebFragment.class.getSimpleName();

    @Override
    public String getScreenName() {
        return "Settings/Web Screen";
    }

    @Override
    public void refreshUI(String updateReason) {
    }

    @Override
    public Bundle getArgumentBundle() {
        return getArguments();
    }
}
