package app.tracking.hit;

/**
 * The device's analytics dimensions: its ids, make, the app name it runs, its network, platform,
 * hardware and language, and its user agent and device type.
 */
public class DeviceInfo extends CustomHitData {

  public DeviceInfo(String deviceId, String advertisingId, String brand, String model,
      String appName, String networkType, String platform, String hardware, String language) {
    setDimension(18, deviceId);
    setDimension(19, advertisingId);
    setBrand(brand);
    setDimension(21, model);
    setDimension(22, appName);
    setNetworkType(networkType);
    setDimension(24, platform);
    setDimension(25, hardware);
    setDeviceLanguage(language);
  }

  public void setBrand(String brand) {
    setDimension(20, brand);
  }

  public void setNetworkType(String networkType) {
    setDimension(23, networkType);
  }

  public void setDeviceLanguage(String language) {
    setDimension(26, language);
  }

  public String getUserAgent() {
    return getDimension(27);
  }

  public void setUserAgent(String userAgent) {
    setDimension(27, userAgent);
  }

  public String getDeviceType() {
    return getDimension(28);
  }

  public void setDeviceType(String deviceType) {
    setDimension(28, deviceType);
  }
}
