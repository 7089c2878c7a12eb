/*
 * Pairs a platform caption style with a font scale: the scale goes to the inherited caption
 * options through their setter, and the style is kept in this class's own field.
 */
package app.media.engine;

import android.view.accessibility.CaptioningManager;

import com.symerex.client.mediaengine.CaptionOptions;

public class CaptionStyleOptions extends CaptionOptions
	{
	public CaptioningManager.CaptionStyle style;
	
	//---------------------------------------------------------------------------------------------
	public CaptionStyleOptions( CaptioningManager.CaptionStyle captionStyle, float fontScale )
		{
		super.setFontScale( fontScale );
		
		style = captionStyle;
		}
	
	//---------------------------------------------------------------------------------------------
	public CaptioningManager.CaptionStyle getStyle()
		{
		return style;
		}	
	}
