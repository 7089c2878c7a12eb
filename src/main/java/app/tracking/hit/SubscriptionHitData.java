/*
 * Stores one subscription description in dimension 71. The no-argument form leaves it unset, so
 * the getter returns null.
 */
package app.tracking.hit;

public class SubscriptionHitData extends CustomHitData {

  public SubscriptionHitData() {
  }

  public SubscriptionHitData(String subscriptionInfo) {
    this.setSubscriptionInfo(subscriptionInfo);
  }

  public String getSubscriptionInfo() {
    return getDimension(71);
  }

  public void setSubscriptionInfo(String subscriptionInfo) {
    setDimension(71, subscriptionInfo);
  }
}
