/*
 * Drives the shop's purchase flow against the back end from BackendStandIn. The vending manager is
 * given one raw offer and refreshed, and a dialog-backed alert controller replaces the shared
 * presenter. A purchase of that offer then ends in the error state. After the alert is dismissed,
 * an unsubscribe for the same offer must reach its listener's onFailure. tearDown restores the two
 * static fields the test overwrites.
 */
package app.pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.alert.Alert2;
import app.alert.AlertDialogController;
import app.alert.AlertPresenter;
import app.di.RestConnectorComponent;
import app.dictionary.ClientDictionary;
import app.display.PrefOverrides;
import app.platform.client.connect.mobile.shop.ShopDetailsHandler;
import app.vending.offers.OfferDetails;
import app.vending.offers.RawOffer;
import app.vending.purchase.PurchaseListener;
import backend.BackendStandIn;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.rest.MobiRestConnector;
import com.symerex.client.vending.VendingManager;
import com.symerex.client.vending.error.VendingException;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Single;

/** The shop: after a purchase that is not paid, the user can still unsubscribe. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseFlowTest {

    /**
     * Captured when the test object is built, so tearDown can put back whatever presenter was in
     * place before the test swapped in its own.
     */
    private final AlertPresenter presenter = Alert2.presenter;

    @After
    public void tearDown() {
        // Alert2.presenter gets its saved value back, but dependencyProvider goes to null, not to
        // what it held before the test.
        Alert2.presenter = presenter;
        AppManager.dependencyProvider = null;
    }

    @Test
    public void dismissingTheFailedPurchaseAlertLetsAnUnsubscribeRun() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppManager.appContext = context;
        PrefOverrides.init(context);
        MobiRestConnector rest = new MobiRestConnector("http", "127.0.0.1",
                HttpUrl.get(BackendStandIn.start(0)).port(), "carrier", "product", "1");
        VendingManager vending = VendingManager.getInstance();
        // The offer source yields a single raw offer, off-film, which is the id looked up below.
        vending.init(context, rest.getCoreServices(context), false, new HashMap<>(),
                () -> Single.just(Collections.singletonList(new RawOffer("off-film", "", Collections.<String>emptyList(), 0))), null);
        // Waits at most 20 seconds; the result of await is not checked.
        vending.refreshOffersAndSubscriptions().await(20, TimeUnit.SECONDS);
        ClientDictionary dictionary = new ClientDictionary(context, true);
        // Every method called on this proxy, whatever its name or arguments, returns the
        // dictionary.
        AppManager.dependencyProvider = (RestConnectorComponent) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RestConnectorComponent.class}, (proxy, method, args) -> dictionary);
        AlertDialogController alerts = new AlertDialogController(new android.app.Dialog(context));
        // The test keeps its own reference to this controller so it can dismiss the failure alert
        // later.
        Alert2.presenter = alerts;

        // the purchase is not paid: its alert shows and the flow rests in error
        PurchaseManager manager = new ShopDetailsHandler(context, null);
        OfferDetails film = vending.getOfferDetailsById("off-film");
        manager.beginPurchase(null, film, false, null);
        // Idling the main looper runs the work queued on it, so the state name is read only after
        // that work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("error", manager.machine.getCurrentStateName());

        // once the alert is dismissed, the unsubscribe reaches the back end
        alerts.dismissAlert();
        // A one-element array lets the anonymous listener hand the exception back to the test
        // method.
        VendingException[] answer = new VendingException[1];
        manager.unsubscribe(film, false, new PurchaseListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(VendingException e) {
                answer[0] = e;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // onSuccess leaves answer[0] null, so the test passes only if onFailure ran while the
        // looper was idled.
        assertNotNull(answer[0]);
    }
}
