/*
 * Runs VendingManager against the back end that BackendStandIn.start(0) serves. It loads three
 * offers from a supplier lambda, refreshes their details and checks the sort order and the free
 * and premium sets. It then checks purchase status on two catalogue items fetched through the
 * guide service, and that a purchase with no signed-in account fails. Setup sets
 * AppManager.appContext and PrefOverrides before it builds the connector and the manager, and the
 * purchase checks come after the refresh that loaded the offers.
 */
package com.symerex.client.vending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.content.catalog.OfferHelper;
import app.query.InventoryIds;
import app.display.PrefOverrides;
import app.pricing.PurchaseChecks;
import app.query.SearchRepository;
import app.vending.offers.RawOffer;
import app.vending.purchase.PurchaseListener;
import backend.BackendStandIn;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.rest.MobiRestConnector;
import com.symerex.client.vending.error.VendingException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Single;

/** The shop: offers loaded from the back end, purchase checks, and a purchase that is not paid. */
@RunWith(RobolectricTestRunner.class)
public class VendingManagerTest {

    /**
     * Makes an offer that differs from the others only in its id and display position; the other
     * two arguments are left empty.
     */
    private static RawOffer raw(String id, long position) {
        return new RawOffer(id, "", Collections.<String>emptyList(), position);
    }

    @Test
    public void offersLoadAndOnlyTheFreeOfferCountsAsPurchasedWhileAnonymous() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppManager.appContext = context;
        PrefOverrides.init(context);
        // The connector's port is read back from the URL that BackendStandIn.start(0) returns.
        MobiRestConnector rest = new MobiRestConnector("http", "127.0.0.1",
                HttpUrl.get(BackendStandIn.start(0)).port(), "carrier", "product", "1");

        VendingManager vending = VendingManager.getInstance();
        // The supplier gives the offers in positions 2, 1, 0. The sorted result off-basic,
        // off-film, off-free therefore shows that the list was reordered by position, not passed
        // through.
        vending.init(context, rest.getCoreServices(context), false, new HashMap<>(),
                () -> Single.just(Arrays.asList(raw("off-free", 2), raw("off-film", 1), raw("off-basic", 0))), null);
        // The test fails unless await reports that the refresh completed within 20 seconds.
        assertTrue(vending.refreshOffersAndSubscriptions().await(20, TimeUnit.SECONDS));

        // the offers come back in display position, their details from the back end
        List<String> sorted = new ArrayList<>();
        vending.getSortedOffers().forEach(o -> sorted.add(o.getOfferId()));
        assertEquals(Arrays.asList("off-basic", "off-film", "off-free"), sorted);
        assertEquals("Film Pack", vending.getOfferDetailsById("off-film").getName());
        assertEquals(Collections.singletonList("off-free"), OfferHelper.getFreeOfferIds());
        // With no account signed in, the free offer is the only one counted as purchased or in
        // trial.
        assertEquals(Collections.singletonList("off-free"), vending.getPurchasedOrInTrialOfferIds());
        List<String> premium = OfferHelper.getPremiumOfferIds();
        // The premium list is sorted before the comparison so that only its members are checked,
        // not the order the helper returns them in.
        Collections.sort(premium);
        assertEquals(Arrays.asList("off-basic", "off-film"), premium);

        // purchase checks on the catalogue's own items: a free movie plays, a film-pack movie doesn't
        SearchRepository guide = new SearchRepository(rest.getGuideServices(context), null, null);
        // The items are read by index below: index 0 is expected to be mv-picnic and index 1
        // mv-harbor, in request order.
        List<ContentData> movies = guide.getInventories(new InventoryIds(Arrays.asList("mv-picnic", "mv-harbor")))
                .toBlocking().single().getItems();
        assertTrue(PurchaseChecks.isPurchased(movies.get(0)));
        assertFalse(PurchaseChecks.isPurchased(movies.get(1)));
        // A null item counts as not purchased instead of throwing.
        assertFalse(PurchaseChecks.isPurchased(null));

        // a purchase without a signed-in account fails and buys nothing
        VendingException[] failure = new VendingException[1];
        vending.purchase("off-film", null, new PurchaseListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(VendingException e) {
                failure[0] = e;
            }
        });
        // This check runs right after purchase() returns, so it expects the failure to be reported
        // synchronously when no account is signed in.
        assertTrue(failure[0] != null);
        assertFalse(vending.getOffer("off-film").isPurchased());
    }
}
