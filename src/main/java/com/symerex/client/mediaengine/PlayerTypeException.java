/*
 * A MediaException subtype built only from an explicit error code and a detail message.
 */
package com.symerex.client.mediaengine;

public class PlayerTypeException extends MediaException
{
    public static final long serialVersionUID = 7827512924757173426L;
    
    public PlayerTypeException( long errno, String detail )
    {
        super( errno, detail );
    }
}
