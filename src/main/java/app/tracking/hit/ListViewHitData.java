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

  public void setLastVisibleIndex(String p) {
    setDimension(95, p);
  }

  public void setLoadedItemIndexRange(String p) {
    setDimension(77, p);
  }

  public void setPromoLibraryName(String p) {
    setDimension(96, p);
  }

  public void setTotalItems(String p) {
    setDimension(78, p);
  }

  public void setVisibleItemIndexRange(String p) {
    setDimension(76, p);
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
