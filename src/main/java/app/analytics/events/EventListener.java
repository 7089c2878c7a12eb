/*
 * Names the rx Observer of LogEvent that the analytics listeners implement.
 */
package app.analytics.events;

import app.logging.LogEvent;
import rx.Observer;

public interface EventListener extends Observer<LogEvent> {

}
