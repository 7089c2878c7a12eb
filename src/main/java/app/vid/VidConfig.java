package app.vid;

import android.content.Context;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.rest.data.Vid;
import com.symerex.client.rest.data.Vids;

import app.core.AppResources;
import app.content.catalog.Base64Codec;
import app.content.catalog.SharedPrefsManager;
import app.obfuscation.ObfuscatedCodec;
import app.util.StringUtils;

import java.util.Collections;
import java.util.List;

import rx.Single;

import rx.subjects.PublishSubject;

/**
 * Provides client ID, client secret and carrier VID.
 */
public class VidConfig
{
	/**
	 * Lazily created singleton. init() must run before the getters, because appContext and
	 * fallbackCredentials stay null until then.
	 */
	public static VidConfig instance;
	public Context appContext;
	public PublishSubject< Boolean > vidChangedSubject = PublishSubject.create();
	public EncodedCredentials fallbackCredentials;

	/**
	 * The fallback value is decoded again on every call, not cached.
	 */
	private String decodeDefaultClientId()
	{
		return( new String(
			obfuscatedStringDecoder.decodeAndDeobfuscate( fallbackCredentials.encodedClientId ) ) );
	}

	private String decodeDefaultClientSecret()
	{
		return( new String(
			obfuscatedStringDecoder.decodeAndDeobfuscate( fallbackCredentials.encodedClientSecret ) ) );
	}

	public final ObfuscatedCodec obfuscatedStringDecoder = new ObfuscatedCodec( Base64Codec.INSTANCE );

	public static VidConfig getInstance()
	{
		if( instance == null )
		{
			instance = new VidConfig();
		}
		return( instance );
	}

	public void notifyVidConfigChanged()
	{
		// A PublishSubject only delivers to current subscribers, so anyone subscribing after a
		// change never sees it.
		vidChangedSubject.onNext( true );
	}

	// Returns the carrier of the selected VID, or the app string resources default_config_carrier
	// value.
	public String getCarrier()
	{
		String carrier;
		// The selected VID is read from prefs on every call, so a newly stored VID applies right
		// away.
		Vid selected_vid = SharedPrefsManager.getInstance().getVid();
		// No selected VID.
		if( selected_vid == null )
		{
			carrier = this.appContext.getString( AppResources.StringResources.default_config_carrier );
		}
		else // Selected VID exists.
		{
			// A selected VID whose carrier fails isValid falls back to the same resource default
			// as having no VID.
			if( StringUtils.isValid( selected_vid.carrier ) )
			{
				carrier = selected_vid.carrier;
			}
			else
			{
				carrier = this.appContext.getString( AppResources.StringResources.default_config_carrier );
			}
		}
		return( carrier );
	}

	// Returns the client ID of the selected VID, or the decoded default value.
	public String getClientID()
	{
		String client_id;
		Vid selected_vid = SharedPrefsManager.getInstance().getVid();
		// Selected VID exists.
		if( selected_vid != null )
		{
			// Client ID and secret are checked separately, so a VID may supply one while the other
			// comes from the fallback.
			if( StringUtils.isValid( selected_vid.oauth_client_id ) )
			{
				client_id = selected_vid.oauth_client_id;
			}
			else
			{
				client_id = this.decodeDefaultClientId();
			}
		}
		else // No selected VID.
		{
			client_id = this.decodeDefaultClientId();
		}
		return( client_id );
	}

	// Returns the client secret of the selected VID, or the decoded default value.
	public String getClientSecret()
	{
		String client_secret;
		Vid selected_vid = SharedPrefsManager.getInstance().getVid();
		if( selected_vid != null )
		{
			if( StringUtils.isValid( selected_vid.oauth_client_secret ) )
			{
				client_secret = selected_vid.oauth_client_secret;
			}
			else
			{
				client_secret = this.decodeDefaultClientSecret();
			}
		}
		else // No selected VID.
		{
			client_secret = this.decodeDefaultClientSecret();
		}
		return( client_secret );
	}

	// Returns the product of the selected VID, or the app string resources default_config_product
	// value.
	public String getProduct()
	{
		String product;
		Vid selected_vid = SharedPrefsManager.getInstance().getVid();
		// No selected VID.
		if( selected_vid == null )
		{
			product = this.appContext.getString( AppResources.StringResources.default_config_product );
		}
		else // Selected VID exists.
		{
			if( StringUtils.isValid( selected_vid.product ) )
			{
				product = selected_vid.product;
			}
			else
			{
				product = this.appContext.getString( AppResources.StringResources.default_config_product );
			}
		}
		return( product );
	}

	public String getProviderDisplayName()
	{
		// Unlike the other getters, this has no default and returns null when nothing valid is
		// set.
		String provider_display_name = null;
		Vid selected_vid = SharedPrefsManager.getInstance().getVid();
		// If the selected VID exists and has a valid display name, then return it.
		if( ( selected_vid != null ) && StringUtils.isValid( selected_vid.display_name ) )
		{
			provider_display_name = selected_vid.display_name;
		}
		return( provider_display_name );
	}

	// Returns the version of the selected VID, or the app string resources default_config_version
	// value.
	public String getVersion()
	{
		String version;
		Vid selected_vid = SharedPrefsManager.getInstance().getVid();
		// No selected VID.
		if( selected_vid == null )
		{
			version = this.appContext.getString( AppResources.StringResources.default_config_version );
		}
		else
		{
			if( StringUtils.isValid( selected_vid.version ) )
			{
				version = selected_vid.version;
			}
			else
			{
				version = this.appContext.getString( AppResources.StringResources.default_config_version );
			}
		}
		return( version );
	}

	// Observable used to be notified when the VID config value has changed.
	public PublishSubject< Boolean > getVidConfigurationObservable()
	{
		return( this.vidChangedSubject );
	}

	public Single< List< Vid > > getVidsList( Context app_context, String product_group )
	{
		// When the response has no first item, an empty list is emitted in place of vid_list.
		return( AppManager.getModels().getSecureRestConnectorWithRetries().getCoreServices( app_context )
			.getVidsForProductGroup( product_group )
			// If there's data, return it, otherwise return an empty list.
			.map( ( Vids results ) -> StringUtils.hasFirstItem( results.vid_list ) ? results.vid_list
				: Collections.< Vid >emptyList() ) );
	}

	public void init( Context appContext, EncodedCredentials encodedCredential )
	{
		// The application context is stored so this singleton does not hold on to an Activity
		// passed in.
		this.appContext = appContext.getApplicationContext();
		this.fallbackCredentials = encodedCredential;
	}

	// Returns whether a VID has been selected.
	public boolean isVIDAlreadySelected()
	{
		return( SharedPrefsManager.getInstance().isVIDSelected() );
	}

	public void setVidSelected( boolean vid_selected )
	{
		SharedPrefsManager.getInstance().setVIDSelected( vid_selected );
	}

	/**
	 * This stores the VID and the selected flag but does not call notifyVidConfigChanged();
	 * callers must do that.
	 */
	public void setupVid( Vid vid )
	{
		SharedPrefsManager.getInstance().setVid( vid );
		SharedPrefsManager.getInstance().setVIDSelected( true );
	}

	/**
	 * Holds the values still encoded; they are decoded only in the decode methods.
	 */
	public static class EncodedCredentials
	{
		public final String encodedClientId;
		public final String encodedClientSecret;

		public EncodedCredentials( String clientId, String clientSecret )
		{
			this.encodedClientId = clientId;
			this.encodedClientSecret = clientSecret;
		}
	}
}
