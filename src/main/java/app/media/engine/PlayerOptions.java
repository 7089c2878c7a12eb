/*
 * Holds mutable per-player settings: a hardware-decoding flag, a background-audio flag, a media
 * policy, optional DRM settings and a preferred audio track. Every setting defaults to false or
 * null except the policy.
 */
package app.media.engine;

import app.device2.MobiAudioTrack;
import com.symerex.client.mediaengine.policy.MediaPolicy;

public class PlayerOptions
	{
	public 		boolean HW_DECODING 			= false;
	public 		boolean ALLOW_BACKGROUND_AUDIO	= false;
	
	/**
	 * Starts as a new MediaPolicy, so getMediaPolicy returns non-null unless setMediaPolicy has
	 * been given null.
	 */
	public 		MediaPolicy 	mediaPolicy 		= new MediaPolicy();
	public 		DrmConfig 		DRM_OPTIONS 		= null;
	public 		MobiAudioTrack 		audioTrackPreference = null;
	
	public PlayerOptions() {}
	
	//---------------------------------------------------------------------------------------------
	public MobiAudioTrack getAudioTrackPreference()
		{
		return audioTrackPreference;
		}

	//---------------------------------------------------------------------------------------------
	public MediaPolicy getMediaPolicy()
		{
		return mediaPolicy;
		}

	//---------------------------------------------------------------------------------------------
	public void setAudioTrackPreference( MobiAudioTrack audioTrackPreference )
		{
		this.audioTrackPreference = audioTrackPreference;
		}

	//---------------------------------------------------------------------------------------------
	public void setMediaPolicy( MediaPolicy mediaPolicy )
		{
		this.mediaPolicy = mediaPolicy;
		}
	}
