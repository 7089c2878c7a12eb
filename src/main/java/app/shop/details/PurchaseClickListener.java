/*
 * Handles a click on an offer's purchase button by checking preconditions in order. A logged-out
 * user is sent to interactive login, and a vending state that is not yet refreshed starts a
 * refresh. Only when both checks pass does the click proceed. With checkLocation set, it runs the
 * location check and LocationCheckCallback starts the purchase on success; otherwise it opens the
 * offer's action sheet. The login and refresh branches end the click, so the user must click again
 * afterwards.
 */
package app.shop.details;

import android.app.Activity;
import android.view.View;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.vending.VendingManager;

import app.authorization.checks.VendingUpdateCheck;
import app.logging.AppLogger;
import app.vending.offer.OfferPurchase;

import rx.SingleSubscriber;

public final class PurchaseClickListener implements android.view.View.OnClickListener {
    /**
     * Public so that LocationCheckCallback can read the activity, the offer and the trial flag
     * when the check succeeds.
     */
    public final OfferPurchase offerPurchase;
    public final Activity activity;
    public final boolean checkLocation;
    public final boolean isTrial;
    
    public PurchaseClickListener(final Activity activity,
                                 final boolean checkLocation,
                                 final OfferPurchase offerPurchase,
                                 final boolean isTrial) {
        this.activity = activity;
        this.checkLocation = checkLocation;
        this.offerPurchase = offerPurchase;
        this.isTrial = isTrial;
    }
    
    @Override
    public void onClick(final View v) {
        LoginController loginController = AppManager.getDependencyProvider().provideLoginController();
        if (loginController.getLoginStatus() != LoginStatus.LoggedIn) {
            AppLogger.getLog().i(ShopActions.getLogTag(), "purchase button click - forcing interactive login");
    
            loginController.forceInteractiveLogin();
        } else if (!VendingManager.getInstance().getState().isRefreshed()) {
    
            // Success is ignored and only failures are logged, so the purchase does not resume by
            // itself after the refresh.
            new VendingUpdateCheck(activity).startResolution().toSingle().subscribe(new SingleSubscriber<Boolean>() {
                @Override
                public void onSuccess(Boolean value) {
    
                }
        
                @Override
                public void onError(Throwable error) {
                    AppLogger.getLog().e("VendingManager",
                            "Failed to Refresh Vending with exception: " + error);
                }
            });
        } else {
            // ShopActions.bindPurchaseButton sets this true for subscribe and trial buttons and
            // false for manage buttons.
            if (this.checkLocation) {
                AppManager.getDependencyProvider().provideLocationChecker().checkUserLocation(activity, new
                        LocationCheckCallback(this));
            } else {
                ShopActions.showOfferActions(activity, this.offerPurchase);
            }
        }
    }
}
