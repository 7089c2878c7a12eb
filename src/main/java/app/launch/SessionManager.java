package app.launch;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.util.ServerClock;

import androidx.annotation.Nullable;

import app.content.catalog.SharedPrefsManager;
import app.logging.AppLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class SessionManager
{
	public Map< String, Object > options; // Map of any extra options to associate with the user session.
	public boolean mediaPlaying; // If media is playing.
	public UUID sessionId; // UUID for the session.
	public long sessionStartMillis; // Time the session was started.
	public static SessionManager instance; // Singleton instance.

	public SessionManager()
	{
		this.options = new HashMap< String, Object >();
	}

	// Returns true if the session length in minutes has elapsed since the session was started.
	private boolean isSessionExpired()
	{
		// The stored length is in minutes. For example, 30 becomes 30 * 60 * 1000 = 1,800,000 ms.
		long session_length_millis = SharedPrefsManager.getInstance().getSessionLength() * 60 * 1000;
		long session_length_elapsed =
			ServerClock.getInstance().getCurrentServerTimeMillis() - this.sessionStartMillis;
		// The session counts as expired once the elapsed time reaches the length, so a length of 0
		// expires on every check.
		return( session_length_elapsed >= session_length_millis );
	}

	public static SessionManager getInstance()
	{
		if( instance == null )
		{
			instance = new SessionManager();
		}
		return( instance );
	}

	// Indicates if a new session should be started.
	public boolean shouldStartNewSession()
	{
		// The checks run in order: no session yet, then login state, then timeout. Only the
		// timeout is held off while media is playing.
		boolean should_start_new_session = false;
		LoginController login_controller = AppManager.getDependencyProvider().provideLoginController();

		if( this.sessionId == null )
		{
			should_start_new_session = true; // No previous session ID.
		}
		else if(
			// If not FF Allow Anonymous Mode then generate new session with required authentication login or
			// profile switch. If FF Allow Anonymous Mode, do nothing.
			login_controller.getLoginStatus() != LoginStatus.LoggedIn &&
			!login_controller.getSwitchingProfiles() &&
			!FeatureFlags.getAllowAnonymousMode()
		)
		{
			should_start_new_session = true; // Authentication login or profile switch.
		}
		else if( isSessionExpired() && !this.mediaPlaying )
		{
			should_start_new_session = true;
		}
		return( should_start_new_session );
	}

	// Get a text form of the current UUID, creating a new empty session if needed.
	public String getCurrentSessionID()
	{
		// A null ID always passes shouldStartNewSession, so newSession() sets sessionId before
		// toString() is called.
		if( this.sessionId == null )
		{
			newSession(); // Create a new session.
		}
		return( this.sessionId.toString() );
	}

	// Get the current UUID, or null if no active session.
	public UUID getCurrentSessionUUID()
	{
		return( this.sessionId );
	}

	// Get an option of the given name.
	public @Nullable Object getOption( String name )
	{
		return( this.options.get( name ) );
	}

	// If needed, create a new session and note when it was started, returning true if a new session
	// was created.
	public boolean newSession()
	{
		boolean created_new_session = false;
		// When no new session is needed, the ID, start time and options all stay as they are.
		if( this.shouldStartNewSession() ) // Create a new session if one is needed.
		{
			this.sessionId = UUID.randomUUID(); // Generate a new UUID
			AppManager.getModels().setSessionID( this.sessionId );
			// Set session start time to the current server time.
			this.sessionStartMillis = ServerClock.getInstance().getCurrentServerTimeMillis();

			// Reset the playback session ID so that it matches the new session.
			AppLogger.getLog().getMediaStats().resetPlaybackSessionID();
			// Options belong to one session, so values set earlier do not carry into the new one.
			this.options.clear();

			created_new_session = true;
		}

		return( created_new_session );
	}

	public void onAppBackground()
	{
		// When going into the background, restart the session timer so that the session cannot
		// immediately expire after returning to the app.
		this.sessionStartMillis = ServerClock.getInstance().getCurrentServerTimeMillis();
	}

	public void setMediaPlaying( boolean playing )
	{
		this.mediaPlaying = playing;
	}

	// Associate an option value with the given name for use later while the session is valid.
	public void setOption( String option_name, Object value )
	{
		this.options.put( option_name, value );
	}
}
