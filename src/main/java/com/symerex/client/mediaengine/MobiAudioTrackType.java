/*
 * Names four audio track kinds, each with a lowercase tag that toString returns. The is* checks
 * test the tag by substring, so DES_STEREO counts as both descriptive and stereo.
 */
package com.symerex.client.mediaengine;

/**
 * MobiAudioTrackType enum is to differentiate common types of audio.
 */
public enum MobiAudioTrackType
{
	DES_SURROUND("des_surround"),
	SURROUND("surround"),
	DES_STEREO("des_stereo"),
	STEREO("stereo");
	
	MobiAudioTrackType(String type)
	{
		this.type = type;
	}
	
	public String type;
    
    public boolean isDescriptive()
    {
    	return type.contains("des");
    }
    
    public boolean isStereoSound()
    {
    	return type.contains("stereo");
    }
    
    public boolean isSurroundSound()
    {
    	return type.contains("surround");
    }
    
    @Override
    public String toString()
    {
        return type;
    }
}
