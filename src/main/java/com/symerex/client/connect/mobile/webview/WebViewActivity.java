/*
 * Hosts one web fragment chosen by the "webviewWebfragmentType" extra. "ExternalLinkWebFragment"
 * gives a PostTransactionWebFragment, and any other or missing value gives a WebFragment. The
 * intent's web extras are copied into the fragment's arguments, and the toolbar's up arrow and
 * title also come from extras.
 */
package com.symerex.client.connect.mobile.webview;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.windstream.tv.platform.R;

import app.alert.ErrorAlert;
import app.ui.base.BaseActivity;
import app.util.StringUtils;

/**
 * The main activity that manages webview fragments.
 */
public class WebViewActivity extends BaseActivity {

    public static final String PRIVACY_POLICY_WEB = "privacyPolicyWebFragment";

    public String fragmentType;

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        // Requires a launching intent with extras, because getExtras() is dereferenced directly. A
        // missing boolean reads as false.
        boolean isHomeNavigationEnable = getIntent().getExtras().getBoolean("webViewShowUpNavigation");
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setIcon(R.color.transparent);
            actionBar.setDisplayShowHomeEnabled(false);
            if(isHomeNavigationEnable) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            } else {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
            String title = getIntent().getExtras().getString("webViewTitleText");
            // The title is replaced only when StringUtils.isValid accepts it. Otherwise the action
            // bar keeps its existing title.
            if (StringUtils.isValid(title)) {
                actionBar.setTitle(title);
            }
        }
    }

    /**
     * The keys match those read in BaseWebFragment.onCreateView. Missing booleans become false and
     * missing strings become null.
     */
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("webViewUrl", getIntent().getStringExtra("webViewUrl"));
        bundle.putBoolean("webViewButtonActionVisibility", getIntent().getExtras().getBoolean("webViewButtonActionVisibility"));
        bundle.putBoolean("webViewControlVisibility", getIntent().getExtras().getBoolean("webViewControlVisibility"));
        bundle.putString("webViewButtonText", getIntent().getStringExtra("webViewButtonText"));
        bundle.putString("webViewButtonAction", getIntent().getStringExtra("webViewButtonAction"));
        bundle.putString("webViewTitleText", getIntent().getStringExtra("webViewTitleText"));
        return bundle;
    }

    @Override
    public ErrorAlert.DismissListener getOnErrorListener() {
        return null;
    }

    @Override
    public void refreshUI(String updateReason) {
    }

    @Override
    public boolean navigateUpTo(Intent upIntent) {
        // The privacy-policy and external-link types simply finish. Both branches report the
        // navigation as handled.
        if (PRIVACY_POLICY_WEB.equalsIgnoreCase(fragmentType) || "ExternalLinkWebFragment".equalsIgnoreCase(fragmentType)) {
           finish();
        } else {
            super.navigateUpTo(upIntent);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setupToolbar();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment;
        // fragmentType is set only when this extra is present. When it stays null, navigateUpTo
        // falls through to super.
        String type = getIntent().getStringExtra("webviewWebfragmentType");
        if(type != null) {
            fragmentType = type;
            if("ExternalLinkWebFragment".equals(type)) {
                fragment = new PostTransactionWebFragment();
            }
            else {
                fragment = new WebFragment();
            }
        }
        else {
            fragment = new WebFragment();
        }
        // Arguments are set every time, but the fragment is added only on first creation. After a
        // recreation the fragment manager restores the earlier fragment, and this new instance is
        // never attached.
        fragment.setArguments(getBundle());

        if (savedInstanceState == null) {
            transaction.add(R.id.main_layout, fragment, WebFragment.TAG).commit();
        }
    }
}
