/*
 * Records stream details in custom dimensions, with some values also sent as numbers.
 */
package app.tracking.hit;

public class StreamHitData extends CustomHitData {

  /**
   * streamd and quality go to dimensions 90 and 91 as text and to metrics 16 and 17 as floats;
   * variant is text only.
   */
  public StreamHitData(String streamd, String quality, String variant) {
    setDimension(90, streamd);
    setDimension(91, quality);
    setDimension(92, variant);
    setMetric(16, streamd);
    setMetric(17, quality);
  }

  public StreamHitData(String streamID) {
    setDimension(93, streamID);
    setMetric(18, streamID);
  }
}
