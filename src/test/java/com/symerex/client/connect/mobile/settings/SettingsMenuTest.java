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
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.mobile.MainActivity;
import com.symerex.client.connect.mobile.webview.BaseWebFragment;
import com.symerex.client.connect.mobile.webview.WebViewActivity;
import com.windstream.tv.platform.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.content.catalog.AppUtils;
import app.content.catalog.ImageUtils;
import app.dictionary.ClientDictionary;
import app.navigation.deeplink.DeepLinks;
import start.StartProgram;

/**
 * Legal and Device info from the main screen's menu drawer, the legal pages, the shop's terms link and Do Not
 * Sell, each opened by its link as the system does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartProgram.Device.class)
public class SettingsMenuTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private Activity main;
    /** The screens this test opened: destroyed after it, as the system does, so none hears the next test's broadcasts. */
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    @org.junit.After
    public void closeScreens() {
        opened.forEach(screen -> screen.pause().stop().destroy());
    }

    /** Starts the activity that the manifest gives the link to, and returns the page it shows. */
    private Fragment open(Intent intent) throws ClassNotFoundException {
        ResolveInfo target = context.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no screen for " + intent.getData(), target);
        opened.add(Robolectric.buildActivity(Class.forName(target.activityInfo.name).asSubclass(Activity.class), intent).setup());
        FragmentActivity activity = (FragmentActivity) opened.get(opened.size() - 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private Fragment open(String link) throws ClassNotFoundException {
        return open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(context.getPackageName()));
    }

    /** The link that a tap on the page's view starts. */
    private static Intent tap(Fragment page, int id) {
        while (shadowOf(page.requireActivity()).getNextStartedActivity() != null) {
            // what the page's screen started on its own
        }
        page.requireView().findViewById(id).performClick();
        return shadowOf(page.requireActivity()).getNextStartedActivity();
    }

    /** The link that the row of that title in the main screen's menu drawer starts. */
    private Intent menu(String title) {
        if (main == null) {
            ImageUtils.initFresco(context); // as the start sequence does
            opened.add(Robolectric.buildActivity(MainActivity.class, new Intent()).setup());
            main = (Activity) opened.get(opened.size() - 1).get();
        }
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen started on its own
        }
        ListView rows = main.findViewById(R.id.menu_list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (title.equals(rows.getAdapter().getItem(i))) {
                shadowOf(rows).performItemClick(i);
            }
        }
        return shadowOf(main).getNextStartedActivity();
    }

    private static String webPage(Fragment page) {
        return shadowOf(((BaseWebFragment) page).webView).getLastLoadedUrl();
    }

    @Test
    public void legalPagesDoNotSellAndAboutOpenFromTheMenuDrawerAndTheirLinks() throws Exception {
        DeepLinks.init(context);
        ClientDictionary dictionary = AppManager.getDependencyProvider().provideClientDictionary();
        String terms = dictionary.getString(R.string.terms_of_service_url);

        Fragment legal = open(menu(dictionary.getString(R.string.legal_text)));
        assertTrue(legal instanceof LegalOptionFragment);
        assertEquals(terms, webPage(open(tap(legal, R.id.mobile_legal_menu_option_terms_condition))));
        assertEquals(dictionary.getString(R.string.privacy_policy_link_url),
                webPage(open(tap(legal, R.id.mobile_legal_menu_option_privacy_policy_text))));
        // the shop's terms link (its action sheet) shows the same terms
        assertEquals(terms, webPage(open(DeepLinks.getTerms())));

        // Do Not Sell: "learn more" opens the page of the Do Not Sell link
        Fragment doNotSell = open(DeepLinks.getDoNotSellPersonalInformation());
        assertEquals(dictionary.getString(R.string.dns_learn_more_link), webPage(open(tap(doNotSell, R.id.dns_learn_more_text))));

        Fragment about = open(menu(dictionary.getString(R.string.device_info)));
        assertTrue(((TextView) about.requireView().findViewById(R.id.app_version_value)).getText().toString()
                .startsWith(AppUtils.getCurrentAppVersion(context)));
    }

    /** An activity that the app takes for its launcher, so that later screens are not sent back to the splash. */
    public static class Launched extends Activity implements com.symerex.client.connect.core.util.LaunchActivity {
    }

    /** The privacy policy's web screen, recreated as on a rotation, still shows one page. */
    @Test
    public void aWebScreenRecreatedKeepsOnePage() {
        Robolectric.buildActivity(Launched.class).create();
        opened.add(Robolectric.buildActivity(WebViewActivity.class, new Intent(context, WebViewActivity.class)
                .putExtra("webViewUrl", context.getString(R.string.privacy_policy_link_url))).setup());
        opened.get(0).recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) ((Activity) opened.get(0).get()).findViewById(R.id.main_layout)).getChildCount());
    }
}
