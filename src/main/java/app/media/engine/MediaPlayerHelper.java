/*
 * Probes a stream URL over HTTP to choose a player type and a DRM type, and builds the player.
 * Each probe submits its request to a new single-thread executor and blocks in Future.get until it
 * finishes, so callers get a synchronous answer while the network work runs on another thread. The
 * player type comes from the Content-Type of a HEAD response. The DRM type needs a GET, because it
 * scans the DASH manifest body for ContentProtection scheme ids. Malformed URLs, unknown hosts
 * and, for the player probe, non-200 responses surface as PlayerTypeException. Other failures fall
 * back to UNKNOWN or UNENCRYPTED.
 */
package app.media.engine;

import android.content.Context;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.symerex.client.mediaengine.DRMType;
import com.symerex.client.mediaengine.MediaException;
import com.symerex.client.mediaengine.PlayerType;
import com.symerex.client.mediaengine.PlayerTypeException;

import app.media.engine.player.config.BasePlayerConfig;
import app.media.engine.player.config.ExoPlayerOptions;
import app.player.exo.ExoPlayerEngine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MediaPlayerHelper
	{
	public final static String TAG = "f.f.a.e.d";
	
	/**
	 * Runs once when the class is first loaded, so external log levels are applied before any
	 * probe or player call. Errors there are swallowed inside readExternalLogConfig.
	 */
	static
		{
		LogConfig.readExternalLogConfig();
		}
	
	//---------------------------------------------------------------------------------------------
	public final static PlayerType queryPlayerType( String oURL, int ... httpTimeoutMs ) throws MediaException
		{
		final 	String  url 	= oURL;
		Future<PlayerType> task = Executors.newSingleThreadExecutor().submit( new Callable<PlayerType>()
			{
			@Override
			public PlayerType call() throws PlayerTypeException
				{
				try
					{
					HttpURLConnection 	connection 		= (HttpURLConnection) FirebasePerfUrlConnection.instrument( new URL( url ).openConnection() );
					// Only the first varargs value is used, and it serves as both the connect and
					// the read timeout. With no value both default to 3000 ms, so
					// queryPlayerType(url) waits up to 3 s to connect and up to 3 s for each read.
					int 				coTimeout 		= ( httpTimeoutMs.length > 0 ) ? httpTimeoutMs[ 0 ] : 3000;
					// HEAD returns headers only, which is all this probe inspects.
					connection.setRequestMethod( "HEAD" );
					connection.setConnectTimeout( coTimeout );
					connection.setReadTimeout( coTimeout );
					
					connection.setRequestProperty( "Accept-Encoding", "" );
					
					// Any status other than 200 becomes a PlayerTypeException, which the get
					// handler below rethrows to the caller unwrapped.
					if ( HttpURLConnection.HTTP_OK != connection.getResponseCode() )
						throw new PlayerTypeException( 2147876864L, "HTTP error code (" + connection.getResponseCode() + ")" );
					
					String contentType = connection.getContentType();
					
					// Content-Type is compared case-insensitively against exact strings. A value
					// with parameters, such as a charset suffix, matches neither, and the method
					// then returns UNKNOWN.
					if ( "application/vnd.apple.mpegurl".equalsIgnoreCase( contentType ) )
						{
						connection.disconnect();
						return PlayerType.HLS_EXO;
						}
					else if ( "application/dash+xml".equalsIgnoreCase( contentType ) )
						{
						connection.disconnect();
						return PlayerType.DASH_EXO;
						}
					}
				catch ( MalformedURLException e )
					{
					throw new PlayerTypeException( 2147549188L, e.getMessage() );
					}
				catch ( UnknownHostException e )
					{
					throw new PlayerTypeException( 2147549188L, e.getMessage() );
					}
				catch ( ProtocolException e )
					{
					// ProtocolException is a subtype of IOException, so it must be caught before
					// the general handler. Both log and fall through to UNKNOWN.
					Log.e( TAG, "Failed to setRequestMethod() with exception " + e.getMessage() );
					}
				catch ( IOException e )
					{
					Log.e( TAG, "Failed to perform HttpURLConnection related stuff with exception " + e.getMessage() );
					}
				
				return PlayerType.UNKNOWN;
				}
			} );
		
		try
			{
			// Blocks the calling thread until the probe finishes, with no overall deadline beyond
			// the connection timeouts.
			return task.get();
			}
		catch ( ExecutionException e )
			{
			// Exceptions thrown in call() arrive wrapped in ExecutionException. A
			// PlayerTypeException is unwrapped and rethrown so callers see the original error
			// code.
			if ( e.getCause() instanceof PlayerTypeException )
				throw ( PlayerTypeException ) e.getCause();
			else
				Log.e( TAG, "failed to get() with exception " + e.getMessage() );
			}
		catch ( InterruptedException e )
			{
			Log.e( TAG, "failed to get() with exception " + e.getMessage() );
			}
		
		return PlayerType.UNKNOWN;
		}
	
	//---------------------------------------------------------------------------------------------
	public final static DRMType queryDRMType( String oURL, int ... httpTimeoutMs ) throws MediaException
		{
		final 	String  url 	= oURL;
		Future<DRMType> task 	= Executors.newSingleThreadExecutor().submit( new Callable<DRMType> () 
			{
			@Override
			public DRMType call() throws PlayerTypeException
				{
				// Starts as UNENCRYPTED, and the parse loop below runs only while it keeps that
				// value.
				DRMType detectedDRMType = DRMType.UNENCRYPTED;
				
				try
					{
					HttpURLConnection 	connection			= (HttpURLConnection) FirebasePerfUrlConnection.instrument( new URL( url ).openConnection() );
					int 				coTimeout 			= ( httpTimeoutMs.length > 0 ) ? httpTimeoutMs[ 0 ] : 3000;
	
					connection.setRequestMethod( "GET" );
					connection.setConnectTimeout( coTimeout );
					connection.setReadTimeout( coTimeout );
					connection.setRequestProperty( "Accept-Encoding", "" );
					
					// Unlike the player probe, a non-200 status is not an error here and simply
					// reports UNENCRYPTED.
					if ( HttpURLConnection.HTTP_OK != connection.getResponseCode() )
						return DRMType.UNENCRYPTED;
					
					final String contentType = connection.getContentType();
					
					// HLS playlists are not inspected, so they always report UNENCRYPTED.
					if ( "application/vnd.apple.mpegurl".equalsIgnoreCase( contentType ) )
						{
						connection.disconnect();
						return DRMType.UNENCRYPTED;
						}
					else if ( "application/dash+xml".equalsIgnoreCase( contentType ) )
						{
						//--------------------------------------------------------------------------------------
						// check for UUID code in XML to determine if MOBI, Widevine, or some other type of DRM
						//--------------------------------------------------------------------------------------
							
						try 
							{		
							BufferedReader 		bReader 			= new BufferedReader( new InputStreamReader( connection.getInputStream() ) );
							XmlPullParserFactory 	xmlPullParserFactory 	= XmlPullParserFactory.newInstance();
							
							// With namespace awareness, getName returns the local element name, so
							// a prefixed ContentProtection tag still matches.
							xmlPullParserFactory.setNamespaceAware( true );
							
							XmlPullParser xpp = xmlPullParserFactory.newPullParser();
							xpp.setInput( bReader );
						    int eventType = xpp.getEventType();
						    
						    // Parsing stops after the first ContentProtection element whose scheme
						    // sets a type. For example, if the first element has the mp4protection
						    // scheme, the break leaves only the attribute loop with UNENCRYPTED,
						    // and scanning continues. If the second element has the first listed
						    // UUID, the type becomes MOBI and the loop ends. An unrecognised
						    // scheme sets UNKNOWN, which also ends the loop after that tag.
						    while ( eventType != XmlPullParser.END_DOCUMENT && detectedDRMType == DRMType.UNENCRYPTED )
						    	{
						    	if ( eventType == XmlPullParser.START_TAG )
						    		{
						    		String tagName = xpp.getName();
						    		
						    		if ( "ContentProtection".equalsIgnoreCase( tagName ) )
						    			{
						    			int count = xpp.getAttributeCount();
						    			
						    			for ( int i = 0 ; i < count ; i++ )
						    				{
						    				if ( "schemeIdUri".equalsIgnoreCase( xpp.getAttributeName( i ) ) )
						    					{
						    					if ( "urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed".equalsIgnoreCase( xpp.getAttributeValue( i ) ) )
						    						{
						    						detectedDRMType = DRMType.MOBI;
						    						break;
						    						}
						    					else if ( "urn:uuid:6a99532d-869f-5922-9a91-113ab7b1e2f3".equalsIgnoreCase( xpp.getAttributeValue( i ) ) )
						    						{
						    						detectedDRMType = DRMType.WIDEVINE;
						    						break;
						    						}
						    					else if ( "urn:mpeg:dash:mp4protection:2011".equalsIgnoreCase( xpp.getAttributeValue( i ) ) )
						    						break;
						    					else
						    						detectedDRMType = DRMType.UNKNOWN;	// keeps scanning the remaining attributes
						    					}
						    				}
						    			}
						    		}
						    	
						    	// next() still runs once after a type is found. If it throws an
						    	// IOException, that exception skips the disconnect below and
						    	// reaches the outer handler, so the method returns UNENCRYPTED
						    	// even though a type was detected.
						    	eventType = xpp.next();
						    	}
							}
						catch ( XmlPullParserException e )
							{
							// A parser error, including malformed XML reported by next(), is
							// logged, and the type found so far is still returned.
							Log.e( TAG, "Failed to create XmlPullParserFactory with exception " + e.getMessage() );
							}
						
						connection.disconnect();
						return detectedDRMType;
						}
					}
				catch ( MalformedURLException e )
					{
					throw new PlayerTypeException( 2147549188L, e.getMessage() );
					}
				catch ( UnknownHostException e )
					{
					throw new PlayerTypeException( 2147549188L, e.getMessage() );
					}
				catch ( ProtocolException e )
					{
					Log.e( TAG, "Failed to queryDRMType() with exception " + e.getMessage() );
					}
				catch ( IOException e )
					{
					Log.e( TAG, "Failed to queryDRMType() with exception " + e.getMessage() );
					}
				
				// Reached for content types other than the two checked, and after the logged I/O
				// errors.
				return DRMType.UNENCRYPTED;
				}
			} );
		
		try
			{
			return task.get();
			}
		catch ( ExecutionException e )
			{
			if ( e.getCause() instanceof PlayerTypeException )
				throw ( PlayerTypeException ) e.getCause();
			else
				Log.e( TAG, "failed to get() with exception " + e.getMessage() );
			}
		catch ( InterruptedException e )
			{
			Log.e( TAG, "failed to get() with exception " + e.getMessage() );
			}
		
		return DRMType.UNENCRYPTED;
		}

	//---------------------------------------------------------------------------------------------
	public final static ExoPlayerEngine createPlayer( 	Context 			context,
														PlayerType 			type, 
														BasePlayerConfig 	engineConfig, 
														PlayerOptions 		eOptions
													) throws MediaException
		{
		// Always builds an ExoPlayerEngine, whatever the type. A non-null eOptions must be an
		// ExoPlayerOptions, or the cast throws ClassCastException.
		return new ExoPlayerEngine( context, (ExoPlayerOptions) eOptions, (BasePlayerConfig) engineConfig, type );
		}
	
	//---------------------------------------------------------------------------------------------
	public final static String getVersion()
		{
		return EngineConstants.MEDIA_ENGINE_VERSION;
		}

	//---------------------------------------------------------------------------------------------
	public static String getTag()
		{
		return TAG;
		}
	}
