package app.vending.offer;

import com.symerex.client.vending.constants.VendingConstants;
import com.symerex.client.vending.constants.VendingConstants.PURCHASE_STATE;

import app.vending.offers.OfferDetails;
import app.vending.purchase.PurchasedDetails;

/**
 * Class for referencing Offer/Purchase/State/etc.
 */
public class OfferPurchase {
  public OfferDetails offerDetails;
  public PurchasedDetails purchasedDetails;

 /**
  * Constructor
  *
  * @param offerDetails Offer details.
  * @param purchasedDetails Purchase details if already purchased.
  */
  public OfferPurchase(OfferDetails offerDetails, PurchasedDetails purchasedDetails) {
    this.offerDetails = offerDetails;
    this.purchasedDetails = purchasedDetails;
  }

  /**
   * Is Opt in or Opt out or neither.
   *
   * @return True if OptIn or Out.
   */
  private boolean isOptTrial() {
    // Both trial kinds count and the match ignores case. An offer without billing or trial info
    // has an empty trial type, so it is never a trial.
    return "opt-out".equalsIgnoreCase(offerDetails.getTrialType())
      || "opt-in".equalsIgnoreCase(offerDetails.getTrialType());
  }

  public OfferDetails getOfferDetails() {
      return offerDetails;
  }

  /**
   * Returns the id that references the offer.
   *
   * @return Offer Id
   */
  public String getOfferId() {
    return offerDetails.getOfferId();
  }

  /**
   * @return  Purchase State.
   *
   * <PRE>
   * MRC_AVAILABLE, TRIAL_AVAILABLE, FREE, PREPAID,
   * MRC_ACTIVE, TRIAL_ACTIVE, MRC_CANCELED, TRIAL_CANCELED
   * </PRE>
   */
  public PURCHASE_STATE getPurchaseState() {
    //Default
    PURCHASE_STATE state = PURCHASE_STATE.MRC_AVAILABLE;

    //Check for free item first
    if ("free".equalsIgnoreCase(offerDetails.getOfferType())) {
      // Free is checked before the purchase details, so a free offer reports FREE even when a
      // purchase record exists.
      state = PURCHASE_STATE.FREE;
    } else  if (purchasedDetails == null) {
      //Check for trial
      if (isOptTrial()) {
        state = PURCHASE_STATE.TRIAL_AVAILABLE;
      }
    } else {
      // Look at the purchase details.
      VendingConstants.PURCHASED_STATUS status = VendingConstants
              .PURCHASED_STATUS.fromString(purchasedDetails.getStatus());

      // If the status string maps to no known status, the state stays MRC_AVAILABLE.
      if (status != null) {
        switch (status) {
          case EXPIRED:
            // Previously purchased, but expired
            if (!purchasedDetails.hasTrial() && isOptTrial()) {
              // A new trial is offered after expiry only if the expired purchase did not already
              // include one.
              state = PURCHASE_STATE.TRIAL_AVAILABLE;
            }
            // otherwise it's MRC_AVAILABLE
            break;
          case ACTIVE:
            // Check if trial is in effect
            if (purchasedDetails.getTrialRemainingDuration() > 0) {
              // Any positive remaining trial duration means the trial is still running. Zero or
              // less means the paid period.
              state = PURCHASE_STATE.TRIAL_ACTIVE;
            } else {
              state = PURCHASE_STATE.MRC_ACTIVE;
            }
            break;
          case SCHEDULED:
            state = PURCHASE_STATE.PREPAID;
            break;
          case CANCELED:
            // Check if trial is in effect
            if (purchasedDetails.getTrialRemainingDuration() > 0) {
              // A canceled purchase with trial time left is still a trial, so isInTrial returns
              // true for it.
              state = PURCHASE_STATE.TRIAL_CANCELED;
            } else {
              state = PURCHASE_STATE.MRC_CANCELED;
            }
            break;
          default:
            //Unknown
            break;
        }
      }
    }
    return state;
  }

  public PurchasedDetails getPurchasedDetails() {
      return purchasedDetails;
  }

  /**
   * Returns whether offer is currently in a trial.
   *
   * @return True if trial otherwise false.
   */
  public boolean isInTrial() {
    return getPurchaseState().equals(VendingConstants.PURCHASE_STATE.TRIAL_ACTIVE)
        || getPurchaseState().equals(VendingConstants.PURCHASE_STATE.TRIAL_CANCELED);
  }

  /**
   * Status of whether the item has been purchased or not.
   *
   * @return True if purchased otherwise false.
   */
  public boolean isPurchased() {
    boolean isPurchased = false;
    //Check for free item first
    if ("free".equalsIgnoreCase(offerDetails.getOfferType())) {
      isPurchased = true;
    } else  if (purchasedDetails != null) {
      String status = purchasedDetails.getStatus();
      // Only ACTIVE and CANCELED count as purchased, compared without regard to case. SCHEDULED
      // and EXPIRED purchases return false here, although getPurchaseState maps SCHEDULED to
      // PREPAID.
      if (VendingConstants.PURCHASED_STATUS.ACTIVE.getValue().equalsIgnoreCase(status)
          || VendingConstants.PURCHASED_STATUS.CANCELED.getValue().equalsIgnoreCase(status)) {
        isPurchased = true;
      }
    }
    return isPurchased;
  }

  /**
   * Whether the offer is purchased through an external app.
   *
   * @return True if true else false
   */
  public boolean isService() {
    return "external_app".equalsIgnoreCase(offerDetails.getPurchaseType());
  }

  @Override
  public String toString() {
    // The null checks cover only the first two parts. getPurchaseState and isPurchased below still
    // read offerDetails, so it must be non-null.
    return "Offer{"
        + "OfferDetails=["
        + ((offerDetails != null) ? offerDetails.toString() : "null")
        + "], PurchaseDetails=["
        + ((purchasedDetails != null) ? purchasedDetails.toString() : "null")
        + "], purchaseState="
        + getPurchaseState().toString()
        + ", isPurchased="
        + isPurchased()
        + '}';
  }
}
