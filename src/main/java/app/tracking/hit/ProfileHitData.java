/*
 * Holds profile and account details as custom dimensions.
 */
package app.tracking.hit;

public class ProfileHitData extends CustomHitData {

  public static final String DEFAULT_VALUE = "UNKNOWN";

  /**
   * Dimension 119 starts as UNKNOWN here, and setDMA writes the same id, so a later setDMA
   * replaces it; the one-argument constructor leaves 119 unset.
   */
  public ProfileHitData() {
    setDimension(119, DEFAULT_VALUE);
  }

  public ProfileHitData(String profileID) {
    this.setProfileId(profileID);
  }

  /**
   * Writes to whatever id is passed, with no range check.
   */
  public void setABDimension(int dimensionId, String value) {
    setDimension(dimensionId, value);
  }

  public void setAccountId(String accountId) {
    setDimension(121, accountId);
  }

  public void setDMA(String dma) {
    setDimension(119, dma);
  }

  public void setInHome(String inHome) {
    setDimension(120, inHome);
  }

  public void setProfileId(String profileID) {
    setDimension(65, profileID);
  }
}
