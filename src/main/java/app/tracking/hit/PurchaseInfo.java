package app.tracking.hit;

/**
 * Whether a purchase succeeded, or why a package was given up.
 */
public class PurchaseInfo extends CustomHitData {

  public void setPurchaseSuccess(String purchaseSuccess) {
    setDimension(48, purchaseSuccess);
  }
}
