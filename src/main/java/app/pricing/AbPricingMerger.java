package app.pricing;

import android.util.Log;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.vending.VendingManager;
import com.symerex.client.vending.constants.VendingConstants;

import app.experiments.ExperimentRegistry;
import app.vending.offers.RawOffer;
import app.vending.purchase.PurchasedDetails;

import rx.Observable;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 内容套餐产品，用来为A/B测试的offer替换普通的offer。
 */
public class AbPricingMerger {

    public static final String TAG = "l";
    public static AbPricingMerger instance = null;
    // A/B测试offer全局Map
    public Map<String, String> alternativeOffers = new HashMap<>();

    /**
     * Returns the one shared instance, created on first call. Its alternativeOffers map is shared
     * by every caller and is overwritten by each merge.
     */
    public static AbPricingMerger getInstance() {
        if (instance == null) {
            instance = new AbPricingMerger();
        }
        return instance;
    }

    /**
     * Returns the id recorded for offerId by the last merge, or offerId itself when there is none.
     * For example, with {"a" -> "b"}, "a" gives "b" and "c" gives "c".
     */
    public String getAlternativeOfferIfAvailable(String offerId) {
        String alternativeOfferId = alternativeOffers.get(offerId);
        return alternativeOfferId != null ? alternativeOfferId : offerId;
    }

    /*
     *           Merging algorithm:
     * Take A (a/b test map from experiment model).
     * Take B (purchase data from vending model).
     * Take C (map of original offers from offers' aggregator).
     * Take D (related offers).
     *
     * 1. Iterating through all offer ids in A. If an offer is not purchased or its purchase
     * is expired, replace the original offer in C with its alternative offer and add the pair
     * to E (map of alternative offers [original offer, alternative offer]).
     *
     * 2. Iterating through purchased offer ids in B. If an offer is not in C, has related
     * offers in D and neither it nor any of its related offers is in A, find the first related
     * offer, which is in C, replace it with the purchased offer and add the pair to E.
     *
     * 3. Return the offers of C as the final list.
     */
    private Observable<List<RawOffer>> mergeOffers(
            Map<String, String> abTestMappings,
            Map<String, PurchasedDetails> purchasedOffers,
            Map<String, RawOffer> originalOffers,
            Map<String, List<String>> relatedOffers) {
        Log.d(TAG, "AB Pricing Test: Starting merging offer ids into final list...");
        Log.d(TAG, "AB Pricing Test: Original offers from aggregator: " + originalOffers);

        // Step one. An offer with no purchase record has a null status and is swapped, as is one
        // whose status is EXPIRED. Any other status keeps the original offer in the list.
        for (String originalOfferId : abTestMappings.keySet()) {
            PurchasedDetails purchaseDetails = purchasedOffers.get(originalOfferId);
            VendingConstants.PURCHASED_STATUS status = null;

            if (purchaseDetails != null) {
                status = VendingConstants.PURCHASED_STATUS.fromString(purchaseDetails.getStatus());
            }

            if (status == null || status == VendingConstants.PURCHASED_STATUS.EXPIRED) {
                String alternativeOfferId = abTestMappings.get(originalOfferId);
                // The alternative copies the original's thumbnail and display position, so it
                // takes over the original's slot.
                RawOffer originalOffer = originalOffers.get(originalOfferId);
                RawOffer alternativeOffer = new RawOffer(
                        alternativeOfferId,
                        originalOffer.getThumbnailId(),
                        originalOffer.getThumbnailFormats(),
                        originalOffer.getDisplayPosition()
                );
                // Adding an alternative offer
                originalOffers.put(alternativeOfferId, alternativeOffer);
                // Removing original offer id
                originalOffers.remove(originalOfferId);
                // Adding offers' mapping to a global map of original offer id -> alternative offer id
                alternativeOffers.put(originalOfferId, alternativeOfferId);
            }
        }

        // Step two. Purchased offers already in the list, including those kept by step one, are
        // skipped here.
        for (String purchasedOfferId : purchasedOffers.keySet()) {
            List<String> alternateOffers = relatedOffers.get(purchasedOfferId);
            // Checking that there is no original offer, which can be directly added
            if (originalOffers.get(purchasedOfferId) == null) {
                // Checking that neither the purchased offer nor its related offers
                // were handled on step one of merging process
                if (alternateOffers != null
                        && !hasOfferOrAlternative(abTestMappings, purchasedOfferId, alternateOffers)) {
                    // Iterating through a list of related offers
                    // to find the one, which comes from offer aggregator
                    RawOffer originalOffer = null;

                    // Matches are checked in the order of the related-offers list, so the first
                    // related id found in the list decides which slot is replaced.
                    for (String alternateOfferId : alternateOffers) {
                        if (originalOffers.containsKey(alternateOfferId)) {
                            originalOffer = originalOffers.get(alternateOfferId);
                            break;
                        }
                    }

                    // The purchased offer is not added when none of its related offers is in the
                    // list. The list is left as it was.
                    if (originalOffer == null) {
                        // We have a problem here
                        Log.e(TAG, "AB Pricing Test: Winner offer is not found," +
                                " while one of the alternatives was purchased! Purchased offer id: "
                                + purchasedOfferId);
                    } else {
                        RawOffer alternativeOffer = new RawOffer(
                                purchasedOfferId,
                                originalOffer.getThumbnailId(),
                                originalOffer.getThumbnailFormats(),
                                originalOffer.getDisplayPosition()
                        );
                        // Adding an alternative offer
                        originalOffers.put(purchasedOfferId, alternativeOffer);
                        // Removing original offer
                        originalOffers.remove(originalOffer.getOfferId());
                        // Adding offers' mapping to a global map of original offer id -> alternative offer id
                        alternativeOffers.put(originalOffer.getOfferId(), purchasedOfferId);
                    }
                }
            }
        }

        Log.d(TAG, "AB Pricing Test: AB Test mappings: " + abTestMappings);
        Log.d(TAG, "AB Pricing Test: Related offers: " + relatedOffers);
        Log.d(TAG, "AB Pricing Test: Purchase details: " + purchasedOffers);
        Log.d(TAG, "AB Pricing Test: Final modified list of offers: " + originalOffers);
        Log.d(TAG, "AB Pricing Test: Merging of offer ids is completed!");
        // The list order follows HashMap iteration, not the input order. Each offer carries its
        // display position instead.
        return Observable.from(originalOffers.values())
                .toList();
    }

    // Checks if the purchased offer or any of its related offers is in the a/b test mappings
    private boolean hasOfferOrAlternative(
            Map<String, String> abTestMappings,
            String purchasedOfferId,
            List<String> alternateOffers) {
        // Only keys are checked, which are the original ids that have an override. Alternative ids
        // are not checked.
        if (abTestMappings.containsKey(purchasedOfferId)) {
            return true;
        } else {
            for (String alternativeOfferId : alternateOffers) {
                if (abTestMappings.containsKey(alternativeOfferId)) {
                    return true;
                }
            }
        }
        return false;
    }


    // Maps offers' raw data by its offer id
    private Map<String, RawOffer> mapOffersById(List<RawOffer> offers) {
        // If two offers share an id, the later one replaces the earlier.
        Map<String, RawOffer> mappedOffers = new HashMap<>();
        for (RawOffer offer : offers) {
            mappedOffers.put(offer.getOfferId(), offer);
        }
        return mappedOffers;
    }

    // Maps offer ids to their experiment model overrides, only for those offers for which there is an override
    private Map<String, String> fetchOfferOverrides(Set<String> offerIds) {
        ExperimentRegistry experimentModel = AppManager.getModels().getExperimentModel();
        // Creating a map of overridden offer ids: [ORIGINAL_ID:ACTIVE_ID]
        // Where ORIGINAL_ID is an original offer id,
        // and ACTIVE_ID is an alternative offer id among a/b test offers
        Map<String, String> abTestMapping = new HashMap<>();
        // Building a map of offer overrides if there are a/b tests
        String alternativeOfferId;
        // The key is "offer_id_" plus the offer id, and the offer id is the default. For example,
        // for offer "x" a returned "y" yields x -> y, while a returned "x" means there is no test.
        for (String offerId : offerIds) {
            // In fact, 2nd offer id param is a default value and serves as an identifier of an original offer
            alternativeOfferId = experimentModel.getValue(
                    "offer_id_"
                            + offerId,
                    offerId);
            if (!alternativeOfferId.equals(offerId)) {
                // Is used to provide possibility to replace and render later an alternative offer in the list instead of an original one
                abTestMapping.put(offerId, alternativeOfferId);
            }
        }

        return abTestMapping;
    }

    /**
     * This is an inner class, so every transform reads and rewrites the enclosing instance's
     * alternativeOffers.
     */
    public class AbPricingTransform implements Func1<List<RawOffer>, Observable<List<RawOffer>>> {

        @Override
        public Observable<List<RawOffer>> call(List<RawOffer> rawOffers) {
            // When the flag is off, the list passes through unchanged and alternativeOffers keeps
            // the mappings from any earlier merge.
            if (!FeatureFlags.getEnableAbTests()) {
                Log.d(TAG, "AB Pricing Test: A/B disabled. Skipping transformation");
                return Observable.just(rawOffers);
            }

            Map<String, RawOffer> originalOffers = mapOffersById(rawOffers);
            Map<String, String> abTestMappings = fetchOfferOverrides(originalOffers.keySet());
            VendingManager vendingManager = VendingManager.getInstance();
            // On TV the stream emits null, which always takes the unmodified branch below. A/B
            // replacement therefore never happens on TV.
            Observable<Map<String, List<String>>> relatedOffers = !AppManager.isTVDevice() ? vendingManager.requestRelatedOffers(
                    new ArrayList<>(originalOffers.keySet())
            ) : Observable.just(null); // Related offers are not requested on TV.

            return relatedOffers.flatMap(offers -> {
                // Skip merging altogether if there are no active a/b tests or related offers on this device
                if (offers == null || offers.isEmpty()) {
                    Log.d(TAG, "AB Pricing Test: No active tests or related offers found." +
                            " Proceeding with unmodified list of offers: " + originalOffers);
                    // Cleared so that getAlternativeOfferIfAvailable does not return mappings from
                    // an earlier merge.
                    alternativeOffers.clear();
                    return Observable.just(rawOffers);
                } else {
                    return vendingManager.requestPurchasedDetailsObservable().flatMap(
                            purchasedDetails -> {
                                // Cleared right before mergeOffers refills it from this run only.
                                alternativeOffers.clear();
                                // mergeOffers mutates originalOffers. That map is built fresh on
                                // each call, so the caller's rawOffers list is not touched.
                                return mergeOffers(
                                        abTestMappings,
                                        purchasedDetails,
                                        originalOffers,
                                        offers
                                );
                            });
                }
            });
        }
    }
}
