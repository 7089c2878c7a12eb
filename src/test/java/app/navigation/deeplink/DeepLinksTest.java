package app.navigation.deeplink;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.res.Configuration;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.symerex.client.connect.core.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.content.catalog.DeviceInfo;
import app.di.RestConnectorComponent;

/** The links that DeepLinks builds open the right screen through the manifest's intent filters. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinksTest {

    private Context context;

    /**
     * Not screen links, and links to screens this program doesn't have (getTerms and getOfferDetailsChild are
     * still called by the shop: README, known gaps).
     */
    private static final Set<String> NOT_SCREENS = Set.of("getScheme", "getDeepLinkParam", "getFullGuide", "getOTTApps",
            "getKids", "getNews", "getSports", "getFree", "getEasterEgg", "getHistory", "getTerms", "getOfferDetailsChild",
            "getVideos");

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        if (RuntimeEnvironment.getQualifiers().contains("television")) {
            // Robolectric's UiModeManager doesn't follow the qualifier; a TV reports this mode type.
            shadowOf((UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE))
                    .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        }
        DeviceInfo device = new DeviceInfo(context);
        AppManager.dependencyProvider = (RestConnectorComponent) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RestConnectorComponent.class}, (proxy, method, args) -> device);
        DeepLinks.init(context);
    }

    /** The activity that the app's own navigation (Navigator2: ACTION_VIEW in this package) opens for a link. */
    private String screenOf(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        return info == null ? null : info.activityInfo.name.replaceAll(".*\\.", "");
    }

    /** Every screen link without arguments opens some screen of the app. */
    private List<String> unresolvedScreenLinks() throws Exception {
        List<String> unresolved = new ArrayList<>();
        for (Method m : DeepLinks.class.getDeclaredMethods()) {
            if (Modifier.isPublic(m.getModifiers()) && m.getParameterCount() == 0 && m.getReturnType() == String.class
                    && !NOT_SCREENS.contains(m.getName())) {
                String link = (String) m.invoke(null);
                if (screenOf(link) == null) {
                    unresolved.add(m.getName() + " " + link);
                }
            }
        }
        return unresolved;
    }

    @Test
    public void phoneLinksOpenTheirScreens() throws Exception {
        assertEquals("MovieDetailsActivity", screenOf(DeepLinks.getMovieDetails("m 1", "vod", "abc")));
        assertEquals("MainActivity", screenOf(DeepLinks.getHome() + DeepLinks.getDeepLinkParam()));
        assertEquals(new ArrayList<>(), unresolvedScreenLinks());
    }

    @Test
    @Config(qualifiers = "television")
    public void tvLinksOpenTheShell() throws Exception {
        assertEquals("MainShellActivity", screenOf(DeepLinks.getMovieDetails("m 1", "vod", "abc")));
        assertEquals("MainShellActivity", screenOf(DeepLinks.getTVLivePlayback("c1")));
        assertEquals(new ArrayList<>(), unresolvedScreenLinks());
    }
}
