/*
 * Integer codes for recording actions, numbered 1 through 9 with no gaps or repeats, so callers
 * can compare or switch on them directly; 0 is unused.
 */
package app.recording.loader;

// Recording actions a user can take on an item.
public abstract class RecordingActions {

  public static final int START_RECORDING = 1;

  public static final int CANCEL_SCHEDULED_RECORDING = 2;
  public static final int STOP_ONGOING_RECORDING = 3;

  public static final int DELETE_RECORDING = 4;
  public static final int RESTART_RECORDING = 5;

  public static final int MANAGE_RECORDING = 6;
  public static final int SHARED_ASSETS_RECORDING = 7;

  /**
   * Items that cannot be recorded still get their own code here.
   */
  public static final int NOT_RECORDABLE = 8;
  public static final int START_SERIES_RECORDING = 9;
}
