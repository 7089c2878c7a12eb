/*
 * Playback statistics, filled only through setters, each writing a metric, a dimension or both;
 * nothing is stored until a setter runs.
 */
package app.tracking.hit;

public class VideoPlaybackHitData extends CustomHitData {

  public void setBitRate(String bitRate) {
    setMetric(10, bitRate);
  }

  public void setBytesReceived(String bytesReceived) {
    setMetric(11, bytesReceived);
  }


  public void setConsumedMediaDuration(String consumedMediaDuration) {
    setMetric(2, consumedMediaDuration);
  }

  public void setForwardCount(String forwardCount) {
    setMetric(24, forwardCount);
  }

  public void setHighestVariant(String highestVariant) {
    setDimension(66, highestVariant);
  }

  public void setMediaStartupTime(String mediaStartupTime) {
    setMetric(1, mediaStartupTime);
  }

  public void setPauseCount(String pauseCount) {
    setMetric(26, pauseCount);
  }

  public void setPlayEndedTimestamp(String playEndedTimestamp) {
    setDimension(135, playEndedTimestamp);
  }

  public void setPlayStartedTimestamp(String playStartedTimestamp) {
    setDimension(134, playStartedTimestamp);
  }

  public void setRewindCount(String rewindCount) {
    setMetric(25, rewindCount);
  }

  /**
   * String.valueOf on a null String returns the text "null". So a null position is sent as "null"
   * in dimension 69, while metric 15 gets 0.
   */
  public void setVideoEndPosition(String videoEndPosition) {
    setMetric(15, videoEndPosition);
    setDimension(69, String.valueOf(videoEndPosition));
  }

  public void setVideoEndReason(String videoEndReason) {
    setDimension(17, videoEndReason);
  }

  /**
   * t is stored as text in dimension 70 and d as a float in metric 13; setVideoStartTimestamp uses
   * the same split with 62 and 9.
   */
  public void setVideoEndTimestamp(String t, String d) {
    setMetric(13, d);
    setDimension(70, t);
  }

  /**
   * Start position goes to dimension 68 as text and metric 14 as a float, the same split
   * setVideoEndPosition uses with 69 and 15.
   */
  public void setVideoStartPosition(String videoStartPosition) {
    setDimension(68, videoStartPosition);
    setMetric(14, videoStartPosition);
  }

  public void setVideoStartTimestamp(String t, String d) {
    setMetric(9, d);
    setDimension(62, t);
  }
}
