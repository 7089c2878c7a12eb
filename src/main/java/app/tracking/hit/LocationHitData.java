/*
 * Holds the user's location as text dimensions, with latitude and longitude also sent as numeric
 * metrics.
 */
package app.tracking.hit;

public class LocationHitData extends CustomHitData {

  public LocationHitData(String locationCountry) {
    setDimension(103, locationCountry);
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
   * Latitude goes to dimension 113 as text and to metric 22 as a float, so "51.5" is also sent as
   * 51.5; getLatitude returns the text copy. setLongitude does the same with 114 and 23.
   */
  public void setLatitude(String latitude) {
    setDimension(113, latitude);
    setMetric(22, latitude);
  }

  public void setLocation(String location) {
    setDimension(104, location);
  }

  public void setLocationCountry(String locationCountry) {
    setDimension(103, locationCountry);
  }

  public void setLongitude(String longitude) {
    setDimension(114, longitude);
    setMetric(23, longitude);
  }
}
