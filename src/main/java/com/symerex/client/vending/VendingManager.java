/*
 * Central vending entry point, used as a lazily created singleton that combines offer details from
 * an OfferRepository, purchase records held by a DelegatingPurchaseService and prepaid billing
 * details fetched from CoreAPI. `init` must run before most calls. It sets the API, the offer
 * source, the refresher and the periodic refresher, and it resets the session to anonymous.
 * `switchToAuthenticated` and `switchToAnonymous` then move the session between modes, flag a
 * refresh in VendingState when the mode actually changes, and pass the mode on to the purchase
 * service. Billing details are loaded on background threads into a shared field that the
 * billing-date, shop and prepaid-pack queries read, with null meaning nothing has been loaded.
 */
package com.symerex.client.vending;

import android.content.Context;

import app.util.StringUtils;
import app.vending.offer.OfferPurchase;
import app.vending.offer.PeriodicRefresher;
import app.vending.offer.RawOffersProvider;
import app.vending.offer.Refresher;
import app.vending.offer.VendingDelegate;
import app.vending.db.PurchaseDatabase;
import app.vending.offers.OfferDetails;
import app.vending.offers.OfferRepository;
import app.vending.offers.OffersDataSource;
import app.vending.purchase.DelegatingPurchaseService;
import app.vending.purchase.PurchaseListener;
import app.vending.purchase.PurchasedDetails;

import com.symerex.client.auth.AuthController;
import com.symerex.client.rest.CoreAPI;
import com.symerex.client.rest.MobiRestUtility;
import com.symerex.client.rest.data.PrepaidBillingDetailsData;
import com.symerex.client.rest.data.RelatedOffer;
import com.symerex.client.rest.data.RelatedOfferDetail;
import com.symerex.client.rest.data.UpdateAdvancedPaymentPostData;
import com.symerex.client.rest.data.UpdateAdvancedPaymentResponse;
import com.symerex.client.vending.error.VendingException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import rx.functions.Action0;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

import retrofit2.Response;

public class VendingManager {
    public static final Logger logger = LoggerFactory.getLogger(VendingManager.class);
    public AuthController auth;
    public CoreAPI coreApi;
    public Context context;
    /**
     * Supplied by `init` and handed back unchanged by `getVendingDelegates`.
     */
    public Map<String, VendingDelegate> vendingDelegates;
    /**
     * Created once in the constructor and kept across every `init`; later calls only switch it
     * between anonymous and authenticated mode.
     */
    @NonNull
    public DelegatingPurchaseService purchases;
    /**
     * Null until `init`, which replaces it with a new OffersDataSource each time, so every reader
     * checks for null first.
     */
    public OfferRepository offerDetailsSource;
    public Refresher refresher;

    /**
     * Each `init` stops the previous instance before creating a new one, so two periodic refreshes
     * never run from the same manager.
     */
    public PeriodicRefresher periodicRefresher;

    /**
     * Null while anonymous; set by `switchToAuthenticated` and sent with every billing request.
     */
    public String profileId;
    public VendingState state;
    public boolean prepaidEnabled;
    /**
     * Written from background threads by `updatePrepaidBillingDetails`. Null means not loaded or
     * anonymous, and each query here defines its own default for that case.
     */
    public PrepaidBillingDetailsData prepaidBillingDetails;

    public Action0 refreshCallback;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static VendingManager getInstance() {
        if (VendingManager.instance == null) {
            VendingManager.instance = new VendingManager();
        }
        return VendingManager.instance;
    }

    public static VendingManager instance = null;

    @VisibleForTesting
    public VendingManager() {

        super();
        this.purchases = new DelegatingPurchaseService();
        this.state = new VendingState();
    }


    /**
     * Same as the three-argument cancel, with an empty order id.
     */
    public void cancel(String skuId, PurchaseListener purchaseListener) {
        cancel(skuId, "", purchaseListener);
    }

    /**
     * Wraps the caller's listener. When prepaid is enabled, a successful cancel first reloads
     * billing details, and the caller's `onSuccess` then runs on that billing thread. Failures go
     * straight through.
     */
    public void cancel(final String skuId, final String orderId, final PurchaseListener purchaseListener) {
        PurchaseListener listener = new PurchaseListener() {
            @Override
            public void onSuccess() {
                if (VendingManager.isPrepaidEnabled(VendingManager.this)) {
                    updatePrepaidBillingDetails(purchaseListener::onSuccess);
                } else {
                    purchaseListener.onSuccess();
                }
            }

            @Override
            public void onFailure(VendingException e) {
                purchaseListener.onFailure(e);
            }
        };
        purchases.cancel(skuId, orderId, listener);
    }

    public void cancelAdvancedPayment(final PurchaseListener purchaseListener) {
        // The request runs on a new thread, so both listener callbacks arrive off the caller's
        // thread.
        Thread advancePaymentCancelThread = new Thread() {
            @Override
            public void run() {
                Response<UpdateAdvancedPaymentResponse> response = null;
                try {
                    UpdateAdvancedPaymentPostData updateAdvancedPaymentPostData = new UpdateAdvancedPaymentPostData("D");
                    // Needs an authenticated session, because `auth` and `profileId` are only set
                    // by `switchToAuthenticated`.
                    response = coreApi.updateAdvancedPayments(auth.getAccessTokenBearer(), updateAdvancedPaymentPostData, profileId, "default")
                            .execute();

                    if (MobiRestUtility.isErrorResponse(response)) {
                        purchaseListener.onFailure(new VendingException(response));
                        return;
                    }

                    purchaseListener.onSuccess();

                } catch (IOException e) {
                    // If `execute` itself threw, `response` is still null when it is wrapped here.
                    purchaseListener.onFailure(new VendingException(response));

                }
            }
        };

        advancePaymentCancelThread.setName("cancelAdvancedPayment");
        advancePaymentCancelThread.start();
    }

    public void clearVendingCache(Context context) {
        // Deletes every stored purchase record through the database instance for the given
        // context.
        PurchaseDatabase.getInstance(context).destroyAllData();
    }

    @Nullable

    public Map<String, OfferDetails> getAllOfferDetails() {
        // Null before `init` has created the offer source.
        return offerDetailsSource != null ? offerDetailsSource.getOfferDetails() : null;
    }

    public Collection<PurchasedDetails> getAllPurchases() {
        return purchases.getAllPurchaseDetails().values();
    }

    public String getNextBillingDate() {
        // `next_mrc_date` is used as epoch milliseconds, and the current time stands in when no
        // details are loaded. For example, 0 formats as 01/01/1970 when the default time zone is
        // UTC.
        Date date = prepaidBillingDetails != null ? new Date(prepaidBillingDetails.next_mrc_date) : new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        return sdf.format(date);
    }

    public long getNextBillingDateInMilliseconds() {
        // Zero when no billing details are loaded.
        return prepaidBillingDetails != null ? prepaidBillingDetails.next_mrc_date : 0;
    }

    /**
     * Pairs the offer's details with whatever the purchase service holds for the same id. Null is
     * returned when the id is null or the offer is unknown, including before `init`.
     */
    public OfferPurchase getOffer(String offerId) {
        // exit if there isn't an offerId
        if (offerId == null) {
            return null;
        }

        // find the offer details
        OfferDetails offerDetails = offerDetailsSource != null ? offerDetailsSource.getOfferDetailsById(offerId) : null;

        // do we have offer details?

        if (offerDetails == null) {
            return null;
        }

        // get the purchase details for this offer
        PurchasedDetails purchasedDetails = purchases.getPurchasedDetails(offerId);

        return new OfferPurchase(offerDetails, purchasedDetails);
    }

    @Nullable
    public OfferDetails getOfferDetailsById(String offerId) {
        return offerDetailsSource != null ? offerDetailsSource.getOfferDetailsById(offerId) : null;
    }

    /**
     * Keeps offers whose purchased flag equals `purchased` and whose details contain the given
     * SKUs, with the match decided by the repository. The result is empty when there are no offers
     * or `skuIds` is null.
     */
    public List<OfferDetails> getOfferDetailsBySkuIds(List<String> skuIds, boolean purchased) {
        List<OfferDetails> offerDetailsList = new ArrayList<>();

        Map<String, OfferDetails> offerDetailsMap = offerDetailsSource != null ? offerDetailsSource.getOfferDetails() : null;

        if (offerDetailsMap != null && skuIds != null) {
            Set<String> keys = offerDetailsMap.keySet();
            for (String key : keys) {
                OfferPurchase offerPurchase = getOffer(key);
                // `getOffer` looks each key up again, so an offer removed from the source between
                // the two reads is skipped.
                if (offerPurchase != null && offerPurchase.isPurchased() == purchased && offerDetailsSource.checkOfferDetailsContainsSkuIds(offerPurchase.getOfferDetails(), skuIds)) {
                    offerDetailsList.add(offerPurchase.getOfferDetails());
                }
            }
        }
        return offerDetailsList;
    }

    public Map<String, OfferPurchase> getOffers() {
        Map<String, OfferPurchase> offerMap = new HashMap<>();

        Map<String, OfferDetails> offerDetailsMap = getAllOfferDetails();

        if (offerDetailsMap != null) {
            Set<String> keys = offerDetailsMap.keySet();
            for (String key : keys) {
                OfferPurchase purchase = getOffer(key);

                if (purchase != null) {
                    offerMap.put(key, purchase);
                }
            }

        }
        return offerMap;
    }

    /**
     * Precedence: a purchased or free SKU wins first, then a prepaid one, and otherwise the status
     * is NOT_PURCHASED.
     */
    public PurchaseStatus getPurchaseStatusBySkuIds(List<String> skuIds){
        if (getPurchasedSkuId(skuIds) != null) {
            return PurchaseStatus.PURCHASED;
        } else if (getPrepaidSkuId(skuIds) != null) {
            return PurchaseStatus.WAS_PREPAID;
        } else {
            return PurchaseStatus.NOT_PURCHASED;
        }
    }

    public List<String> getPurchasedOrInTrialOfferIds() {
        List<String> offerIds = new ArrayList<>();
        Map<String, OfferPurchase> offerPurchaseMap = getOffers();
        Set<Map.Entry<String, OfferPurchase>> entrySet = offerPurchaseMap.entrySet();

        for (Map.Entry<String, OfferPurchase> entry : entrySet) {
            OfferPurchase offerPurchase = entry.getValue();
            // The id added is the one reported by the OfferPurchase, not the map key.
            if (offerPurchase.isPurchased() || offerPurchase.isInTrial()) {
                offerIds.add(offerPurchase.getOfferId());
            }
        }
        return offerIds;
    }

    public String getPurchasedSkuId(List<String> skuIds) {
        // A SKU the repository reports as free counts as purchased before any real purchase record
        // is checked.
        String freeSkuId = offerDetailsSource != null ? offerDetailsSource.getFreeSkuId(skuIds) : null;
        if (freeSkuId != null) {
            return freeSkuId;
        }
        return purchases.getPurchasedSkuId(skuIds);
    }

    public List<OfferPurchase> getSortedOffers() {
        List<OfferPurchase> offerList = new ArrayList<>();

        Map<String, OfferDetails> offerDetailsMap = getAllOfferDetails();

        if (offerDetailsMap != null) {
            Set<String> keys = offerDetailsMap.keySet();
            for (String key : keys) {
                OfferPurchase purchase = getOffer(key);

                if (purchase != null) {
                    offerList.add(purchase);
                }
            }

        }

        // Ascending by display position. The sort is stable, so offers with equal positions keep
        // the order in which the map was iterated.
        Collections.sort(offerList, (offerPurchase, t1) -> Long.compare(offerPurchase.getOfferDetails().getDisplayPosition(), t1.getOfferDetails().getDisplayPosition()));

        return offerList;
    }

    public VendingState getState() {
        return state;
    }

    public Map<String, VendingDelegate> getVendingDelegates() {
        return vendingDelegates;
    }

    public boolean hasAdvancedPaymentOption() {
        // True only when details are loaded and the advance-payment flag is set.
        return prepaidBillingDetails != null && prepaidBillingDetails.is_paid_advance_payment ? true : false;
    }

    public Boolean hasFuturePlanChange() {
        // Unboxed through `&&`, so this never returns a null Boolean; it is false when details are
        // missing.
        return prepaidBillingDetails != null && prepaidBillingDetails.is_future_plan_change;
    }

    public boolean hasPrepaidPack() {
        // Requires an uninterrupted subscriber with status "A" and a pending future plan change.
        // `isShopEnabled` has the same first two conditions but requires no plan change, so the
        // two are never both true once details are loaded.
        return prepaidBillingDetails != null &&
                !prepaidBillingDetails.interrupted_flag &&
                "A".equals(prepaidBillingDetails.subscriber_status) && hasFuturePlanChange();
    }

    public void init(
            final Context context,
            @NonNull final CoreAPI coreAPI,
            boolean prepaidEnabled,
            final Map<String, VendingDelegate> vendingDelegates,
            final RawOffersProvider rawOffersProvider,
            @Nullable final Action0 refreshCallback) {
        logger.trace("Init is called");
        // Every `init` starts the session anonymous and drops auth, profile and billing data, so a
        // later `switchToAuthenticated` is needed again.
        this.profileId = null;
        this.auth = null;
        this.context = context;
        this.coreApi = coreAPI;
        // A fresh source means offers loaded before this `init` are no longer seen until the next
        // refresh.
        this.offerDetailsSource = new OffersDataSource(coreAPI);
        this.prepaidEnabled = prepaidEnabled;
        this.vendingDelegates = vendingDelegates;
        this.refreshCallback = refreshCallback;

        this.purchases.switchToAnonymous();
        this.prepaidBillingDetails = null;
        this.state.setIsInitialized(true);
        this.state.setIsAnonymous(true);
        // The refresher gets billing reload as a Completable, which completes at once when prepaid
        // is disabled.
        this.refresher = new Refresher(
                offerDetailsSource,
                purchases,
                state,
                rawOffersProvider,
                () -> updatePrepaidBillingDetailsObservable(),
                refreshCallback);

        // replace any refresher left over from a previous init
        if (periodicRefresher != null) {
            periodicRefresher.stopPeriodicRefresh();
        }
        periodicRefresher = new PeriodicRefresher(refresher);
    }

    public boolean isShopEnabled() {
        // With no billing details the shop is open. For example, while anonymous
        // `prepaidBillingDetails` is null, so this returns true. Once details are loaded, the shop
        // also needs an uninterrupted subscriber with status "A" and no future plan change.
        return prepaidBillingDetails == null || (!prepaidBillingDetails.interrupted_flag &&
                "A".equals(prepaidBillingDetails.subscriber_status) && hasFuturePlanChange() == false);
    }

    public void prepaidPurchase(final String skuId, boolean updatedBillingDate, final PurchaseListener purchaseListener) {
        String formattedBillingDate = null;
        // The billing date is only sent when the caller asks for it and details are loaded;
        // otherwise null goes to the purchase service.
        if (updatedBillingDate && prepaidBillingDetails != null) {
            // Full timestamp with milliseconds and a zone offset, built from the same
            // `next_mrc_date` milliseconds.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ");
            formattedBillingDate = sdf.format(new Date(prepaidBillingDetails.next_mrc_date));
        }

        PurchaseListener listener = new PurchaseListener() {
            @Override
            public void onSuccess() {
                // Unlike cancel, this reloads billing details without checking `prepaidEnabled`,
                // and the caller's `onSuccess` waits for that reload.
                updatePrepaidBillingDetails(purchaseListener::onSuccess);
            }

            @Override
            public void onFailure(VendingException exception) {
                purchaseListener.onFailure(exception);
            }
        };
        purchases.purchase(skuId, formattedBillingDate, null, listener);
    }

    public void purchase(final String skuId, final String purchaseId, final PurchaseListener purchaseListener) {
        // Plain purchase, passed to the purchase service without any billing reload.
        purchases.purchase(skuId, purchaseId, purchaseListener);
    }

    public rx.Completable refreshOffersAndSubscriptions() {
        // Both refresh calls need `init` first, because the refresher is created there.
        return refresher.refreshOffersAndSubscriptions();
    }

    public rx.Completable refreshSubscriptions() {
        return refresher.refreshSubscriptions();
    }

    public rx.Observable<Map<String, PurchasedDetails>> requestPurchasedDetailsObservable() {
        return this.purchases.getPurchaseDetailsObservable();
    }

    public rx.Observable<Map<String, List<String>>> requestRelatedOffers(List<String> offerIds) {
        // The ids are sent as one comma-separated value. The response becomes a map from
        // `offer_id` to its related ids; a null response yields an empty map, and a repeated
        // `offer_id` keeps its last entry.
        return coreApi.getRelatedOffers(StringUtils.listToCSV(offerIds))
                .map(relatedOffersResponse -> {
                    Map<String, List<String>> relatedOffers = new HashMap<>();
                    if (relatedOffersResponse == null) {
                        return relatedOffers;
                    }

                    for (RelatedOffer relatedOffer : relatedOffersResponse.related_offers) {
                        List<String> offerIds1 = new ArrayList<>();
                        for (RelatedOfferDetail relatedOfferDetail : relatedOffer.related_offer_details) {
                            offerIds1.add(relatedOfferDetail.related_offer_id);
                        }
                        relatedOffers.put(relatedOffer.offer_id, offerIds1);
                    }
                    return relatedOffers;
                });
    }

    public void startPeriodicRefresh(int intervalInSecond, rx.functions.Action1<Boolean> refreshResult) {
        // Interval is in seconds; `init` must have created the periodic refresher.
        periodicRefresher.startPeriodicRefresh(intervalInSecond, refreshResult);
    }


    public void stopPeriodicRefresh() {
        periodicRefresher.stopPeriodicRefresh();
    }

    public void switchToAnonymous() {
        logger.info("Switching to Anonymous");

        // Only a real change from authenticated marks a refresh, so repeated calls do not force
        // extra refreshes.
        if (!state.isAnonymous()) {
            state.setRefreshState(VendingState.RefreshState.NEEDS_REFRESH);
        }

        state.setIsAnonymous(true);

        this.auth = null;
        this.profileId = null;
        this.purchases.switchToAnonymous();
        this.prepaidBillingDetails = null;
    }

    public void switchToAuthenticated(final String profileId, final AuthController auth) {
        logger.info("Switching to Authenticated");

        // Same rule in the other direction: only leaving anonymous mode marks a refresh.
        if ((state.isAnonymous())) {
            state.setRefreshState(VendingState.RefreshState.NEEDS_REFRESH);
        }

        state.setIsAnonymous(false);
        this.auth = auth;
        this.profileId = profileId;

        // Passes the context and API stored by `init`, so `init` must come before this call.
        this.purchases.switchToAuthenticated(this, context, coreApi, profileId, auth, prepaidEnabled, refreshCallback);
    }

    public void updatePrepaidBillingDetails(Runnable callback) {
        Thread updatePrepaidBillingDetailsThread = new Thread() {
            public void run() {
                Response<PrepaidBillingDetailsData> response = null;
                try {
                    // Blocking call, made on the thread started below.
                    response = coreApi.getPrepaidBillingDetails(auth.getAccessTokenBearer(), profileId).execute();

                    if (!MobiRestUtility.isErrorResponse(response)) {
                        // On success the body replaces the stored details. The `return` still
                        // passes through `finally`, so the callback runs.
                        prepaidBillingDetails = response.body();
                        return;
                    }

                    // A server error leaves the previous details in place; only a network failure
                    // clears them below.
                    logger.error("VendingManager, updatePrepaidBillingDetails(), Exception! mCoreAPI={}, mAuth={}, mProfileId={}, Server error={}", coreApi, auth, profileId, response.message());

                } catch (IOException e) {
                    prepaidBillingDetails = null;
                    logger.error("VendingManager, updatePrepaidBillingDetails(), Exception! mCoreAPI={}, mAuth={}, mProfileId={}, Network error={}", coreApi, auth, profileId, e.getMessage());
                } finally {
                    // Runs exactly once whatever the outcome, on the background thread; callers
                    // therefore cannot tell success from failure through it.
                    callback.run();
                }
            }
        };
        updatePrepaidBillingDetailsThread.setName("PrepaidBillingDetailsThread");
        updatePrepaidBillingDetailsThread.start();
    }

    @NonNull
    private rx.Completable updatePrepaidBillingDetailsObservable() {
        if (!prepaidEnabled) {
            return rx.Completable.complete();
        }

        return rx.Completable.create(
                subscriber -> updatePrepaidBillingDetails(() -> {
                    logger.info("Updated Prepaid Billing Details.");
                    subscriber.onCompleted();
                })
        );
    }

    private String getPrepaidSkuId(List<String> skuIds) {
        return purchases.getPrepaidSkuId(skuIds);
    }

    public static boolean isPrepaidEnabled(VendingManager manager) {
        return manager.prepaidEnabled;
    }

    public boolean isMhdOfferPurchased() {
        // Picks the first offer whose purchase type is "mhd", ignoring case, in the map's
        // iteration order, and reports whether that offer is purchased. It is false when there is
        // no such offer or no offer source.
        Map<String, OfferDetails> offerDetailMap = null;
        String mhdOfferId = null;
        offerDetailMap = offerDetailsSource != null ? offerDetailsSource.getOfferDetails() : null;
        if (offerDetailMap != null) {
            Iterator<OfferDetails> iterator = offerDetailMap.values().iterator();

            while (iterator.hasNext()) {
                OfferDetails offerDetails = iterator.next();
                if ("mhd".equalsIgnoreCase(offerDetails.getPurchaseType())) {
                    mhdOfferId = offerDetails.getOfferId();
                    break;
                }
            }
        }

        return mhdOfferId != null && this.getOffer(mhdOfferId).isPurchased();
    }

    public boolean isPurchasedBySkuIds(List<String> skuIds){
        // WAS_PREPAID counts as not purchased here.
        return getPurchaseStatusBySkuIds(skuIds) == PurchaseStatus.PURCHASED;
    }

    public static enum ErrorType {
        GENERIC_ERROR,
        THIRD_PARTY_ERROR,
        NETWORK_ERROR,
        SERVER_ERROR;

        private ErrorType() {
        }
    }

    /**
     * Result values of `getPurchaseStatusBySkuIds`, in the order that method checks them except
     * for NOT_PURCHASED, which is the fallback.
     */
    public static enum PurchaseStatus {
        PURCHASED,
        NOT_PURCHASED,
        WAS_PREPAID;

        private PurchaseStatus() {
        }
    }
}
