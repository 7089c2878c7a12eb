/*
 * Writes formatted text to log4j with the name of the originating thread, and turns categorized
 * log events into verbose lines of the form "Event category/class/type Payload ...". Both log and
 * handleEvent end in writeLog on the inherited executor, so writes happen in the order they were
 * queued. log captures the thread name before queuing. On an Observer error, this logger
 * unregisters itself from AppLogger under its tag.
 */
package app.analytics.events;

import android.util.Log;

import com.symerex.client.connect.core.log.event.EventConstants.LogLevel;
import com.symerex.client.connect.core.log.event.EventTypeAttributes;

import app.logging.AppLogger;
import app.logging.LogEvent;
import app.util.StringUtils;

import org.apache.log4j.Logger;
import org.slf4j.helpers.MessageFormatter;

import org.apache.log4j.Level;

import java.util.IllegalFormatException;

public class Log4jEventLogger extends AsyncEventListener {

    public static final String TAG = "d";
    public static final String SOURCE_CLASS_NAME = AppLogger.class.getCanonicalName();
    public static final String THREAD_PREFIX = "Thread: [";
    public static final String THREAD_SUFFIX = "] - ";
    public static final String PLACEHOLDER = "{}";

    /**
     * VERBOSE maps to TRACE and the other known levels map to their namesakes. Any other value,
     * including null, falls back to DEBUG.
     */
    private Level toLog4jLevel(LogLevel level) {
        Level rv = Level.DEBUG;
        if (level == LogLevel.VERBOSE) {
            rv = Level.TRACE;
        } else if (level == LogLevel.DEBUG) {
            rv = Level.DEBUG;
        } else if (level == LogLevel.INFO) {
            rv = Level.INFO;
        } else if (level == LogLevel.WARN) {
            rv = Level.WARN;
        } else if (level == LogLevel.ERROR) {
            rv = Level.ERROR;
        }
        return rv;
    }

    /**
     * A format with "{}" uses slf4j placeholder substitution, so ("a {} b", 5) gives "a 5 b". A
     * format without it uses printf rules, so ("%d ms", 5) gives "5 ms". Without arguments, the
     * format is used as it is.
     */
    private void writeLog(String tag, LogLevel logLevel, String threadName, String format, Object... args) {
        String message = null;
        if (StringUtils.isValid(format)) {
            message = format;
            // proper formatting
            if (StringUtils.hasFirstItem(args)) {
                // Formats with "{}" use placeholder substitution. All others go through
                // String.format; on a format error the unformatted text is logged instead.
                if (format.contains(PLACEHOLDER)) {
                    message = MessageFormatter.arrayFormat(format, args).getMessage();
                } else {
                    try {
                        message = String.format(format, args);
                    } catch (IllegalFormatException e) {
                        // On a bad printf pattern, message keeps the raw format, so the line is
                        // still logged, just unformatted.
                        Log.e(tag, "Exception during logging :" + e.toString());
                    }
                }
            }
        }

        // If the format was rejected, message is still null here, and concatenation turns it into
        // the text "null". For example, thread "main" gives "Thread: [main] - null".
        message = THREAD_PREFIX + threadName + THREAD_SUFFIX + message;
        try {
            if (StringUtils.isValid(message)) {
                // Passing AppLogger's class name as the caller name lets log4j skip AppLogger's
                // frames when it works out the location of the log call.
                Logger.getLogger(tag).log(SOURCE_CLASS_NAME, toLog4jLevel(logLevel), message, null);
            }
        } catch (Exception e) {
            String errorString = "Exception during logging :" + e.toString();
            Log.e(tag, errorString);
        }
    }

    public void log(String tag, LogLevel level, String format, Object... args) {
        // The thread name is read here, before the hand-off, so the line shows the caller's thread
        // rather than the executor's.
        String threadName = Thread.currentThread().getName();
        executor.execute(() -> writeLog(tag, level, threadName, format, args));
    }

    @Override
    public void onError(Throwable e) {
        String errorString = "Exception during logging :" + e.toString();
        Log.e(TAG, errorString);
        // After reporting the error to the Android log, removes this logger under TAG so that
        // AppLogger stops routing to it.
        AppLogger.getLog().unregisterLogger(TAG);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void handleEvent(LogEvent logEvent) {
        EventTypeAttributes eventAttribute = logEvent.getEventTypeAttributes();
        // Events without attributes or with an invalid category are dropped silently.
        if (eventAttribute == null || !StringUtils.isValid(eventAttribute.EventCategory)) {
            return;
        }
        // This runs on the executor, so the thread name is the executor's. For example, category
        // A, class B and type C give "Event A/B/C Payload " followed by the payload's string form.
        writeLog("ConsoleLogger", LogLevel.VERBOSE, Thread.currentThread().getName(),
                "Event {}/{}/{} Payload {}",
                eventAttribute.EventCategory,
                eventAttribute.EventClass,
                eventAttribute.EventType,
                logEvent.getPayload());
    }
}
