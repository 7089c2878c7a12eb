package app.logging;

import android.content.Context;

import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.log.event.context.DeviceInfo;
import com.symerex.client.connect.core.log.event.context.EventContext;
import com.symerex.client.connect.core.log.event.context.UserInfo;
import com.symerex.client.connect.core.log.event.payload.AppLaunchInfo;
import com.symerex.client.connect.core.log.event.payload.BufferingInfo;
import com.symerex.client.connect.core.log.event.payload.ContentInfo;
import com.symerex.client.connect.core.log.event.payload.MediaInfo;
import com.symerex.client.connect.core.log.event.payload.MediaStats;
import com.symerex.client.connect.core.log.event.payload.NavigationInfo;
import com.symerex.client.connect.core.log.event.payload.PinInfo;
import com.symerex.client.connect.core.log.event.payload.ScreenViewInfo;
import com.symerex.client.connect.core.log.event.payload.SearchInfo;
import com.symerex.client.connect.core.log.event.payload.UpgradeInfo;
import com.symerex.client.connect.core.log.event.payload.error.ErrorDevInfo;
import com.symerex.client.connect.core.log.event.payload.error.ErrorInfo;

import app.content.catalog.CarrierHelper;
import app.content.catalog.SharedPrefsManager;
import app.analytics.events.CountlyEventListener;
import app.analytics.events.EventListener;
import app.analytics.events.Log4jEventLogger;
import app.util.StringUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import rx.Subscription;
import rx.subjects.PublishSubject;

/**
 * We are offloading all the logic for logging to log4j. So this becomes a simple pass through to the log4j logger.
 */

public class AppLogger
{
	public static final String PLAYBACK_SEQUENCE_TAG = "PLAYBACKSEQUENCE";

	// Check the Apps logging status before allowing any of the AppLogger log functions
	// to continue execution down to the log helper log functions.
	// Returns true if AppLogger logging is enabled for the given log level.
	private boolean isLoggable( EventConstants.LogLevel logLevel )
	{
		// Logs when the level's ordinal is at or above the limit. The default limit, VERBOSE, lets
		// everything through, while a limit of WARN drops DEBUG.
		return( this.limitLogLevel.ordinal() <= logLevel.ordinal() );
	}

	public interface PlaybackLogger
	{
		void log( String message );

		void log( String format, Object... args );
	}

	public static final String TAG = "h";
	public static AppLogger instance;
	/**
	 * The same logger for callers that read it as a field (AppLogger.log).
	 */
	public static final AppLogger log = getLog();
	public final Log4jEventLogger sinkLogger;
	public CountlyEventListener countlyLogger;
	public boolean initialized = false;
	public EventContext eventContext = new EventContext();
	public ContentInfo contentInfo = new ContentInfo();
	public MediaInfo mediaInfo = new MediaInfo();
	public MediaStats mediaStats = new MediaStats();
	public BufferingInfo playbackBufferingInfo = new BufferingInfo();
	public BufferingInfo programBufferingInfo = new BufferingInfo();
	public UpgradeInfo upgradeInfo = new UpgradeInfo();
	public ScreenViewInfo screenViewInfo = new ScreenViewInfo();
	public NavigationInfo navigationInfo = new NavigationInfo();
	public ErrorDevInfo errorDevInfo = new ErrorDevInfo();
	public ErrorInfo errorInfo = new ErrorInfo();
	public PinInfo pinInfo = new PinInfo();
	public SearchInfo searchInfo = new SearchInfo();
	public UserInfo userInfo = new UserInfo();
	public AppLaunchInfo appLaunchInfo = new AppLaunchInfo();
	public EventConstants.LogLevel limitLogLevel = EventConstants.LogLevel.VERBOSE;
	/**
	 * Listeners receive only events sent after they subscribe.
	 */
	public final PublishSubject< LogEvent > eventSubject = PublishSubject.create();
	public Map< String, Subscription > subscriptions;

	public AppLogger()
	{
		// The map must exist before registerLogger below, which reads it.
		subscriptions = new HashMap< >();

		this.sinkLogger = new Log4jEventLogger();
		// The sink logger is subscribed on construction, so it receives every event from
		// handleEvent.
		this.registerLogger( Log4jEventLogger.TAG, this.sinkLogger );
	}

	public static AppLogger getLog()
	{
		if( instance == null )
		{
			instance = new AppLogger();
		}
		return instance;
	}

	public static PlaybackLogger getPlaybackSequenceLogger()
	{
		return new PlaybackLogger()
		{
			@Override
			public void log( String message )
			{
				// Each call builds a new logger, and it writes at VERBOSE, so the level limit
				// filters it.
				AppLogger.getLog().v( PLAYBACK_SEQUENCE_TAG, message );
			}

			@Override
			public void log( String format, Object... args )
			{
				AppLogger.getLog().v( PLAYBACK_SEQUENCE_TAG, format, args );
			}
		};
	}

	public static void setLimitLogLevel( EventConstants.LogLevel logLevel )
	{
		// Calling this creates the singleton if it does not exist yet.
		AppLogger.getLog().limitLogLevel = logLevel;
	}

	private void initCountly()
	{
		// Init Countly if feature flag is enabled.
		if( FeatureFlags.getEnableCountly() )
		{
			// Create Countly logger to be notified of application changes.
			this.countlyLogger = new CountlyEventListener();

			// Register Countly logger with application logger system.
			this.registerLogger( CountlyEventListener.TAG, this.countlyLogger );
		}
	}

	// Called from wrapper AppLogger method.
	// Passes the call to the log4j event logger when the level is enabled and the message is valid.
	private void logInternal(
		String viewName, EventConstants.LogLevel level, String message, Object... extraInfo )
	{
		// The level is checked on the singleton, not on this instance. Messages that fail isValid
		// are dropped.
		if( ( getLog().isLoggable( level ) ) && StringUtils.isValid( message ) )
		{
			// Direct log calls go only to the sink logger; other listeners see only handleEvent
			// events.
			this.sinkLogger.log( viewName, level, message, extraInfo );
		}
	}

	public void d( String viewName, String message, Object... extraInfo )
	{
		this.logInternal( viewName, EventConstants.LogLevel.DEBUG, message, extraInfo );
	}

	public void e( String viewName, String message, Object... extraInfo )
	{
		this.logInternal( viewName, EventConstants.LogLevel.ERROR, message, extraInfo );
	}

	public AppLaunchInfo getAppLaunchInfo()
	{
		return this.appLaunchInfo;
	}

	public ContentInfo getContentInfo()
	{
		return this.contentInfo;
	}

	public DeviceInfo getDeviceInfo()
	{
		return getEventContext().deviceInfo;
	}

	public ErrorDevInfo getErrorDevInfo()
	{
		return this.errorDevInfo;
	}

	public ErrorInfo getErrorInfo()
	{
		return this.errorInfo;
	}

	public EventContext getEventContext()
	{
		return this.eventContext;
	}

	public MediaInfo getMediaInfo()
	{
		return this.mediaInfo;
	}

	public MediaStats getMediaStats()
	{
		return this.mediaStats;
	}

	public NavigationInfo getNavigationInfo()
	{
		return this.navigationInfo;
	}

	public PinInfo getPinInfo()
	{
		return this.pinInfo;
	}

	public BufferingInfo getPlaybackBufferingInfo()
	{
		return this.playbackBufferingInfo;
	}

	public BufferingInfo getProgramBufferingInfo()
	{
		return this.programBufferingInfo;
	}

	public ScreenViewInfo getScreenViewInfo()
	{
		return this.screenViewInfo;
	}

	public SearchInfo getSearchInfo()
	{
		return this.searchInfo;
	}

	public UpgradeInfo getUpgradeInfo()
	{
		return this.upgradeInfo;
	}

	/**
	 * Handler for events to be logged.
	 */
	public void handleEvent( LogEvent event )
	{
		this.eventSubject.onNext( event );
	}

	public void i( String viewName, String message, Object... extraInfo )
	{
		this.logInternal( viewName, EventConstants.LogLevel.INFO, message, extraInfo );
	}

	public void init( Context context, AuthController authController )
	{
		// Only initialize the log4j event context dictionary the first time.
		if( this.initialized )
		{
			// Later calls return here even when given a different context or controller.
			return;
		}

		// Always yields "English", whatever the device locale is.
		String languageCode = new Locale( "en" ).getDisplayLanguage( Locale.ENGLISH );
		getLog().getEventContext().setAppInfo( CarrierHelper.getCarrier(),
			CarrierHelper.getVidAsString(),
			languageCode );
		if( !authController.getHasAccessToken() )
		{
			// With no access token, the profile is set to anonymous values.
			getLog().getEventContext().setProfileInfo(
				"", "anonymous", "anonymous", "anonymous" );
		}

		getLog().getEventContext().setDeviceInfo( context,
			AppManager.getDeviceTypeForGA() );

		SharedPrefsManager prefsManager = SharedPrefsManager.getInstance();
		// An ID is generated only when the stored one is empty, so an existing ID survives later
		// launches.
		if( "".equals( prefsManager.getAnonymousUserID() ) )
		{
			prefsManager.setAnonymousUserID( UUID.randomUUID().toString() );
		}

		// The flag is set before initCountly(), so init() will not run again even if Countly setup
		// throws.
		this.initialized = true;

		this.initCountly();
	}

	public boolean isEventContextInitialized()
	{
		return this.initialized;
	}

	/**
	 * Register an EventListener to update with each new event.
	 *
	 * @param listenerTag Tag associated with the registered logger
	 * @param eventLogger EventListener to be added to event stream
	 */
	public void registerLogger( String listenerTag, EventListener eventLogger )
	{
		// A tag whose subscription is still active is ignored, so the new listener is not
		// attached. A tag can be registered again once its subscription has ended.
		if( !subscriptions.containsKey( listenerTag )
			|| ( subscriptions.containsKey( listenerTag ) && subscriptions.get( listenerTag )
			.isUnsubscribed() ) )
		{
			Subscription subscription = eventSubject.subscribe( eventLogger );
			subscriptions.put( listenerTag, subscription );
		}
	}

	/**
	 * Unregister an EventListener from the event stream.
	 *
	 * @param listenerTag Tag associated with registered EventListener
	 */
	public void unregisterLogger( String listenerTag )
	{
		if( subscriptions.containsKey( listenerTag ) )
		{
			Subscription sub = subscriptions.get( listenerTag );
			if( sub != null && !sub.isUnsubscribed() )
			{
				sub.unsubscribe();
			}
			// The entry is removed even when the subscription had already ended, which frees the
			// tag.
			subscriptions.remove( listenerTag );
		}
	}

	/**
	 * Let Countly know the External User ID has changed.
	 */
	public void updateExternalUserId( final String acctID )
	{
		// Skipped when Countly is turned off or hasn't been initialized yet.
		if( this.countlyLogger != null )
		{
			// Updates made before Countly exists are not queued.
			this.countlyLogger.updateExternalUserId( acctID );
		}
	}

	/**
	 * Let Countly know the GlobalDNS status has changed.
	 */
	public void updateGlobalDNSEnabled( final String globalDNSEnabled )
	{
		// Skipped when Countly is turned off or hasn't been initialized yet.
		if( this.countlyLogger != null )
		{
			this.countlyLogger.updateGlobalDNSEnabled( globalDNSEnabled );
		}
	}

	/**
	 * Let Countly know the LocalDNS status has changed.
	 */
	public void updateLocalDNSEnabled( final String localDNSEnabled )
	{
		// Skipped when Countly is turned off or hasn't been initialized yet.
		if( this.countlyLogger != null )
		{
			this.countlyLogger.updateLocalDNSEnabled( localDNSEnabled );
		}
	}

	public void v( String viewName, String message, Object... extraInfo )
	{
		this.logInternal( viewName, EventConstants.LogLevel.VERBOSE, message, extraInfo );
	}

	public void w( String viewName, String message, Object... extraInfo )
	{
		this.logInternal( viewName, EventConstants.LogLevel.WARN, message, extraInfo );
	}

	public void a( String viewName, String message, Object... extraInfo )
	{
		this.logInternal( viewName, EventConstants.LogLevel.ALWAYS, message, extraInfo );
	}
}
