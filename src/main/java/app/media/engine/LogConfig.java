/*
 * Holds process-wide log levels for three engine components and lets a JSON file in external
 * storage override them. readExternalLogConfig reads the file into one string, parses it as a JSON
 * object and passes each integer entry to applyLogSetting, which sets the matching static field.
 * Levels run from VERBOSE (0) to ERR (4). All three start at ERR, which stays in force when the
 * file is missing or cannot be parsed.
 */
package app.media.engine;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONObject;

public class LogConfig
	{
	public static final String TAG = "f.f.a.e.e";
	public static final int VERBOSE = 0;
	public static final int DBG = 1;
	public static final int INFO = 2;
	public static final int WARN = 3;
	public static final int ERR = 4;
	
	/**
	 * These static fields are shared by the whole process, so a change made through
	 * applyLogSetting is seen by every reader of the level accessors.
	 */
	public static int mediaEngineLogLevel = ERR;
	public static int dashKitLogLevel = ERR;
	public static int dashJniLogLevel = ERR;
	
	public static final String CONFIG_FILE_NAME = "mobimedbg.config";
	public static final String MEDIA_ENGINE_LOG_KEY = "MEDIA_ENGINE_LOG";
	public static final String DASHKIT_LOG_KEY = "DASHKIT_LOG";
	public static final String DASHJNI_LOG_KEY = "DASHJNI_LOG";
	public static final String README_KEY = "README";
	
	public static int MelogLevel()
		{
		return mediaEngineLogLevel;
		}
	
	//---------------------------------------------------------------------------------------------
	public static int DashKitLogLevel()
		{
		return dashKitLogLevel;
		}

	//---------------------------------------------------------------------------------------------
	public static int DashJniLog_level()
		{
		return dashJniLogLevel;
		}

	//---------------------------------------------------------------------------------------------
	public static void msg( String program, String message )
		{
		}
	
	//---------------------------------------------------------------------------------------------
	public static String readConfigFile( File contentsFile )
		{
		// A missing file yields the empty string, and a read error yields whatever was read before
		// it. Lines are concatenated without separators.
		String contentJson 		= "";
		
		try
			{
			if ( contentsFile.exists() )
				{
				BufferedReader bReader = new BufferedReader( new FileReader( contentsFile ) );
				String line = null;
				
				while ( ( line = bReader.readLine() ) != null )
					contentJson += line;
				
				bReader.close();
				}
			}
		catch ( FileNotFoundException e )
			{
			Log.e( TAG, "Failed to loadConfigFile() with exception " + e.getMessage() );
			}
		catch ( IOException e )
			{
			Log.e( TAG, "Failed to loadConfigFile() with exception " + e.getMessage() );
			}
		
	    return contentJson;
		}
	
	//---------------------------------------------------------------------------------------------
	public static void readExternalLogConfig()
		{
		try
			{
            File extFile = Environment.getExternalStorageDirectory();
            File configFile = new File(extFile, CONFIG_FILE_NAME);
            // An empty or malformed file makes the JSONObject constructor throw, and the catch
            // below then leaves every level unchanged.
            JSONObject configs = new JSONObject( readConfigFile( configFile ) );
            Iterator<?> keys = configs.keys();

            while( keys.hasNext() ) 
            	{
                String key = (String)keys.next();

                // README is skipped regardless of case, so the file can carry a text note. Any
                // other non-integer value makes getInt throw, which stops the loop with the
                // earlier keys already applied. For example,
                // {"README":"notes","MEDIA_ENGINE_LOG":1} sets mediaEngineLogLevel to DBG.
                if ( key.compareToIgnoreCase( README_KEY ) != 0 )
                	{
                	int     val 	= configs.getInt( key );
                	
                	applyLogSetting( key, val);
                	}
            	}
            }
		catch ( Exception e ) 
			{ 
			// just ignore here.  
			}
		}
	
	//---------------------------------------------------------------------------------------------
	public static void applyLogSetting( String key, int val)
		{
    	// Keys must match exactly, including case. Unknown keys are ignored, and values are stored
    	// without checking that they lie between 0 and 4.
    	switch ( key ) 
    		{
    		case MEDIA_ENGINE_LOG_KEY:
    			LogConfig.mediaEngineLogLevel = val;
    			break;
    			
    		case DASHKIT_LOG_KEY:
    			dashKitLogLevel = val;
    			break;
    			
    		case DASHJNI_LOG_KEY:
    			dashJniLogLevel = val;
    			break;
    			
    		default:
    			break;
    		}
		}
	}
