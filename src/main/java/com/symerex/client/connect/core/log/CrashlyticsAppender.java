package com.symerex.client.connect.core.log;

import android.util.Log;

import com.symerex.client.crashlytics.Crashlytics;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Hands log4j events to the crash-report log, so that a crash report carries the lines logged
 * before it. Only the levels named through allowLogTypeToLog ("INFO", "DEBUG" ...) pass.
 */
public class CrashlyticsAppender extends AppenderSkeleton {

    private final Set<String> allowedLogTypes = Collections.synchronizedSet(new HashSet<String>());

    public CrashlyticsAppender(Layout layout) {
        setLayout(layout);
    }

    /**
     * @param logType a level name as log4j spells it, e.g. "WARN"
     */
    public void allowLogTypeToLog(String logType) {
        allowedLogTypes.add(logType);
    }

    @Override
    protected void append(LoggingEvent event) {
        if (!allowedLogTypes.contains(event.getLevel().toString())) {
            return;
        }
        String message = layout != null ? layout.format(event) : String.valueOf(event.getMessage());
        Crashlytics.log(toPriority(event.getLevel()), event.getLoggerName(), message);
        if (event.getThrowableInformation() != null && event.getThrowableInformation().getThrowable() != null) {
            Crashlytics.logException(event.getThrowableInformation().getThrowable());
        }
    }

    private static int toPriority(Level level) {
        switch (level.toInt()) {
            case Level.TRACE_INT:
                return Log.VERBOSE;
            case Level.DEBUG_INT:
                return Log.DEBUG;
            case Level.INFO_INT:
                return Log.INFO;
            case Level.WARN_INT:
                return Log.WARN;
            default:
                return Log.ERROR;
        }
    }

    @Override
    public boolean requiresLayout() {
        return true;
    }

    @Override
    public void close() {
        closed = true;
    }
}
