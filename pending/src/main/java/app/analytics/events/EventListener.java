package app.analytics.events;

import app.logging.LogEvent;
import p.f_2;

/**
 * Binds the observer type to LogEvent and adds no members.
 */
public interface EventListener extends f_2<LogEvent> {

}
