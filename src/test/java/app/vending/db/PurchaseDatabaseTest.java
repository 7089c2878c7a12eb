/*
 * Checks that PurchaseDatabase stores a PurchasedData row under a type key, reads back every field
 * including the sku id list and the trial data, replaces a row that has the same offer_id, and
 * deletes rows by offer_id.
 */
package app.vending.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.symerex.client.rest.data.PurchasedData;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseDatabaseTest {

    /**
     * The helper fixes has_trial and trial_end_time so the read-back can confirm those fields
     * survive storage, and the varargs skuIds become the sku_ids list.
     */
    private static PurchasedData purchase(String offerId, String status, String... skuIds) {
        PurchasedData purchase = new PurchasedData();
        purchase.offer_id = offerId;
        purchase.status = status;
        purchase.has_trial = true;
        purchase.trial_end_time = 1700000000L;
        purchase.sku_ids = Arrays.asList(skuIds);
        return purchase;
    }

    @Test
    public void storedPurchaseIsReadBackReplacedByOfferIdAndRemoved() {
        PurchaseDatabase db = new PurchaseDatabase(RuntimeEnvironment.getApplication());

        assertTrue(db.insertPurchase("content", purchase("pack1", "A", "sku1", "sku2")));
        List<PurchasedData> read = db.getPurchases("content");
        assertEquals(1, read.size());
        assertEquals("pack1", read.get(0).offer_id);
        // The two sku ids come back as an equal list in the same order.
        assertEquals(Arrays.asList("sku1", "sku2"), read.get(0).sku_ids);
        assertTrue(read.get(0).has_trial);
        assertEquals(1700000000L, read.get(0).trial_end_time);

        // offer_id is the key: a second row for the same offer replaces the first
        db.insertPurchase("content", purchase("pack1", "C", "sku1"));
        read = db.getPurchases("content");
        assertEquals(1, read.size());
        assertEquals("C", read.get(0).status);

        // removePurchaseDataByOfferId returns true here, and the content list is empty afterwards.
        assertTrue(db.removePurchaseDataByOfferId("pack1"));
        assertEquals(0, db.getPurchases("content").size());
        db.close();
    }
}
