package app.logging;

import com.symerex.client.connect.core.log.event.EventPayload;
import com.symerex.client.connect.core.log.event.EventTypeAttributes;

import androidx.annotation.Nullable;

/**
 * POJO to be passed down the RxJava event stream.
 * Models application events to be logged.
 */
public class LogEvent
{
	public EventPayload mPayload;
	public EventTypeAttributes mTypeAttributes;
	/**
	 * The constructor always replaces this "". Payload and type attributes stay null until set.
	 */
	public String mEventName = "";

	public LogEvent( String eventName )
	{
		mEventName = eventName;
	}

	public EventTypeAttributes getEventTypeAttributes()
	{
		return mTypeAttributes;
	}

	public @Nullable
	EventPayload getPayload()
	{
		return mPayload;
	}

	public void setPayload( EventPayload payload )
	{
		this.mPayload = payload;
	}
}
