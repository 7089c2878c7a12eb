package app.tracking.hit;

/**
 * The app's analytics dimensions: what kind of app it is, its carrier, vid and host, and the
 * language its texts are shown in.
 */
public class AppInfo extends CustomHitData {

  public AppInfo(String appType, String carrier, String vid, String host, String appLanguage) {
    setDimension(1, appType);
    setCarrier(carrier);
    setCarrierProductVersion(vid);
    setDimension(4, host);
    setAppLanguage(appLanguage);
  }

  public void setCarrier(String carrier) {
    setDimension(2, carrier);
  }

  /** The carrier's vid: carrier, product and version. */
  public void setCarrierProductVersion(String vid) {
    setDimension(3, vid);
  }

  public void setAppLanguage(String appLanguage) {
    setDimension(5, appLanguage);
  }
}
