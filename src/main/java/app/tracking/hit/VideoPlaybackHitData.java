package app.tracking.hit;

public class VideoPlaybackHitData extends CustomHitData {

  /**
   * Each metric setter stores null or non-numeric input as 0.
   */
  public void setBitRate(String t) {
    setMetric(10, t);
  }

  public void setBytesReceived(String t) {
    setMetric(11, t);
  }


  public void setConsumedMediaDuration(String c) {
    setMetric(2, c);
  }

  public void setForwardCount(String t) {
    setMetric(24, t);
  }

  public void setHighestVariant(String t) {
    setDimension(66, t);
  }

  public void setMediaStartupTime(String t) {
    setMetric(1, t);
  }

  public void setPauseCount(String t) {
    setMetric(26, t);
  }

  public void setPlayEndedTimestamp(String t) {
    setDimension(135, t);
  }

  public void setPlayStartedTimestamp(String t) {
    setDimension(134, t);
  }

  public void setRewindCount(String t) {
    setMetric(25, t);
  }

  /**
   * String.valueOf turns a null position into the text "null" for dimension 69, while metric 15
   * gets 0.
   */
  public void setVideoEndPosition(String v) {
    setMetric(15, v);
    setDimension(69, String.valueOf(v));
  }

  public void setVideoEndReason(String v) {
    setDimension(17, v);
  }

  /**
   * t is the text timestamp for dimension 70, and d is the numeric value for metric 13.
   * setVideoStartTimestamp uses the same split for 62 and 9.
   */
  public void setVideoEndTimestamp(String t, String d) {
    setMetric(13, d);
    setDimension(70, t);
  }

  public void setVideoStartPosition(String t) {
    setDimension(68, t);
    setMetric(14, t);
  }

  public void setVideoStartTimestamp(String t, String d) {
    setMetric(9, d);
    setDimension(62, t);
  }
}
