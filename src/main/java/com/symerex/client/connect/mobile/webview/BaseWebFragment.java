/*
 * Shows a WebView set up from an argument bundle that subclasses supply through getArgumentBundle.
 * The bundle adds optional back, forward and refresh controls and an optional action button.
 * onCreateView sets up the WebView and its two clients, reads the URL and flags, and falls back to
 * a query parameter of the activity's launch data when no URL is given. It then loads the URL and
 * binds the controls. PageClient keeps the back and forward enabled states in step with the
 * history and shows and hides progress, while ChromeClient feeds load progress into the bar.
 */
package com.symerex.client.connect.mobile.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.ui.ToastHelper;
import com.windstream.tv.platform.R;

import app.content.catalog.ForceUpgradeManager;
import app.content.catalog.SharedPrefsManager;
import app.dictionary.ClientDictionary;
import app.ui.base.BaseFragment;

public abstract class BaseWebFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Compared case-insensitively with buttonAction when the action button is clicked, as is
     * HOME_TYPE.
     */
    public static final String FORCE_UPGRADE_TYPE = "ForceUpgrade";

    public static final String HOME_TYPE = "Home";
    public WebView webView;
    /**
     * Empty when the action button is hidden, and null when the bundle lacks
     * "webViewButtonAction".
     */
    public String buttonAction;
    public Button backButton;
    public Button forwardButton;
    public ProgressBar progressBar;

    /**
     * The buttons and progress bar are only looked up when an argument bundle exists, so these
     * helpers check for null.
     */
    private void updateBackButton() {
        if (null != backButton) {
            if (webView.canGoBack()) {
                backButton.setEnabled(true);
            } else {
                backButton.setEnabled(false);
            }
        }
    }

    private void updateForwardButton() {
        if (forwardButton != null) {
            if (webView.canGoForward()) {
                forwardButton.setEnabled(true);
            } else {
                forwardButton.setEnabled(false);
            }
        }
    }

    private void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The bar's maximum is set to 100 in onCreateView, matching WebChromeClient's 0–100 progress
     * range.
     */
    private void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    private void onLoadError(int httpResponseCode, String message, String url) {
    }

    /**
     * Returning null makes onCreateView show an invalid-URL toast and leave the page empty.
     */
    public abstract Bundle getArgumentBundle();

    /**
     * Pinch zoom stays available while the on-screen zoom buttons are hidden. JavaScript and DOM
     * storage are turned on for every page.
     */
    public void setupWebView(View view) {
        webView = view.findViewById(R.id.webview);
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new PageClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setInitialScale(1);
    }

    /**
     * The toast appears only while the fragment is visible. During onCreateView the fragment has
     * no view yet, so an invalid first URL is skipped without a toast.
     */
    public void loadUrl(String url) {
        if (!loadUrlIfValid(url) && (isVisible())) {
            ClientDictionary clientDictionary = AppManager.getDependencyProvider().provideClientDictionary();
            ToastHelper.show(getContext(), clientDictionary.getString(R.string.toast_webview_not_valid_url));
        }
    }

    private boolean loadUrlIfValid(String url) {
        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
            webView.loadUrl(url);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.webview_btn_back) {
            webView.goBack();
        } else if (id == R.id.webview_btn_fwd) {
            webView.goForward();
        } else if (id == R.id.webview_btn_refresh) {
            webView.reload();
        } else if (id == R.id.webview_btn_Action) {
            // "Home" records the EULA as accepted and closes the host activity, and "ForceUpgrade"
            // hands off to ForceUpgradeManager. Any other value does nothing.
            if (HOME_TYPE.equalsIgnoreCase(buttonAction)) {
                SharedPrefsManager.getInstance().setEULAState(true);
                getActivity().finish();
            } else if (FORCE_UPGRADE_TYPE.equalsIgnoreCase(buttonAction)) {
                ForceUpgradeManager.getInstance().engageForcedUpgradeIntent(getActivity());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_web, container, false);

        setupWebView(view);

        Activity activity = getActivity();
        Bundle argumentBundle = getArgumentBundle();

        ClientDictionary clientDictionary = AppManager.getDependencyProvider().provideClientDictionary();

        boolean controlVisibility = false;
        boolean buttonActionVisibility = false;
        String buttonText = "";

        if (null != argumentBundle) {
            String url = argumentBundle.getString("webViewUrl");
            controlVisibility = argumentBundle.getBoolean("webViewControlVisibility");
            buttonActionVisibility = argumentBundle.getBoolean("webViewButtonActionVisibility");

            // The button text is read only when the action button will be shown.
            if (buttonActionVisibility) {
                buttonText = argumentBundle.getString("webViewButtonText");
                buttonAction = argumentBundle.getString("webViewButtonAction");
            } else {
                buttonAction = "";
            }

            // When no URL is given, it is taken from the launch intent's data query parameter,
            // controls are forced on and the action button is forced off. With no intent data the
            // URL stays null or empty, and loadUrl rejects it.
            if (url == null || url.isEmpty()) {
                Uri uri = activity.getIntent().getData();
                if (uri != null) {
                    url = uri.getQueryParameter(getString(R.string.attributions_link_identifier));
                }
                controlVisibility = true;
                buttonActionVisibility = false;
            }

            loadUrl(url);

            Button buttonActionView = view.findViewById(R.id.webview_btn_Action);
            if (buttonActionVisibility) {
                buttonActionView.setText(buttonText);
                buttonActionView.setVisibility(View.VISIBLE);
                buttonActionView.setOnClickListener(this);
            } else {
                buttonActionView.setVisibility(View.GONE);
            }

            RelativeLayout controlsContainer = view.findViewById(R.id.webview_controls);
            // The controls end up shown exactly when controlVisibility is true. They are hidden
            // only if they are currently visible.
            if(!controlVisibility && controlsContainer.getVisibility() == View.VISIBLE) {
                controlsContainer.setVisibility(View.GONE);
            }
            else if(controlVisibility) {
                controlsContainer.setVisibility(View.VISIBLE);
            }

            progressBar = view.findViewById(R.id.webview_progress);
            progressBar.setMax(100);

            backButton = view.findViewById(R.id.webview_btn_back);
            // The history of a newly set up WebView is read here. PageClient updates these states
            // on each history change and page finish.
            backButton.setEnabled(webView.canGoBack());
            backButton.setOnClickListener(this);

            forwardButton = view.findViewById(R.id.webview_btn_fwd);
            forwardButton.setEnabled(webView.canGoForward());
            forwardButton.setOnClickListener(this);

            view.findViewById(R.id.webview_btn_refresh).setOnClickListener(this);
        } else if (activity != null) {
            ToastHelper.show(activity, clientDictionary.getString(R.string.toast_webview_not_valid_url));
        }

        return view;
    }

    /**
     * WebChromeClient to process progress events.
     */
    public class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * WebViewClient to manage back/forward buttons
     */
    public class PageClient extends WebViewClient {
        /**
         * Each history change refreshes both buttons, because canGoBack and canGoForward depend on
         * the history.
         */
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            updateBackButton();
            updateForwardButton();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgress();
        }

        /**
         * The buttons are refreshed again when a page finishes, together with hiding progress.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgress();
            updateBackButton();
            updateForwardButton();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            onLoadError(errorCode, description, failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
