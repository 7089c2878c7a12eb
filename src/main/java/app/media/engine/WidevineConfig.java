/*
 * Extends the DRM settings with a proxy address and a simple-mode flag. It builds the license
 * request URL by filling placeholders in fixed templates with the proxy and the inherited carrier,
 * product, version and profile id.
 */
package app.media.engine;

import android.content.Context;

public class WidevineConfig extends DrmConfig
	{
	public static final String 	SIMPLE_WIDEVINE_URL 			= "{wvclientproxy}/widevine/get_license";
	public static final String 	WIDEVINE_URL_TEMPLATE 			= "{wvclientproxy}/core/v5/drm/{carrier}/{product}/{version}/{profileid}/widevine/get_license";
	public static final String 	WVCLIENT_PROXY_PLACEHOLDER 		= "{wvclientproxy}";
	
	public String wvClientProxy 		= "";
	public Boolean simpleWidevine 		= false;
	// ------------------------------------------------------------------------
	
	public WidevineConfig(Context context, String profileId, String appId, String keyFolder, String lmUrl, String roapUrl, String carrier, String product, String version, String appVersion, String deviceType, String wvClientProxy)
		{
		super( context, profileId, appId, keyFolder, lmUrl, roapUrl, carrier, product, version, appVersion, deviceType);
		
		this.wvClientProxy = wvClientProxy;
		} 
	
	/**
	 * When wvClientProxy is null, the proxy placeholder is left as is. Carrier, product, version
	 * and profileId must be non-null, because String.replace rejects a null replacement.
	 */
	public String FormatString(String fmt)
		{
		String result = fmt;
		if(wvClientProxy != null)
			{
			result = fmt.replace(WVCLIENT_PROXY_PLACEHOLDER, wvClientProxy);
			}
		return result
				.replace("{carrier}", getCarrier())
				.replace("{product}", getProduct())
				.replace("{version}", getVersion())
				.replace("{profileid}", getProfileId());
		}
	
	public void SetSimpleWidevine( boolean simpleWidevine)
		{
		this.simpleWidevine = simpleWidevine;
		}
	
	/**
	 * If the proxy contains examplemedia, simple mode gives the proxy plus /widevine/get_license
	 * and full mode gives the long template. For any other proxy, simple mode returns the proxy
	 * alone. For example, proxy P, carrier c, product p, version v and profile 7 in full mode give
	 * P/core/v5/drm/c/p/v/7/widevine/get_license.
	 */
	public String getKeyRequestUrl()
		{
		if ( wvClientProxy != null && wvClientProxy.contains("examplemedia") )
			{
			return FormatString( simpleWidevine ? SIMPLE_WIDEVINE_URL : WIDEVINE_URL_TEMPLATE );
			}
		
		return FormatString( simpleWidevine ? WVCLIENT_PROXY_PLACEHOLDER : WIDEVINE_URL_TEMPLATE );
		}

	// ------------------------------------------------------------------------
	public String getWVClientProxy()
		{
		return wvClientProxy;
		}

	public boolean isUsingSimpleWidevine()
		{
		return true == simpleWidevine;
		}
	}
