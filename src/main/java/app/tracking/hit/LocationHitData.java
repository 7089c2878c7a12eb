package app.tracking.hit;

public class LocationHitData extends CustomHitData {

  /**
   * Only the country is set here, so the other getters return null until their setters run.
   */
  public LocationHitData(String l) {
    setDimension(103, l);
  }

  public String getCountry() {
    return getDimension(103);
  }

  public String getLatitude() {
    return getDimension(113);
  }

  public String getLocation() {
    return getDimension(104);
  }

  public String getLongitude() {
    return getDimension(114);
  }

  /**
   * Latitude is kept both as text and as a metric. A value that does not parse, such as "N40",
   * gives metric 0.
   */
  public void setLatitude(String l) {
    setDimension(113, l);
    setMetric(22, l);
  }

  public void setLocation(String l) {
    setDimension(104, l);
  }

  public void setLocationCountry(String l) {
    setDimension(103, l);
  }

  public void setLongitude(String l) {
    setDimension(114, l);
    setMetric(23, l);
  }
}
