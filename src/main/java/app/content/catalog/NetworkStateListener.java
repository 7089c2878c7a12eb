/*
 * Implements both NetworkManager listener callbacks with empty bodies, so a connect or disconnect
 * triggers nothing.
 */
package app.content.catalog;

import com.symerex.client.connect.core.util.NetworkManager;
import com.symerex.client.util.NetworkUtil;

public class NetworkStateListener implements NetworkManager.NetworkListener {
    @Override
    public void onNetworkConnected(NetworkUtil.NetworkInfo networkInfo) {
    }

    @Override
    public void onNetworkDisconnected() {
    }
}
