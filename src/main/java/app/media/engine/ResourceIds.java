/*
 * Groups fixed integer constants into nested classes for drawables, a view id and strings, so that
 * other code can refer to them by name instead of by number.
 */
package app.media.engine;

public final class ResourceIds
	{
	public static final class Drawables
		{
		static public final int objectbox_notification   			= 2131231227;
		static public final int objectbox_stop         				= 2131231228;
		}
	
	public static final class Ids
		{
		static public final int media_subtitle_view      			= 2131362529;
		}
	
	public static final class Strings
		{
		static public final int app_name 							= 2131886250;
		
		static public final int objectbox_objectBrowserNotificationText  		= 2131887030;
		static public final int objectbox_objectBrowserNotificationTitle 		= 2131887031;
		}
	}
