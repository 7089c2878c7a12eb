/*
 * Holds caption styling and language choices: font name, colour, scale, underline and typeface,
 * edge effect and edge colour, background and window colours, and the selected language. The
 * fields are public and also have getters and setters, so both routes read and write the same
 * state. An instance starts from defaults, from a copy of another instance, or from a full set of
 * values.
 */
package com.symerex.client.mediaengine;

import android.graphics.Typeface;

public class CaptionOptions
{
    /**
     * Colour fields hold packed ARGB ints, the Android colour format, so the top byte is alpha.
     */
    public String      fontName;
    public int         fontColor;
    public float       fontScale;
    public boolean     fontUnderlined;
    public Typeface    typeface;
    public int         backgroundColor;
    public int         fontEdgeColor;
    public EdgeType    edgeEffect;
    public int         windowColor;
    public String      selectedLanguage;

    /**
     * Edge style for caption text; the no-argument constructor sets NONE.
     */
    public enum EdgeType
    {
        NONE,
        RAISED,
        DEPRESSED,
        UNIFORM,
        LEFT_DROP_SHADOW,
        RIGHT_DROP_SHADOW
    }

    /**
     * The defaults give opaque white text on an opaque black background, with a black edge colour,
     * no edge effect, a scale of 1.0, and a null font name, typeface and language.
     */
    public CaptionOptions()
    {
        fontName           = null;
        fontColor          = 0xFFFFFFFF;
        fontScale          = 1.0f;
        fontUnderlined     = false;
        typeface           = null;
        backgroundColor    = 0xFF000000;
        fontEdgeColor      = 0xFF000000;
        edgeEffect         = EdgeType.NONE;
        // Alpha is 0, so the caption window is fully transparent by default.
        windowColor        = 0x00000000;
        selectedLanguage   = null;
    }

    public int getBackgroundColor()
    {
        return backgroundColor;
    }

    public EdgeType getEdgeEffect()
    {
        return edgeEffect;
    }

    public int getFontColor()
    {
        return fontColor;
    }

    public int getFontEdgeColor()
    {
        return fontEdgeColor;
    }

    public String getFontName()
    {
        return fontName;
    }

    public float getFontScale()
    {
        return fontScale;
    }

    /**
     * Returns selectedLanguage, the value stored by setSelectedLanguage or by a constructor.
     */
    public String getSelectedLangauge()
    {
        return selectedLanguage;
    }

    public Typeface getTypeface()
    {
        return typeface;
    }

    public int getWindowColor()
    {
        return windowColor;
    }

    public boolean isFontUnderlined()
    {
        return fontUnderlined;
    }

    public void setBackgroundColor( int backgroundColor )
    {
        this.backgroundColor = backgroundColor;
    }

    public void setEdgeEffect( EdgeType edgeEffect )
    {
        this.edgeEffect = edgeEffect;
    }

    public void setFontColor( int fontColor )
    {
        this.fontColor = fontColor;
    }

    public void setFontEdgeColor( int fontEdgeColor )
    {
        this.fontEdgeColor = fontEdgeColor;
    }

    public void setFontName( String fontName )
    {
        this.fontName = fontName;
    }

    public void setFontScale( float fontScale )
    {
        this.fontScale = fontScale;
    }

    public void setFontUnderlined( boolean fontUnderlined )
    {
        this.fontUnderlined = fontUnderlined;
    }

    public void setSelectedLanguage( String selectedLanguage )
    {
        this.selectedLanguage = selectedLanguage;
    }

    public void setTypeface(Typeface typeface)
    {
        this.typeface = typeface;
    }

    public void setWindowColor( int windowColor )
    {
        this.windowColor = windowColor;
    }

    /**
     * Copies each field one by one. The Typeface reference is shared with the source, not
     * duplicated, and a null argument throws NullPointerException.
     */
    public CaptionOptions(CaptionOptions options)
    {
        this.fontName           = options.fontName;
        this.fontColor          = options.fontColor;
        this.fontScale          = options.fontScale;
        this.fontUnderlined     = options.fontUnderlined;
        this.typeface           = options.typeface;
        this.backgroundColor    = options.backgroundColor;
        this.fontEdgeColor      = options.fontEdgeColor;
        this.edgeEffect         = options.edgeEffect;
        this.windowColor        = options.windowColor;
        this.selectedLanguage   = options.selectedLanguage;

    }

    /**
     * Assigns every field as given with no checks, so nulls and any colour or scale values are
     * stored as they are.
     */
    public CaptionOptions( String  fontName,
                           int     fontColor,
                           float   fontScale,
                           boolean fontUnderlined,
                           Typeface typeface,
                           int     backgroundColor,
                           int     fontEdgeColor,
                           EdgeType edgeEffect,
                           int     windowColor,
                           String  selectedLanguage)
    {
        this.fontName         = fontName;
        this.fontColor        = fontColor;
        this.fontScale        = fontScale;
        this.fontUnderlined   = fontUnderlined;
        this.typeface         = typeface;
        this.backgroundColor  = backgroundColor;
        this.fontEdgeColor    = fontEdgeColor;
        this.edgeEffect       = edgeEffect;
        this.windowColor      = windowColor;
        this.selectedLanguage = selectedLanguage;
    }


}
