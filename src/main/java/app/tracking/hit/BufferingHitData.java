package app.tracking.hit;

public class BufferingHitData extends CustomHitData {

  /**
   * Both values are metrics, so a null or non-numeric value is stored as 0.
   */
  public BufferingHitData(String t, String e) {
    setBufferingTime(t);
    setNumberOfBufferingEvents(e);
  }

  public void setBufferingTime(String t) {
    setMetric(6, t);
  }

  public void setNumberOfBufferingEvents(String e) {
    setMetric(7, e);
  }
}
