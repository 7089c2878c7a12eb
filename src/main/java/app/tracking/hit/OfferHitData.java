package app.tracking.hit;

public class OfferHitData extends CustomHitData {

  public OfferHitData() {
  }

  public OfferHitData(String p, String p1) {
    setOfferID(p);
    setOfferType(p1);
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
   * Returns "0" when unset. Otherwise it returns the float text, so a stored "3" reads back as
   * "3.0".
   */
  public String getUnsubscribeReasonCount() {
    Float value = getMetric(19);
    return value != null ? value.toString() : "0";
  }

  public void setOfferID(String p) {
    setDimension(45, p);
  }

  public void setOfferName(String p) {
    setDimension(44, p);
  }

  /**
   * The price is kept as text in dimension 109 and parsed for metric 21. "9.99" gives 9.99, while
   * a value that does not parse gives 0.
   */
  public void setOfferPrice(String p) {
    setDimension(109, p);
    setMetric(21, p);
  }

  public void setOfferType(String p) {
    setDimension(46, p);
  }

  public void setOfferUnsubscribeReason(String p) {
    setDimension(102, p);
  }

  public void setOfferUnsubscribeReasonCount(String p) {
    setMetric(19, p);
  }

  public void setTrialAvailability(String p) {
    setDimension(99, p);
  }
}
