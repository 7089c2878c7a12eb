/*
 * Records the target and source versions of an app upgrade in dimensions 43 and 107.
 */
package app.tracking.hit;

public class UpgradeHitData extends CustomHitData {

  public UpgradeHitData(String targetVersion, String sourceVersion) {
    this.setTargetVersion(targetVersion);
    this.setSourceVersion(sourceVersion);
  }

  public void setSourceVersion(String sourceVersion) {
    setDimension(107, sourceVersion);
  }

  public void setTargetVersion(String targetVersion) {
    setDimension(43, targetVersion);
  }

  /**
   * The duration is only a metric, and the constructor does not set it; text that fails parsing is
   * sent as 0.
   */
  public void setUpgradeDuration(String upgradeDuration) {
    setMetric(20, upgradeDuration);
  }

}
