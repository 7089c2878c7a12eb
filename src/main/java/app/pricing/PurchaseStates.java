/*
 * Builds the purchase flow's states and allowed transitions on a PurchaseManager, with entry
 * actions that drive the flow forward. The actions share values through manager.machine under keys
 * such as "offerDetails", "sku_ids", "isTrial", "transactionCallback", "errorMessage" and
 * "lastRestingState", and move on by dispatching a transition by its "from~to" name.
 * initializePurchaseFlow must run before anything else, since state() and every action use the
 * manager field it sets. Vending answers arrive through listeners and are posted to the main
 * handler before they touch the machine or the dialogs.
 */
package app.pricing;

import android.os.Handler;
import android.os.Looper;

import com.symerex.client.vending.error.VendingException;

import java.util.List;

import app.statemachine.State;
import app.statemachine.StateAction;
import app.statemachine.Transition;
import app.util.StringUtils;
import app.vending.offers.OfferDetails;
import app.vending.purchase.PurchaseListener;

/**
 * The states and transitions of the purchase flow. A transition is named "from~to". The flow runs
 * itself from initializeFlow to the vending call; the vending answer ends it in idle or error.
 */
public class PurchaseStates {

    public State idle;
    public PurchaseManager manager;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void initializePurchaseFlow(final PurchaseManager manager) {
        // Set first: state() registers each new state through this field.
        this.manager = manager;
        // idle, accountCreation and error have no entry action, so reaching them only changes the
        // current state.
        idle = state("idle", null);
        State initializeFlow = state("initializeFlow", new StateAction() {
            @Override
            public void run() {
                resolveOffer();
            }
        });
        State readyToPurchase = state("readyToPurchase", new StateAction() {
            @Override
            public void run() {
                // Both resting states record themselves here, so the last one reached can be read
                // back later.
                manager.machine.set("lastRestingState", "readyToPurchase");
                // isTrial falls back to FALSE when it was never set.
                manager.subscribeOrStartTrial(manager.machine.get("isTrial", Boolean.class, Boolean.FALSE),
                        manager.machine.get("offerDetails", OfferDetails.class));
            }
        });
        State waitingToPurchase = state("waitingToPurchase", new StateAction() {
            @Override
            public void run() {
                manager.machine.set("lastRestingState", "waitingToPurchase");
            }
        });
        State payment = state("payment", new StateAction() {
            @Override
            public void run() {
                manager.processSubscription();
            }
        });
        State processingPayment = state("processingPayment", new StateAction() {
            @Override
            public void run() {
                purchase();
            }
        });
        State accountCreation = state("accountCreation", null);
        State unsubscribe = state("unsubscribe", new StateAction() {
            @Override
            public void run() {
                manager.processUnsubscribe();
            }
        });
        State processingUnsubscribe = state("processingUnsubscribe", new StateAction() {
            @Override
            public void run() {
                cancel();
            }
        });
        State error = state("error", null);

        // Each target adds one transition from the first state. idle lists itself, so "idle~idle"
        // is a valid dispatch. error and accountCreation lead only back to idle.
        link(idle, initializeFlow, idle, unsubscribe, accountCreation);
        link(initializeFlow, readyToPurchase, error);
        link(readyToPurchase, payment, waitingToPurchase, idle);
        link(waitingToPurchase, initializeFlow, payment, readyToPurchase, idle);
        link(payment, processingPayment, idle, readyToPurchase, waitingToPurchase);
        link(processingPayment, idle, error, accountCreation);
        link(accountCreation, idle);
        link(unsubscribe, processingUnsubscribe, idle);
        link(processingUnsubscribe, idle, error);
        link(error, idle);
    }

    public State getIdle() {
        return idle;
    }

    private State state(String name, StateAction entryAction) {
        State state = new State(name, entryAction, null);
        manager.addState(state);
        return state;
    }

    private void link(State from, State... targets) {
        for (State to : targets) {
            // The key joins both names, e.g. readyToPurchase to payment gives
            // "readyToPurchase~payment".
            manager.addTransition(from.getName() + "~" + to.getName(), new Transition(from, to, null));
        }
    }

    /** The offer comes from beginPurchase, or else from the content's SKU ids. */
    private void resolveOffer() {
        // Details already stored in the machine win. Only without them are the sku_ids looked up,
        // and the first offer returned is used: two offers for ["a","b"] give the first one.
        OfferDetails offerDetails = manager.machine.get("offerDetails", OfferDetails.class);
        List<?> skuIds = manager.machine.get("sku_ids", List.class);
        if (offerDetails == null && StringUtils.isValid(skuIds)) {
            @SuppressWarnings("unchecked")
            List<OfferDetails> offers = manager.vendingManager.getOfferDetailsBySkuIds((List<String>) skuIds, false);
            offerDetails = StringUtils.isValid(offers) ? offers.get(0) : null;
        }
        if (offerDetails == null) {
            // The error is shown before the flow moves to error and the transaction callback is
            // told.
            manager.viewManager.showNoOfferDetailsError();
            fail("initializeFlow~error", new VendingException(
                    com.symerex.client.vending.VendingManager.ErrorType.GENERIC_ERROR, "no_offer_details"));
            return;
        }
        // offerId is stored beside the details for later readers; the flow then advances on its
        // own.
        manager.machine.set("offerDetails", offerDetails);
        manager.machine.set("offerId", offerDetails.getOfferId());
        manager.machine.dispatch("initializeFlow~readyToPurchase");
    }

    private void purchase() {
        OfferDetails offerDetails = manager.machine.get("offerDetails", OfferDetails.class);
        List<String> skus = offerDetails.getSkus();
        // The first SKU is bought, or null is passed when the offer lists none.
        String skuId = StringUtils.isValid(skus) ? skus.get(0) : null;
        manager.vendingManager.purchase(offerDetails.getOfferId(), skuId, new PurchaseListener() {
            @Override
            public void onSuccess() {
                // Posted to the main looper, so the transition and the dialog run there and not on
                // the vending callback's thread.
                mainHandler.post(() -> {
                    manager.machine.dispatch("processingPayment~idle");
                    manager.showPurchaseFlowFinishedDialog(true);
                });
            }

            @Override
            public void onFailure(VendingException exception) {
                mainHandler.post(() -> {
                    // The message is stored before fail dispatches to error, so the error state
                    // can read it.
                    manager.machine.set("errorMessage", exception.getErrorMessage());
                    manager.showPurchaseFlowFinishedDialog(false);
                    fail("processingPayment~error", exception);
                });
            }
        });
    }

    private void cancel() {
        OfferDetails offerDetails = manager.machine.get("offerDetails", OfferDetails.class);
        manager.vendingManager.cancel(offerDetails.getOfferId(), new PurchaseListener() {
            @Override
            public void onSuccess() {
                mainHandler.post(() -> {
                    // The callback is read first, then told of success after the transition to
                    // idle is dispatched.
                    PurchaseListener callback = manager.machine.get("transactionCallback", PurchaseListener.class);
                    manager.machine.dispatch("processingUnsubscribe~idle");
                    if (callback != null) {
                        callback.onSuccess();
                    }
                });
            }

            @Override
            public void onFailure(VendingException exception) {
                mainHandler.post(() -> {
                    manager.machine.set("errorMessage", exception.getErrorMessage());
                    fail("processingUnsubscribe~error", exception);
                });
            }
        });
    }

    /**
     * Reads the callback, dispatches the given transition, then reports the exception; without a
     * callback only the report is skipped.
     */
    private void fail(String transition, VendingException exception) {
        PurchaseListener callback = manager.machine.get("transactionCallback", PurchaseListener.class);
        manager.machine.dispatch(transition);
        if (callback != null) {
            callback.onFailure(exception);
        }
    }
}
