package app.tracking.hit;

/**
 * The error that an analytics hit reports.
 */
public class ErrorInfo extends CustomHitData {

  public ErrorInfo(String errorType) {
    setDimension(29, errorType);
  }
}
