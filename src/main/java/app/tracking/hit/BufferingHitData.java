/*
 * Carries the buffering time and the number of buffering events as metrics 6 and 7, each parsed to
 * a float.
 */
package app.tracking.hit;

public class BufferingHitData extends CustomHitData {

  public BufferingHitData(String bufferingTime, String numberOfBufferingEvents) {
    setBufferingTime(bufferingTime);
    setNumberOfBufferingEvents(numberOfBufferingEvents);
  }

  public void setBufferingTime(String bufferingTime) {
    setMetric(6, bufferingTime);
  }

  public void setNumberOfBufferingEvents(String numberOfBufferingEvents) {
    setMetric(7, numberOfBufferingEvents);
  }
}
