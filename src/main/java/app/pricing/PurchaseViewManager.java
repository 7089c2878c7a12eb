/*
 * Builds alert dialogs from dictionary strings for the end of a purchase and for missing offer
 * details. Both failure dialogs call the shared PurchaseManager's finishError from their dismiss
 * listener, so finishError runs only after the user closes the alert, not when the dialog is
 * shown.
 */
package app.pricing;

import app.R;
import app.alert.AlertDialogFragment;
import app.dictionary.ClientDictionary;
import app.vending.purchase.PurchaseListener;

/** Tells the user how a purchase flow of {@link PurchaseManager} ended. */
public class PurchaseViewManager {

    public final PurchaseManager purchaseManager;

    public PurchaseViewManager(PurchaseManager purchaseManager) {
        this.purchaseManager = purchaseManager;
    }

    /**
     * A successful flow also tells the listener, when there is one. A failed flow ends in the
     * error state, which its alert's dismissal leaves.
     */
    public void showPurchaseFlowFinishedDialog(boolean isTrial, String billingCycle, boolean isSuccess,
                                               String purchaseName, PurchaseListener listener) {
        ClientDictionary dictionary = ClientDictionary.getInstance();
        String message;
        // Failure is checked first, so a failed trial still gets the failed message:
        // isSuccess=false with isTrial=true takes this branch.
        if (!isSuccess) {
            String error = purchaseManager.getErrorMessage();
            // A null error message becomes an empty string, so the format always gets two
            // arguments.
            message = dictionary.getString(R.string.purchase_failed_message, new Object[]{purchaseName,
                    error != null ? error : ""});
        } else if (isTrial) {
            message = dictionary.getString(R.string.purchase_trial_started_message, new Object[]{purchaseName, billingCycle});
        } else {
            message = dictionary.getString(R.string.purchase_success_message, new Object[]{purchaseName});
        }
        // Trial and paid successes share the subscribed title; only failure changes it.
        new AlertDialogFragment.AlertDialogBuilder()
                .title(dictionary.getString(isSuccess ? R.string.dialog_subscribed_title : R.string.purchase_failed_title))
                .message(message)
                .onDismissListener(isSuccess ? null : dialog -> purchaseManager.finishError())
                .show();
        // The listener is told right after show() is called, before the user has dismissed the
        // alert.
        if (isSuccess && listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * The same dismiss-to-finishError path as a failed purchase, with a generic data error text.
     */
    public void showNoOfferDetailsError() {
        ClientDictionary dictionary = ClientDictionary.getInstance();
        new AlertDialogFragment.AlertDialogBuilder()
                .title(dictionary.getString(R.string.data_error_title))
                .message(dictionary.getString(R.string.dialog_content_error_text))
                .onDismissListener(dialog -> purchaseManager.finishError())
                .show();
    }
}
