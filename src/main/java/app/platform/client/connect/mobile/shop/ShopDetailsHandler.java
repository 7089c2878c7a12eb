/*
 * Supplies PurchaseManager with the stock purchase helpers: each factory override builds a new
 * PurchaseViewManager or PurchaseStates on every call. The constructor hands its context and login
 * controller straight to the superclass.
 */
package app.platform.client.connect.mobile.shop;

import android.content.Context;

import com.symerex.client.connect.core.login.LoginController;

import app.pricing.PurchaseManager;
import app.pricing.PurchaseStates;
import app.pricing.PurchaseViewManager;

/** The mobile app's purchase manager: the default purchase flow and its dialogs. */
public class ShopDetailsHandler extends PurchaseManager {

    public ShopDetailsHandler(Context context, LoginController loginController) {
        super(context, loginController);
    }

    /**
     * The view manager is bound to the argument, which need not be this instance.
     */
    @Override
    public PurchaseViewManager createPurchaseViewManager(PurchaseManager purchaseManager) {
        return new PurchaseViewManager(purchaseManager);
    }

    @Override
    public PurchaseStates createPurchaseStates(PurchaseManager purchaseManager) {
        return new PurchaseStates();
    }
}
