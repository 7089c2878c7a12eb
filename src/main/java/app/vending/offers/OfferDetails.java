package app.vending.offers;

import com.symerex.client.rest.data.OfferData;
import com.symerex.client.util.ServerClock;

import app.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Class to hold information about an offer.
 * This class represents a wrapper to the OfferData class.
 */
public final class OfferDetails {
  // Format YYYY-MM-ddThh:mm:ss.SSS
  public SimpleDateFormat dateFormat =
      new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");

  /**
   * The quoted Z is matched as plain text, so parsing uses this formatter's own time zone. Each
   * instance is a shared SimpleDateFormat, which is not thread-safe.
   */
  public SimpleDateFormat utcDateFormat =
      new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"); // Quoted "Z" to indicate UTC, no timezone offset

  // The offer data from the server
  public OfferData offerData;

  /**
   * @param offerData Server offer data class
   */
  public OfferDetails(OfferData offerData) {
    this.offerData = offerData;
  }

  /**
   * Gets the end date at which an offer is no longer available for purchase.
   *
   * @return Date object representing the time at which the offer is no longer available for purchase or null is none is set.
   */
  private Date parseAvailabilityEndDate() {
    String endAvailabilityDateStr = offerData.availability_end_date;
    // A missing, invalid or unparseable end date all give null, so callers treat a bad date the
    // same as no date.
    if (StringUtils.isValid(endAvailabilityDateStr)) {
      try {
        return utcDateFormat.parse(endAvailabilityDateStr);
      } catch (ParseException e) {
        // Ignore
      }
    }

    return null;
  }

  /**
   * This should remain private and should not be used outside this class.
   * Outside of this class, use getTrialBillingCycle().
   * @return The trial data class.
   */
  private OfferData.OfferTrialData getTrialData() {
    OfferData.OfferBillingData billingData = offerData.billing;
    // Returns null when billing is absent. Callers below turn that into an empty string.
    return (billingData != null) ? billingData.trial_info : null;
  }

  //------------------------------- Getters -------------------------------

  /**
   * @return Billing currency code
   */
  public String getBillingCurrencyCode() {
    OfferData.OfferBillingData billingData = offerData.billing;
    // An empty string is returned only when billing is absent. A present billing block may still
    // hold null fields.
    return billingData != null ? billingData.currency_code : "";
  }

  /**
   * @return Offer's billing cycle.
   */
  public String getBillingCycle() {
    OfferData.OfferBillingData billingData = offerData.billing;
    return billingData != null ? billingData.billing_cycle : "";
  }

  /**
   * @return Offer's billing period.
   */
  public String getBillingPeriod() {
    OfferData.OfferBillingData billingData = offerData.billing;
    return billingData != null ? billingData.billing_period : "";
  }

  /**
   * @return Offer price
   */
  public String getBillingPrice() {
    OfferData.OfferBillingData billingData = offerData.billing;
    return billingData != null ? billingData.price : "";
  }

  /**
   * @return Offer data
   */
  public OfferData getData() { return offerData; }

  /**
   * @return Offer description
   */
  public String getDescription() {
    return offerData.description;
  }

  /**
   * @return display position
   */
  public long getDisplayPosition() { return offerData.display_position; }

  /**
   * @param id the id of the extended property
   * @return the property
   */
  public String getExtendedProperty(String id) {
    return offerData.getExtendedProperty(id);
  }

  /**
   * @return Offer name
   */
  public String getName() {
    return offerData.name;
  }

  /**
   * @return Offer Id
   */
  public String getOfferId() {
    return offerData.offer_id;
  }

  /**
   * @return Offer Type
   */
  public String getOfferType() {
    return offerData.offer_type;
  }

  /**
   * @return The purchase type
   */
  public String getPurchaseType() {
      return offerData.purchase_type;
  }

  /**
   * @return Offer sku(s)
   */
  public List<String> getSkus() {
    return offerData.sku;
  }

  /**
   * @return Third party catalog name
   */
  public String getThirdPartyCatalogName() {
    return offerData.thirdparty_catalog_name;
  }

  /**
   * @return thumbnail format string for multi-sized thumbnails
   */
  public List<String> getThumbnailFormats() {
    // When there is no first item, a new empty list is returned, so this method never returns
    // null.
    return StringUtils.hasFirstItem(offerData.thumbnail_format_list) ?
        offerData.thumbnail_format_list : new ArrayList<String>();
  }

  /**
   * @return Offer thumbnail id
   */
  public String getThumbnailId() { return offerData.thumbnail_id; }

  /**
   * @return Offer's trial billing cycle. Could be empty since not all offers have trials.
   */
  public String getTrialBillingCycle() {
    OfferData.OfferTrialData trialData = getTrialData();
    return trialData != null ? trialData.trial_billing_cycle : "";
  }

  /**
   * @return Offer's trial type. Could be empty since not all offers have trials.
   */
  public String getTrialType() {
    OfferData.OfferTrialData trialData = getTrialData();
    return trialData != null ? trialData.trial_type : "";
  }

  /**
   * @return Offer vid
   */
  public String getVid() {
    return offerData.vid;
  }

  //------------------------------- Helpers -------------------------------

  /**
   * Checks whether an offer has been given notice of the fact that it will be expired soon.
   *
   * @return Whether the offer has been given notice that it will be expired soon.
   */
  public boolean hasBeenGivenNotice() {
    Date endAvailabilityDate = parseAvailabilityEndDate();

    if (endAvailabilityDate != null) {
      // Notice means the end date is still ahead, and isSuspended uses <=, so the two never both
      // hold. With the end and now both at 1000 ms, isSuspended is true and this is false.
      return endAvailabilityDate.getTime() > ServerClock.getInstance().getCurrentServerTimeMillis();
    }

    return false;
  }

  /**
   * Checks to see if an offer can be shown. If the stated start time has not passed yet,
   * the method returns false.
   * @return  true if the offer start date has already passed.
   */
  public boolean hasStarted() {
      try {
          // The start date uses the format without Z. Any parse failure counts as not started, so
          // the offer is hidden.
          Date availabilityStart = dateFormat.parse(offerData.availability_start_date);
          return availabilityStart != null &&
                  availabilityStart.getTime() < ServerClock.getInstance().getCurrentServerTimeMillis();
      } catch (ParseException e) {
          return false;
      }
  }

  /**
   * Checks to see if an offer has passed its end date and should no longer be available for purchase.
   *
   * @return Whether the offer is expired and should no longer be available for purchase.
   */
  public boolean isSuspended() {
    Date endAvailabilityDate = parseAvailabilityEndDate();

    if (endAvailabilityDate != null) {
      return endAvailabilityDate.getTime() <= ServerClock.getInstance().getCurrentServerTimeMillis();
    }

    return false;
  }

  @Override
  public String toString() {
    // sku must be non-null for this to work.
    return "Id: " + offerData.offer_id + " Name:" + offerData.name + " sku: " + offerData.sku.toString();
  }
}
