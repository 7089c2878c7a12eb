/*
 * Custom hit data that fills dimensions 123 to 125 and metrics 27 and 28 from five strings.
 */
package app.tracking.hit;

public class AppInfoHitData extends CustomHitData {

  /**
   * Sets three custom dimensions and two custom metrics.
   */
  public AppInfoHitData(final String tune, final String preTuneChannel,
      final String currentLocation,
      final String primaryHits, final String inProgressPrimary) {
    setDimension(123, tune);
    setDimension(124, preTuneChannel);
    setDimension(125, currentLocation);
    setMetric(27, primaryHits);
    setMetric(28, inProgressPrimary);
  }

  /**
   * Default constructor
   */
  public AppInfoHitData() {
    // Empty strings are kept as text in the dimensions, but both metrics become 0 because "" fails
    // float parsing.
    this("", "", "", "", "");
  }
}
