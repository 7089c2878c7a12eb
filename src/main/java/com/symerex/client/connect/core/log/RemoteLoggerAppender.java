/*
 * Forwards Log4j events to a remote log collector through RemoteLogger. The constructor configures
 * RemoteLogger from string resources and client config. append drops events by logger name, builds
 * a message that starts with the thread name and sends it at the matching level with the current
 * properties from RemoteLoggingManager. close starts a background upload of pending messages.
 */
package com.symerex.client.connect.core.log;

import android.content.Context;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.remotelogging.RemoteLoggingManager;
import com.symerex.client.rest.data.remotelogging.RemoteLoggingConfigData;

import app.core.ProviderFacade;
import app.core.R;
import app.logging.AppLogger;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;

import rx.Completable;
import rx.schedulers.Schedulers;

public class RemoteLoggerAppender extends AppenderSkeleton {
    // Tags that are not sent remotely while the remote logging config has not been fetched yet.
    public static final Set<String> EXCLUDED_TAGS = new HashSet<String>() {
        {
            // Names are matched exactly against the event's logger name, so short tags and fully
            // qualified class names are both listed.
            add("Analytics");
            add("ClientConfig");
            add("ConsoleLogger");
            add("CountlyLogger");
            add("EASAlertListener");
            add("EpgDataLoader");
            add("GreenDaoLookup");
            add("LoadingFragment");
            add("MenuRowPresenter");
            add("MobiLog");
            add("MobiVisualSeekProvider");
            add("MultiSectionLoader");
            add("PlaybackAuthenticator");
            add("PlaybackOverlayFragment");
            add("ServerClock");
            add("TVMainActivity");
            add("VideoEngagementTask");
            add("VisualSeekListener");
            add("com.symerex.client.config.ClientConfig");
            add("com.symerex.client.personalization.UserPrefsModel");
            add("com.symerex.client.vending.offers.OffersDataSourceImpl");
            add("com.pusher.client.connection.websocket.WebSocketConnection");
        }
    };
    public static final String LOG_TAG = RemoteLoggerAppender.class.getSimpleName();

    public RemoteLoggerAppender(Context context) {
        setName(LOG_TAG);
        final String loggly_token = context.getString(R.string.loggly_token);
        final String loggly_server_url = context.getString(R.string.loggly_server_url);
        // The ELK URL resource has a {carrierproductversion} placeholder, which is filled from the
        // REST settings before RemoteLogger is configured.
        final String elkUrl = context.getString(R.string.elk_url).replace("{carrierproductversion}", AppManager.getDependencyProvider().provideRestSettings().getCarrierProductVersion());
        // Loggly is enabled only when both the resource flag and the client config flag are true,
        // while ELK depends on the client config flag alone.
        RemoteLogger.with(context, loggly_token)
                .enableLoggly(context.getResources().getBoolean(R.bool.enable_loggly) && ProviderFacade.getClientConfig().getBoolean("enable_loggly_logging"))
                .enableElk(ProviderFacade.getClientConfig().getBoolean("enable_elk_logging"))
                .logglyServerUrl(loggly_server_url)
                .elkUrl(elkUrl)
                .batchSize(AppManager.getDependencyProvider().provideClientConfig().getInt("logging_batch_size"))
                .flushDurationSecs(AppManager.getDependencyProvider().provideClientConfig().getInt("logging_flush_duration_secs"))
                .logSize(500000)
                .init();
    }


    @Override
    public void append(LoggingEvent event) {
        // When RemoteLoggingManager has a config, its exclusion check is the only filter and
        // EXCLUDED_TAGS is ignored.
        if (RemoteLoggingManager.INSTANCE.haveConfig()) {
            if (RemoteLoggingManager.INSTANCE.isLogTagExcluded(event.getLoggerName())) {
                return;
            }
        } else if (EXCLUDED_TAGS.contains(event.getLoggerName())) {
            return;
        }

        // For thread "main" and message "Started", the text sent is "main thread - Started".
        String message = event.getThreadName() + " thread - " + event.getMessage();
        Map<String, Object> properties = RemoteLoggingManager.INSTANCE.getCurrentLoggingProperties();

        // Only the TRACE, DEBUG, INFO, WARN and ERROR levels have a case, so events at any other
        // level, such as FATAL, are not sent. Each case also needs shouldLog to allow that level.
        switch (event.getLevel().toInt()) {
            case Level.TRACE_INT:
                if (RemoteLoggingManager.INSTANCE.shouldLog(RemoteLoggingConfigData.LogLevel.trace))
                    RemoteLogger.v(event.getLoggerName(), message, properties);
                break;

            case Level.DEBUG_INT:
                if (RemoteLoggingManager.INSTANCE.shouldLog(RemoteLoggingConfigData.LogLevel.debug))
                    RemoteLogger.d(event.getLoggerName(), message, properties);
                break;
            case Level.INFO_INT:
                if (RemoteLoggingManager.INSTANCE.shouldLog(RemoteLoggingConfigData.LogLevel.info))
                    RemoteLogger.i(event.getLoggerName(), message, properties);
                break;
            case Level.WARN_INT:
                if (RemoteLoggingManager.INSTANCE.shouldLog(RemoteLoggingConfigData.LogLevel.warn))
                    RemoteLogger.w(event.getLoggerName(), message, properties);
                break;
            case Level.ERROR_INT:
                if (RemoteLoggingManager.INSTANCE.shouldLog(RemoteLoggingConfigData.LogLevel.error))
                    RemoteLogger.e(event.getLoggerName(), message, properties);
                break;
        }
    }

    @Override
    public boolean requiresLayout() {
        // No layout is needed because append builds the message text itself.
        return false;
    }

    @Override
    public void close() {
        // close returns without waiting. forceUpload runs on the io scheduler, and any error it
        // throws is logged and then turned into completion, so it never reaches the caller.
        Completable.fromAction(RemoteLogger::forceUpload)
                .doOnError(e -> AppLogger.getLog().e(LOG_TAG, "Error while forcing an upload of all log messages that have not yet been uploaded. : {}", e))
                .onErrorComplete()
                .subscribeOn(Schedulers.io())
                .subscribe();
    }


}
