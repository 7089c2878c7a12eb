package com.symerex.client.connect.core.log.event;

/**
 * The category, class and type that an event is filed under; the console log prints them as
 * "Event category/class/type".
 */
public class EventTypeAttributes {

    public String EventCategory;
    public String EventClass;
    public String EventType;
}
