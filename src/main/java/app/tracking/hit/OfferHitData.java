/*
 * Carries offer details as text dimensions, with the price and the unsubscribe-reason count also
 * kept as metrics. Each getter reads back the id its setter writes.
 */
package app.tracking.hit;

public class OfferHitData extends CustomHitData {

  public OfferHitData() {
  }

  public OfferHitData(String offerId, String offerType) {
    setOfferID(offerId);
    setOfferType(offerType);
  }

  public String getOfferID() {
    return getDimension(45);
  }

  public String getOfferName() {
    return getDimension(44);
  }

  public String getOfferType() {
    return getDimension(46);
  }

  public String getOfferUnsubscribeReason() {
    return getDimension(102);
  }

  public String getTrialAvailability() {
    return getDimension(99);
  }

  /**
   * Float.toString adds a decimal part, so a stored "3" comes back as "3.0"; when the metric was
   * never set the result is "0".
   */
  public String getUnsubscribeReasonCount() {
    Float value = getMetric(19);
    return value != null ? value.toString() : "0";
  }

  public void setOfferID(String offerId) {
    setDimension(45, offerId);
  }

  public void setOfferName(String offerName) {
    setDimension(44, offerName);
  }

  /**
   * Price goes to dimension 109 as text and to metric 21 as a float; text that Float cannot parse,
   * such as "$4.99", becomes 0 in the metric.
   */
  public void setOfferPrice(String offerPrice) {
    setDimension(109, offerPrice);
    setMetric(21, offerPrice);
  }

  public void setOfferType(String offerType) {
    setDimension(46, offerType);
  }

  public void setOfferUnsubscribeReason(String reason) {
    setDimension(102, reason);
  }

  public void setOfferUnsubscribeReasonCount(String reasonCount) {
    setMetric(19, reasonCount);
  }

  public void setTrialAvailability(String trialAvailability) {
    setDimension(99, trialAvailability);
  }
}
