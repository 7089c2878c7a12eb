/*
 * Describes an error with six text dimensions, 56 to 61, and puts the retry count in metric 8.
 */
package app.tracking.hit;

public class ErrorHitData extends CustomHitData {

  /**
   * Every argument is stored, even null. A null dimension is then left out of the hit, while a
   * null retry count is sent as 0.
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

  public void setBatteryPowerLevel(String batteryPowerLevel) {
    setDimension(61, batteryPowerLevel);
  }

  public void setErrorCode(String errorCode) {
    setDimension(58, errorCode);
  }

  public void setErrorDisplayMessage(String errorDisplayMessage) {
    setDimension(59, errorDisplayMessage);
  }

  public void setErrorFirmwareMessage(String errorFirmwareMessage) {
    setDimension(60, errorFirmwareMessage);
  }

  public void setErrorID(String errorId) {
    setDimension(57, errorId);
  }

  public void setErrorType(String errorType) {
    setDimension(56, errorType);
  }

  /**
   * Parsed to a float, so "3" is stored as 3.0 and a non-number as 0.
   */
  public void setRetryCount(String retryCount) {
    setMetric(8, retryCount);
  }

}
