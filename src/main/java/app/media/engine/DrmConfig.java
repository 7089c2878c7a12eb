/*
 * Collects the settings a DRM client needs: identifiers, server URLs and product strings passed in
 * by the caller, plus device facts gathered once at construction. The constructor first stores
 * every argument, then derives a hardware-id string, the network type and the screen type from the
 * context, and finally makes sure the key folder exists. The hardware-id string embeds the
 * platform ANDROID_ID and a per-install random id. That id is kept in a file under the app's data
 * directory, created on first use and read back on later runs. Everything else is getters over
 * fields set at construction.
 */
package app.media.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.symerex.client.mediaengine.policy.NetworkType;

import app.device2.DeviceUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Random;

/**
 * Declared abstract although it has no abstract methods, so only a subclass such as WidevineConfig
 * can be instantiated.
 */
abstract public class DrmConfig
	{
	public static final String 				TAG = "f.f.a.e.b";
	
	public Context 							context 		= null;
	
	public 	String							profileId; 		
	public 	String 							appId; 			
	public 	String 							keyFolder; 		
	public 	String 							roapUrl; 		
	public 	String 							lmUrl; 			
	public 	String 							carrier;		
	public 	String 							product;		
	public 	String 							version;		
	public 	String 							appVersion; 	
	public 	String 							deviceType; 	
	
	public 	String 							hwIds;
	public 	String 							screenType;
	public 	NetworkType						networkType;
	
	//---------------------------------------------------------------------------------------------
	public DrmConfig( 	Context context,	String profileId, 	String appId, 		String keyFolder, 
						String lmUrl,		String roapUrl, 	String carrier, 	String product, 
						String version, 	String appVersion, 	String deviceType 	)
		{
		this.context 		= context;
		this.profileId 		= profileId;
		this.appId 			= appId;
		this.keyFolder 		= keyFolder;
		this.lmUrl 			= lmUrl;
		this.roapUrl 		= roapUrl;
		this.carrier 		= carrier;
		this.product 		= product;
		this.version 		= version;
		this.appVersion 	= appVersion;
		this.deviceType 	= deviceType;
		
		// These three calls read the context field, so they must stay after the assignments above.
		// Each derived value is computed once here and is not recomputed by any method of this
		// class.
		buildHwIds();
		loadNetworkType();
		loadScreenType();
		
		File keyFolderFile 	= new File( keyFolder );
		
		// mkdir creates only the last path element, so the parent directory of keyFolder must
		// already exist for the folder to appear.
		if ( !keyFolderFile.exists() )
			keyFolderFile.mkdir();
		}
	
	//---------------------------------------------------------------------------------------------
	private void loadNetworkType()
		{
		networkType = DeviceUtils.getNetworkType(context);
		}
	
	//---------------------------------------------------------------------------------------------
	private void loadScreenType()
		{
		screenType = DeviceUtils.getScreenType(context);
		}
	
	//---------------------------------------------------------------------------------------------
	@SuppressLint("HardwareIds")
	private void buildHwIds()
		{
		String ssaid 	= Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String csiid 	= readOrCreateCsiid();

		// The JSON-shaped string is built by plain formatting, so the values are inserted without
		// escaping. With ssaid "abc" and csiid "k9..." the result is {   "Val-1" :
		// "default","Val-2": "abc","Val-4": "k9..."}. A null ssaid is written as the text null.
		String val1Fmt 	= "{   \"Val-1\" : \"%s\",\"Val-2\": \"%s\",\"Val-4\": \"%s\"}";
		String sn 		= "default";
		hwIds 			= String.format( val1Fmt, sn, ssaid, csiid );
		}
	
	//---------------------------------------------------------------------------------------------
	private String readOrCreateCsiid()
		{
		String csiid 		= "";
		// This is the fallback path, used only when the package lookup below throws. When the
		// lookup succeeds, the file lives directly in the app data directory, not in a files
		// subfolder.
		String filesDir 	= Environment.getDataDirectory() + "/data/" + context.getPackageName() + "//files";
		
		try
			{
			filesDir = context.getPackageManager().getPackageInfo( context.getPackageName(), 0 ).applicationInfo.dataDir;
			}
		catch (Exception e)
			{
			Log.e( TAG,  "Failed to set dataDir with exception " + e.getMessage() );
			}
		
		// The id is stored in a file named csiid, so later runs read back the same value instead
		// of generating a new one.
		File contentsFile = new File( filesDir + "/csiid" );
		
		try
			{
			if ( contentsFile.exists() )
				{
				BufferedReader bReader = new BufferedReader( new FileReader( contentsFile ) );
				String line = null;
				
				// Lines are joined without separators, so a trailing newline in the file does not
				// become part of the id.
				while ( ( line = bReader.readLine() ) != null )
					csiid += line;
				
				bReader.close();
				}
			else 
				{
				Random rnd = new Random();
				
				// random 64 character client id
				StringBuilder sb = new StringBuilder( 64 );
				// Each of the 64 characters is drawn uniformly from these 36 digits and lowercase
				// letters.
				String chars = "0123456789abcdefghijklmnopqrstuvwxyz";
				char c;
				
				for( int i = 0; i < 64; i++ ) 
					{
					c = chars.charAt( rnd.nextInt( chars.length() ) );	
					sb.append( c );
					}
				
				csiid = sb.toString();
	
				BufferedWriter bWriter = new BufferedWriter( new FileWriter( contentsFile ) );
				bWriter.write( csiid );
				bWriter.close();
				}
			}
		catch ( Exception e )
			{
			// Any read or write failure ends here and returns what was built so far. That is an
			// empty or partial string if reading failed, or a generated id that was not saved, in
			// which case the next run generates a different one.
			Log.e( TAG, "WARNING: failed to create csiid " );
			}
		
	    return csiid;
		}
	
	//---------------------------------------------------------------------------------------------
	public String getAppId()
		{
		return appId;
		}
	
	//---------------------------------------------------------------------------------------------
	public String getAppVersion()
		{
		return appVersion;
		}
	
	//---------------------------------------------------------------------------------------------
	public String getCarrier()
		{
		return carrier;
		}
	
	//---------------------------------------------------------------------------------------------
	public String getDeviceType()
		{
		return deviceType;
		}
	
	//---------------------------------------------------------------------------------------------
	public String getHwIds()
		{
		return hwIds;
		}
	
	//---------------------------------------------------------------------------------------------
	public String getKeyFolder()
		{
		return keyFolder;
		}
	
	//---------------------------------------------------------------------------------------------
	public String getLMUrl()
		{
		return lmUrl;
		}
	
	//---------------------------------------------------------------------------------------------
	public NetworkType getNetworkType()
		{
		// Captured once in the constructor, so this reflects the network at the time the object
		// was built.
		return networkType;
		}
	
	//---------------------------------------------------------------------------------------------
	public String getProduct()
		{
		return product;
		}
	
	//---------------------------------------------------------------------------------------------
	public String getProfileId()
		{
		return profileId;
		}
	
	//---------------------------------------------------------------------------------------------
	public String getROAPUrl()
		{
		return roapUrl;
		}
	
	//---------------------------------------------------------------------------------------------
	public String getScreenType()
		{
		// Like the network type, this is read from the device once at construction.
		return screenType;
		}
	
	//---------------------------------------------------------------------------------------------
	public String getVersion()
		{
		return version;
		}
	}
