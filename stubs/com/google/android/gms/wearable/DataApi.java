/* Stand-in for play-services-wearable's DataApi (not served here): the data layer shared with a
   watch, which this device never has (see Wearable). */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface DataApi {
    PendingResult<Status> putDataItem(GoogleApiClient client, PutDataRequest request);
}
