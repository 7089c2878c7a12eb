package app.logging;

import android.content.Context;

import org.apache.log4j.Level;

public class LoggerConfig
{
	public static final boolean ENABLE_CRASHLYTICS = true;
	public static final boolean ENABLE_FILE = false;
	public static final boolean ENABLE_LOGCAT = true;

	/**
	 * 5 * 1024 * 1024 = 5,242,880 bytes.
	 */
	public static final long MAX_FILE_SIZE = 5 * 1024 * 1024;
	public static StringBuilder logPathBuilder;

	public static void configure( Context context, boolean showLocation )
	{
		final CrashlyticsLogConfigurator log4jConfigurator = new CrashlyticsLogConfigurator();
		// With showLocation the pattern is "(%F:%L) - %m%n", which prefixes each message with file
		// and line. Without it, the pattern is "- %m%n".
		final String conversionPattern = ( showLocation ? "(%F:%L) " : "" ) + "- %m%n";

		// Send Crashlytics logs.
		log4jConfigurator.setUseCrashlyticsAppender( ENABLE_CRASHLYTICS );
		log4jConfigurator.setCrashlyticsPattern( conversionPattern );

		// Send LogCat logs.
		log4jConfigurator.setUseLogCatAppender( ENABLE_LOGCAT );
		log4jConfigurator.setLogCatPattern( conversionPattern );

		log4jConfigurator.setUseFileAppender( ENABLE_FILE );

		// Handle log levels for root first, then specific loggers.
		// Set the Root logger to ALL, so individual loggers below do not need to be set.
		log4jConfigurator.setRootLevel( Level.ALL );
		log4jConfigurator.setLevel( "com.symerex.client.connect.core.epg.view.EpgContentView", Level.INFO );
		log4jConfigurator.setLevel( "com.symerex.client.connect.core.epg.view.EpgFragment", Level.INFO );

		// Must be called last, because the settings above only take effect here.
		log4jConfigurator.configure();
	}

	public static String getLogPath()
	{
		// Returns null until logPathBuilder is set.
		return logPathBuilder != null ? logPathBuilder.toString() : null;
	}
}
