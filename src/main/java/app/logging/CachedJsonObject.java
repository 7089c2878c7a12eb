package app.logging;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.Map;

/**
 * Creates POJO of JSON map object.
 * Detects a change in the JSON object and caches a new json map object when necessary.
 */
public class CachedJsonObject
{
	/**
	 * Gson skips transient fields by default, so these caches are not serialized into the JSON.
	 */
	public transient TypeAdapter< Map< String, Object > > adapter;
	public transient Gson gson;
	public transient Map< String, Object > jsonMap;
	public transient String jsonString;
	public transient int lastHashCode = 0;
	private transient int lastMapHashCode = 0;

	/**
	 * Create JSON String of current object properties.
	 */
	private synchronized String cachedToString()
	{
		initGsonIfNull();
		if( jsonString == null )
		{
			jsonString = gson.toJson( this );
			// Cache validity rests on hashCode() alone. A field change that leaves hashCode
			// unchanged returns the old string.
			this.lastHashCode = this.hashCode();

			return jsonString;
		}

		int hashCode = this.hashCode();
		if( lastHashCode != hashCode )
		{
			// Hash for object has changed, create new json string
			jsonString = gson.toJson( this );
			lastHashCode = hashCode;

			return jsonString;
		}

		// Hash for object has not changed, return cached json string
		return jsonString;
	}

	/**
	 * Create TypeAdapter for JSON object if not already created.
	 */
	private void initAdapterIfNull()
	{
		// The adapter is built once and reused for every map conversion.
		initGsonIfNull();
		if( adapter == null )
		{
			adapter = gson.getAdapter( new TypeToken< Map< String, Object > >()
			{
			} );
		}
	}

	/**
	 * Initialize the GSON object if not already created.
	 */
	private void initGsonIfNull()
	{
		if( gson == null )
		{
			gson = new Gson();
		}
	}

	/**
	 * Get the cached Map object.  Return the cached object if there has been no change in the current object.
	 * Otherwise, create and return a new Map object representing the current object values.
	 */
	public synchronized Map< String, Object > getCachedMap() throws IOException
	{
		initAdapterIfNull();
		if( jsonMap == null )
		{
			// The map is parsed from the cached JSON string; each cache keeps its own hash check.
			jsonMap = adapter.fromJson( cachedToString() );
			this.lastMapHashCode = this.hashCode();

			return jsonMap;
		}

		int hashCode = this.hashCode();
		if( lastMapHashCode != hashCode )
		{
			// Hash for object has changed, create new map
			jsonMap = adapter.fromJson( cachedToString() );
			lastMapHashCode = hashCode;

			return jsonMap;
		}

		// Hash for object has not changed, return cached map
		return jsonMap;
	}

	/**
	 * Return a cached version of the JSON representation of the current object.
	 */
	@Override
	public String toString()
	{
		return cachedToString();
	}
}
