package app.core;

import com.symerex.client.connect.core.util.clientconfig.ClientConfig;

/**
 * Facade over the app's dependencies (AppManager.models).
 * Interim form: only the client config; the accessors over the dependency provider join when
 * app.di builds.
 */
public class ProviderFacade {

    private static ClientConfig clientConfig;

    public static ClientConfig getClientConfig() {
        return clientConfig;
    }
}
