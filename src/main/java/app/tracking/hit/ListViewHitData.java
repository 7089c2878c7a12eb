/*
 * Describes which part of a list is visible and which part is loaded, using five text dimensions.
 */
package app.tracking.hit;

public class ListViewHitData extends CustomHitData {

  /**
   * Delegates with five empty strings, so all five dimensions exist and are sent as empty text
   * until a setter replaces them.
   */
  public ListViewHitData() {
    this("", "", "", "", "");
  }

  /**
   * After the default constructor this returns ""; it returns null only when null was stored.
   */
  public String getLastVisibleIndex() {
    return getDimension(95);
  }

  public void setLastVisibleIndex(String lastVisibleIndex) {
    setDimension(95, lastVisibleIndex);
  }

  public void setLoadedItemIndexRange(String loadedItemIndexRange) {
    setDimension(77, loadedItemIndexRange);
  }

  public void setPromoLibraryName(String promoLibraryName) {
    setDimension(96, promoLibraryName);
  }

  public void setTotalItems(String totalItems) {
    setDimension(78, totalItems);
  }

  public void setVisibleItemIndexRange(String visibleItemIndexRange) {
    setDimension(76, visibleItemIndexRange);
  }

  /**
   * The five values map to dimensions 76, 77, 78, 95 and 96.
   */
  public ListViewHitData(String visibleItemIndexRange, String loadedItemIndexRange, String totalItems,
      String lastVisibleIndex, String promoLibraryName) {
    setDimension(76, visibleItemIndexRange);
    setDimension(77, loadedItemIndexRange);
    setDimension(78, totalItems);
    setDimension(95, lastVisibleIndex);
    setDimension(96, promoLibraryName);
  }
}
