/*
 * Derives offer ids and SKU ids from the VendingManager singleton's offer data. SKU lists come
 * from the offer-details map keyed by offer id, and offers are sorted by type into free or
 * subscription. Subscriptions are split into purchased and not purchased through
 * isPurchasedBySkuIds. getTrialOffer and hasFTDialogffer look for a non-suspended offer whose
 * trial is still available, and getBadgeStatus reports such an offer as PURCHASED.
 */
package app.content.catalog;

import com.symerex.client.rest.data.OfferInfo;
import com.symerex.client.vending.VendingManager;
import com.symerex.client.vending.constants.VendingConstants;

import app.util.StringUtils;
import app.vending.offer.OfferPurchase;
import app.vending.offers.OfferDetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OfferHelper {
    public static final String TAG = "m1";

    /**
     * Get all the Purchased or In-trial OfferIds.
     * @return - list of purchased or in-trial offer ids.
     */
    public static List<String> getPurchasedOrInTrialOfferIds(){
        // Hands the call straight to VendingManager; nothing is filtered here.
        return VendingManager.getInstance().getPurchasedOrInTrialOfferIds();
    }

    /**
     * Get skuIds from the offer information.
     * @param offers - the given list of offers
     * @return - all the skuIds associated with a set of OfferInfo objects.
     */
    public static List<String> getSkuIdsFromOffers(List<OfferInfo> offers){
        ArrayList<String> skuIds = new ArrayList<>();
        // If offers fails StringUtils.isValid, the result is an empty list, never null. SKUs
        // shared by several offers are repeated, so offer A with [s1, s2] and offer B with [s2]
        // give [s1, s2, s2].
        if (StringUtils.isValid(offers)) {
            Map<String, OfferDetails> offerDetailsMap = VendingManager.getInstance().getAllOfferDetails();

            for (OfferInfo offer : offers) {
                // An offer whose id is missing from the details map, or whose details have no SKU
                // list, adds nothing.
                if (offerDetailsMap != null && offerDetailsMap.containsKey(offer.offer_id)
                        && offerDetailsMap.get(offer.offer_id).getSkus() != null) {
                    skuIds.addAll(offerDetailsMap.get(offer.offer_id).getSkus());
                }
            }
        }

        return skuIds;
    }

    public static @androidx.annotation.Nullable List<String> getSkusfromOfferId(List<String> offerIds) {
        // Unlike getSkuIdsFromOffers, this returns null when the ids fail StringUtils.isValid or
        // the details map is null. It returns an empty list when none of the ids match.
        if (StringUtils.isValid(offerIds)) {
            ArrayList<String> skuIds = new ArrayList<>();
            Map<String, OfferDetails> offerDetailsMap = VendingManager.getInstance().getAllOfferDetails();
            if (offerDetailsMap != null) {
                for (String offerId : offerIds) {
                    if (offerDetailsMap.containsKey(offerId) && offerDetailsMap.get(offerId).getSkus() != null) {
                        skuIds.addAll(offerDetailsMap.get(offerId).getSkus());
                    }
                }
                return skuIds;
            }
        }
        return null;
    }

    /**
     * Get a list of free OfferIds.
     * @return - the list of free OfferIds.
     */
    public static List<String> getFreeOfferIds(){
        List<String> ids = new ArrayList<>();
        // Free ids come from each offer's own details, not from the map keys.
        for (Map.Entry<String, OfferPurchase> offerObject : VendingManager.getInstance().getOffers().entrySet()) {
            OfferPurchase offer = offerObject.getValue();
            // The literal is the receiver, so an offer type of null simply does not match.
            if ("free".equalsIgnoreCase(offer.getOfferDetails().getOfferType())) {
                ids.add(offer.getOfferDetails().getOfferId());
            }
        }

        return ids;
    }


    /**
     * Get a list of free skuIds.
     * @return - the list of free skuIds.
     */
    public static List<String> getFreeSkuIds(){
        ArrayList<String> skuIds = new ArrayList<>();
        Iterator<Map.Entry<String, OfferPurchase>> it = VendingManager.getInstance().getOffers().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, OfferPurchase> offer = it.next();

            // Expects every offer to have a non-null type and each free offer to have a non-null
            // SKU list, since both are dereferenced directly.
            if (offer.getValue().getOfferDetails().getOfferType().equalsIgnoreCase("free")) {
                skuIds.addAll(offer.getValue().getOfferDetails().getSkus());
            }

            it.remove();
        }

        return skuIds;
    }


    /**
     * Get a list of premium OfferIds.
     * @return - the list of premium OfferIds.
     */
    public static List<String> getPremiumOfferIds(){
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, OfferPurchase> offerObject : VendingManager.getInstance().getOffers().entrySet())
        {
            OfferPurchase offer = offerObject.getValue();
            // A subscription counts as premium only while isPurchasedBySkuIds is false for its
            // SKUs. getSubscribedOfferIds takes the opposite branch, so the two lists split the
            // subscription offers between them.
            if ("subscription".equalsIgnoreCase(offer.getOfferDetails().getOfferType()))
            {
                List<String> skus = offer.getOfferDetails().getSkus();
                if (!VendingManager.getInstance().isPurchasedBySkuIds(skus))
                {
                    ids.add(offer.getOfferDetails().getOfferId());
                }
            }
        }

        return ids;
    }

    /**
     * Get a list of premium skuIds.
     * @return - the list of premium skuIds.
     */
    public static List<String> getPremiumSkuIds(){
        ArrayList<String> skuIds = new ArrayList<>();
        Iterator<Map.Entry<String, OfferPurchase>> itp = VendingManager.getInstance().getOffers().entrySet().iterator();
        while (itp.hasNext()) {
            Map.Entry<String, OfferPurchase> offer = itp.next();

            // Same rule as getPremiumOfferIds, but it collects the SKUs instead of the offer id.
            if (offer.getValue().getOfferDetails().getOfferType().equalsIgnoreCase("subscription")) {
                List<String> skus = offer.getValue().getOfferDetails().getSkus();
                if (!VendingManager.getInstance().isPurchasedBySkuIds(skus)) {
                    skuIds.addAll(skus);
                }
            }

            itp.remove();
        }

        return skuIds;
    }

    /**
     * Get a list of subscribed OfferIds.
     * @return - the list of subscribed OfferIds.
     */
    public static List<String> getSubscribedOfferIds(){
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, OfferPurchase> offerObject : VendingManager.getInstance().getOffers().entrySet())
        {
            OfferPurchase offer = offerObject.getValue();
            if ("subscription".equalsIgnoreCase(offer.getOfferDetails().getOfferType()))
            {
                List<String> skus = offer.getOfferDetails().getSkus();
                // Keeps only subscription offers whose SKUs are already purchased.
                if (VendingManager.getInstance().isPurchasedBySkuIds(skus))
                {
                    ids.add(offer.getOfferDetails().getOfferId());
                }
            }
        }

        return ids;
    }

    public static VendingManager.PurchaseStatus getBadgeStatus(List<String> skuIds) {
        // Null SKUs give NOT_PURCHASED. An available trial gives PURCHASED without asking
        // VendingManager for the status. Otherwise VendingManager's status for the SKUs is
        // returned.
        return null == skuIds? VendingManager.PurchaseStatus.NOT_PURCHASED : hasFTDialogffer(skuIds)? VendingManager.PurchaseStatus.PURCHASED :VendingManager.getInstance().getPurchaseStatusBySkuIds(skuIds);
    }

    /**
     * Get a list of subscribed skuIds.
     * @return - the list of subscribed skuIds.
     */
    public static List<String> getSubscribedSkuIds(){
        ArrayList<String> skuIds = new ArrayList<>();
        Iterator<Map.Entry<String, OfferPurchase>> its = VendingManager.getInstance().getOffers().entrySet().iterator();
        while (its.hasNext()) {
            Map.Entry<String, OfferPurchase> offer = its.next();

            if (offer.getValue().getOfferDetails().getOfferType().equalsIgnoreCase("subscription")) {
                List<String> skus = offer.getValue().getOfferDetails().getSkus();
                if (VendingManager.getInstance().isPurchasedBySkuIds(skus)) {
                    skuIds.addAll(skus);
                }
            }

            its.remove();
        }

        return skuIds;
    }

    public static @androidx.annotation.Nullable OfferPurchase getTrialOffer(List<String> skuIds) {
        // Returns null for a list without a first item, or for SKUs already purchased. Otherwise
        // it returns the first offer in the details list whose OfferPurchase exists, is not
        // suspended and is in the TRIAL_AVAILABLE state.
        if ( StringUtils.hasFirstItem(skuIds)) {
            if (VendingManager.getInstance().isPurchasedBySkuIds(skuIds)) {
                return null;
            }
            List<OfferDetails> offers = VendingManager.getInstance().getOfferDetailsBySkuIds(skuIds, false);
            for (OfferDetails offerDetails : offers) {
                // The details only supply the id. Suspension and purchase state are read from the
                // OfferPurchase that VendingManager holds.
                OfferPurchase offer = VendingManager.getInstance().getOffer(offerDetails.getOfferId());
                if (offer != null && !offer.getOfferDetails().isSuspended() && offer.getPurchaseState() == VendingConstants.PURCHASE_STATE.TRIAL_AVAILABLE) {
                    return offer;
                }
            }
        }
        return null;
    }

    public static boolean hasFTDialogffer(List<String> skuIds) {
        // True only when the list has a first item and getTrialOffer finds an offer. For example,
        // [] gives false, and a SKU list that is already purchased also gives false.
        return (!StringUtils.hasFirstItem(skuIds)) ||(null == getTrialOffer(skuIds))? false: true;
    }
}
