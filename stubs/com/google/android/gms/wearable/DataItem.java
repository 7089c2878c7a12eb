/* Stand-in for play-services-wearable's DataItem (not served here): an item of the data layer, by
   its address. */
package com.google.android.gms.wearable;

import android.net.Uri;

public interface DataItem {
    Uri getUri();
}
