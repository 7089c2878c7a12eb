package app.content.catalog;

import android.content.Context;

import com.windstream.tv.platform.R;

import app.display.PrefOverrides;
import app.vid.VidConfig;
import kotlin.jvm.functions.Function2;

/**
 * The carrier, product, version, client credentials and hosts the app talks to. Each value comes
 * from the host overrides in the settings when they are set, else from the selected VID's
 * configuration (VidConfig); the hosts fall back to the default_config_host string.
 */
public final class CarrierHelper {

    /** The placeholder that url templates hold for the host. */
    public static final String HOST_PLACEHOLDER = "{host}";
    public static final String URL_TEMPLATE_HOST_KEY = "url_template_host";

    private static Context appContext;
    private static Function2<String, String, String> urlTemplateHostResolver;

    private CarrierHelper() {
    }

    public static void init(Context context, Function2<String, String, String> hostResolver) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        urlTemplateHostResolver = hostResolver;
    }

    public static String getCarrier() {
        return orElse(PrefOverrides.HostOverrides.getCarrier(), VidConfig.getInstance().getCarrier());
    }

    public static String getProduct() {
        return orElse(PrefOverrides.HostOverrides.getProduct(), VidConfig.getInstance().getProduct());
    }

    public static String getVersion() {
        return orElse(PrefOverrides.HostOverrides.getVersion(), VidConfig.getInstance().getVersion());
    }

    public static String getClientId() {
        return orElse(PrefOverrides.HostOverrides.getClientId(), VidConfig.getInstance().getClientID());
    }

    public static String getClientSecret() {
        return orElse(PrefOverrides.HostOverrides.getClientSecret(), VidConfig.getInstance().getClientSecret());
    }

    public static String getHost() {
        return orElse(PrefOverrides.HostOverrides.getHost(), appContext.getString(R.string.default_config_host));
    }

    public static String getSecureHost() {
        return orElse(PrefOverrides.HostOverrides.getSecureHost(), appContext.getString(R.string.default_config_host));
    }

    /** carrier/product/version, the path part the back-end names a VID by. */
    public static String getVidAsString() {
        return getCarrier() + "/" + getProduct() + "/" + getVersion();
    }

    /** Puts the host in place of the template's {host}, through the resolver given to init. */
    public static String resolveHostForUrlTemplate(String template) {
        if (template == null) {
            return null;
        }
        String host = getHost();
        if (urlTemplateHostResolver != null) {
            host = urlTemplateHostResolver.invoke(URL_TEMPLATE_HOST_KEY, host);
        }
        return template.replace(HOST_PLACEHOLDER, host);
    }

    private static String orElse(String override, String fallback) {
        return override != null && !override.isEmpty() ? override : fallback;
    }
}
