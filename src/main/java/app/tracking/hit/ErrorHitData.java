package app.tracking.hit;

public class ErrorHitData extends CustomHitData {

  /**
   * Every field except the retry count is a text dimension. The retry count is a metric, so "3"
   * gives 3.0 and a non-numeric value gives 0.
   */
  public ErrorHitData(String errorType, String errorId, String errorCode,
      String errorDisplayMessage, String errorFirmwareMessage,
      String batteryPowerLevel, String retryCount) {
    this.setErrorType(errorType);
    this.setErrorID(errorId);
    this.setErrorCode(errorCode);
    this.setErrorDisplayMessage(errorDisplayMessage);
    this.setErrorFirmwareMessage(errorFirmwareMessage);
    this.setBatteryPowerLevel(batteryPowerLevel);
    this.setRetryCount(retryCount);
  }

  public void setBatteryPowerLevel(String v) {
    setDimension(61, v);
  }

  public void setErrorCode(String v) {
    setDimension(58, v);
  }

  public void setErrorDisplayMessage(String v) {
    setDimension(59, v);
  }

  public void setErrorFirmwareMessage(String v) {
    setDimension(60, v);
  }

  public void setErrorID(String v) {
    setDimension(57, v);
  }

  public void setErrorType(String v) {
    setDimension(56, v);
  }

  public void setRetryCount(String v) {
    setMetric(8, v);
  }

}
