package com.symerex.client.connect.mobile.webview;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.logging.AppLogger;
import app.pricing.PurchaseManager;
import app.util.StringUtils;

public class PostTransactionWebFragment extends WebFragment {

    public static final String TAG = PostTransactionWebFragment.class.getSimpleName();

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Skips the call when the fragment is detached or the activity is already finishing, so an
     * error and a redirect together finish only once.
     */
    private void finishActivity() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Must follow super.onCreateView, which is where webView is assigned.
        webView.setWebViewClient(new RedirectClient());

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PurchaseManager.getInstance().goToAccountCreationIdle();
    }

    /*
     * Helper method to extract the value of the specified query parameter from the url
     */
    private String extractQueryParam(String url, String param) {
        // Returns null when the parameter is absent. getQueryParameter throws for opaque URIs, and
        // that exception is caught, logged and turned into null.
        try {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                return uri.getQueryParameter(param);
            }
        } catch (Exception ex) {
            AppLogger.getLog().e(TAG, ex.getMessage());
        }

        return null;
    }

    public class RedirectClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            AppLogger.getLog().d(getLogTag(), "onReceivedError", description);
            super.onReceivedError(view, errorCode, description, failingUrl);

            PurchaseManager.getInstance().setExternalAccountCreationError(description);

            finishActivity();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLogger.getLog().d(getLogTag(), "Loading URL: " + url);

            if (StringUtils.isValid(url) && url.startsWith("http://redirect")) {
                PurchaseManager.getInstance().setPartnerAccountId(extractQueryParam(url, "partner_account_id"));
                finishActivity();
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
