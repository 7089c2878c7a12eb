/* Stand-in for play-services-wearable's PutDataRequest (not served here): a data item to put on the
   data layer, its address and its values. */
package com.google.android.gms.wearable;

import android.net.Uri;

public class PutDataRequest implements DataItem {
    private final Uri uri;
    final DataMap dataMap;

    PutDataRequest(Uri uri, DataMap dataMap) {
        this.uri = uri;
        this.dataMap = dataMap;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
