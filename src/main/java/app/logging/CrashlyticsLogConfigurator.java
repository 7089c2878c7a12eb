/*
 * Extends the log4j configurator so that, after the base setup, a Crashlytics appender can be
 * attached to the root logger, and a remote logger appender can be added or removed on demand. The
 * Crashlytics pattern and switch must be set before configure runs.
 */
package app.logging;

import android.content.Context;

import com.symerex.client.connect.core.log.CrashlyticsAppender;
import com.symerex.client.connect.core.log.RemoteLogger;
import com.symerex.client.connect.core.log.RemoteLoggerAppender;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import org.apache.log4j.Logger;
import org.apache.log4j.LogManager;
import org.apache.log4j.PatternLayout;

import rx.Completable;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class CrashlyticsLogConfigurator extends LogConfigurator
{
	public boolean useCrashlyticsAppender = true;
	public String crashlyticsPattern = "%m%n";

	private void addCrashlyticsAppender()
	{
		Logger rooter = LogManager.getRootLogger();

		// Use our classes
		PatternLayout crashLayout = new PatternLayout( this.getCrashlyticsPattern() );
		com.symerex.client.connect.core.log.CrashlyticsAppender crashAppender =
			new CrashlyticsAppender( crashLayout );

		// Only these four log types are enabled on this appender.
		crashAppender.allowLogTypeToLog( "INFO" );
		crashAppender.allowLogTypeToLog( "DEBUG" );
		crashAppender.allowLogTypeToLog( "WARN" );
		crashAppender.allowLogTypeToLog( "ERROR" );
		rooter.addAppender( crashAppender );
	}

	@Override
	public void configure()
	{
		// The base configuration runs first, and the Crashlytics appender is added after it on the
		// root logger.
		super.configure();
		if( this.isUseCrashlyticsAppender() )
		{
			this.addCrashlyticsAppender();
		}
	}

	public void configureRemoteLoggerAppender( Context context )
	{
		// Add a Loggly Appender if there isn't already one configured.
		if( !this.haveLogglyAppender() )
		{
			// Setup the appender.
			LogManager.getRootLogger().addAppender( new com.symerex.client.connect.core.log.RemoteLoggerAppender( context ) );
		}
	}

	public String getCrashlyticsPattern()
	{
		return this.crashlyticsPattern;
	}

	public boolean haveLogglyAppender()
	{
		// The lookup is by the name RemoteLoggerAppender.LOG_TAG, so an appender registered under
		// another name is not found.
		return ( LogManager.getRootLogger().getAppender( ( RemoteLoggerAppender.LOG_TAG ) ) != null );
	}

	public boolean isUseCrashlyticsAppender()
	{
		return this.useCrashlyticsAppender;
	}

	public void removeRemoteLoggerAppender()
	{
		Logger roller = LogManager.getRootLogger();
		if( this.haveLogglyAppender() )
		{
			roller.removeAppender( RemoteLoggerAppender.LOG_TAG );
		}

		// Clean-up is subscribed on the I/O scheduler, so this method returns before it finishes,
		// and it runs even when no appender was present.
		Completable.fromAction( new Action0()
		{
			@Override
			public void call()
			{
				RemoteLogger.cleanUp();
			}
		} ).subscribeOn( Schedulers.io() ).subscribe();
	}

	public void setCrashlyticsPattern( String crashlyticsPattern )
	{
		this.crashlyticsPattern = crashlyticsPattern;
	}

	public void setUseCrashlyticsAppender( boolean useCrashlyticsAppender )
	{
		this.useCrashlyticsAppender = useCrashlyticsAppender;
	}
}
