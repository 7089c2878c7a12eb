package com.symerex.client.connect.mobile.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.mobile.webview.BaseWebFragment;
import com.windstream.tv.platform.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.content.catalog.AppUtils;
import app.dictionary.ClientDictionary;
import app.navigation.deeplink.DeepLinks;
import start.StartProgram;

/** Job 13: the legal menu's pages, the shop's terms link, Do Not Sell and About, opened by their links as the system does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartProgram.Device.class)
public class SettingsMenuTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts the activity that the manifest gives the link to, and returns the page it shows. */
    private Fragment open(Intent intent) throws ClassNotFoundException {
        ResolveInfo target = context.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no screen for " + intent.getData(), target);
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(target.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private Fragment open(String link) throws ClassNotFoundException {
        return open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(context.getPackageName()));
    }

    /** The link that a tap on the page's view starts. */
    private static Intent tap(Fragment page, int id) {
        page.requireView().findViewById(id).performClick();
        return shadowOf(page.requireActivity()).getNextStartedActivity();
    }

    private static String webPage(Fragment page) {
        return shadowOf(((BaseWebFragment) page).webView).getLastLoadedUrl();
    }

    @Test
    public void legalPagesDoNotSellAndAboutOpenFromTheirMenusAndLinks() throws Exception {
        DeepLinks.init(context);
        ClientDictionary dictionary = AppManager.getDependencyProvider().provideClientDictionary();
        String terms = dictionary.getString(R.string.terms_of_service_url);

        Fragment legal = open(DeepLinks.getLegal());
        assertTrue(legal instanceof LegalOptionFragment);
        assertEquals(terms, webPage(open(tap(legal, R.id.mobile_legal_menu_option_terms_condition))));
        assertEquals(dictionary.getString(R.string.privacy_policy_link_url),
                webPage(open(tap(legal, R.id.mobile_legal_menu_option_privacy_policy_text))));
        // the shop's terms link (its action sheet) shows the same terms
        assertEquals(terms, webPage(open(DeepLinks.getTerms())));

        // Do Not Sell: "learn more" opens the page of the Do Not Sell link
        Fragment doNotSell = open(DeepLinks.getDoNotSellPersonalInformation());
        assertEquals(dictionary.getString(R.string.dns_learn_more_link), webPage(open(tap(doNotSell, R.id.dns_learn_more_text))));

        Fragment about = open(DeepLinks.getDeviceInfo());
        assertTrue(((TextView) about.requireView().findViewById(R.id.app_version_value)).getText().toString()
                .startsWith(AppUtils.getCurrentAppVersion(context)));
    }
}
