package app.tracking.hit;

/**
 * The error that an analytics hit reports.
 */
public class ErrorInfo2 extends CustomHitData {

  public ErrorInfo2(String errorType) {
    setDimension(29, errorType);
  }
}
