package app.tracking.hit;

public class ListViewHitData extends CustomHitData {

  /**
   * All five dimensions become "", so they are sent as empty strings rather than skipped.
   */
  public ListViewHitData() {
    this("", "", "", "", "");
  }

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
   * vr, lr, ti, lv and pl map to dimensions 76, 77, 78, 95 and 96.
   */
  public ListViewHitData(String vr, String lr, String ti, String lv, String pl) {
    setDimension(76, vr);
    setDimension(77, lr);
    setDimension(78, ti);
    setDimension(95, lv);
    setDimension(96, pl);
  }
}
