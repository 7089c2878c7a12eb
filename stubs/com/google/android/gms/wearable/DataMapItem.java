/* Stand-in for play-services-wearable's DataMapItem (not served here): the DataMap that a data item
   carries (an item put from this device; no other kind ever arrives, as no watch connects). */
package com.google.android.gms.wearable;

public class DataMapItem {
    private final DataMap dataMap = new DataMap();

    private DataMapItem(DataItem item) {
        if (item instanceof PutDataRequest) {
            dataMap.putAll(((PutDataRequest) item).dataMap);
        }
    }

    public static DataMapItem fromDataItem(DataItem item) {
        return new DataMapItem(item);
    }

    public DataMap getDataMap() {
        return dataMap;
    }
}
