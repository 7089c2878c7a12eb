/* Stand-in for the Nielsen App SDK's event callback (com.nielsen.app.sdk, not served here). */
package com.nielsen.app.sdk;

public interface IAppNotifier {

    void onAppSdkEvent(long timestamp, int eventId, String info);
}
