/*
 * Describes a content module and its placement through custom dimensions, filled either by the
 * seven-argument constructor or by chained setters that return the same object.
 */
package app.tracking.hit;

public class ModuleHitData extends CustomHitData {

  /**
   * Delegates with seven empty strings, so dimensions 55, 75, 79, 81, 88, 97 and 98 start as ""
   * and are sent as such.
   */
  public ModuleHitData() {
    this("", "", "", "", "", "", "");
  }

  /**
   * The chained setters write ids 105, 58, 75, 60, 56, 59 and 57, and only filters shares its id
   * (75) with the constructor. So moduleId("x") writes 56 and leaves whatever the constructor put
   * in 55.
   */
  public ModuleHitData catalogSection(final String mValue) {
    setDimension(105, mValue);
    return this;
  }

  public ModuleHitData dataListId(final String mValue) {
    setDimension(58, mValue);
    return this;
  }

  public ModuleHitData filters(final String mValue) {
    setDimension(75, mValue);
    return this;
  }

  public ModuleHitData itemPosition(final String mValue) {
    setDimension(60, mValue);
    return this;
  }

  public ModuleHitData moduleId(final String mValue) {
    setDimension(56, mValue);
    return this;
  }

  public ModuleHitData modulePosition(final String mValue) {
    setDimension(59, mValue);
    return this;
  }

  /**
   * Custom dimension constructor
   */
  public ModuleHitData(String moduleId, String filters, String catalogSection, String templateId,
      String dataListId,
      String modulePosition, String modulePartId) {
    setDimension(55, moduleId);
    setDimension(75, filters);
    setDimension(79, catalogSection);
    setDimension(81, templateId);
    setDimension(88, dataListId);
    setDimension(97, modulePosition);
    setDimension(98, modulePartId);
  }

  public ModuleHitData templateId(final String mValue) {
    setDimension(57, mValue);
    return this;
  }

  public String getFilters() {
    return getDimension(75);
  }

  /**
   * Reads dimension 98, which only the constructor fills, from its modulePartId argument.
   */
  public String getTileName() {
    return getDimension(98);
  }
}
