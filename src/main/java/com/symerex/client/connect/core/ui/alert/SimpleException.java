package com.symerex.client.connect.core.ui.alert;

import androidx.annotation.NonNull;

import app.alert.ErrorAlert;

/**
 * A simple Exception object that carries an ErrorType.
 */
public class SimpleException extends Exception
{
    /**
     * Only needed for Java serialization compatibility; changing it breaks reading instances
     * serialized with the old value.
     */
    public static final long serialVersionUID = -22441514720363195L;

    public ErrorType mErrorType;

    /**
     * Basic constructor - error type only
     */
    public SimpleException(ErrorType errType)
    {
        // No message is passed to super, so getLocalizedMessage is null and toString prints just
        // the class name.
        mErrorType = errType;
    }

    /**
     * Basic constructor - error type and message string
     */
    public SimpleException(ErrorType errType, String message)
    {
        super( message );
        mErrorType = errType;
    }

    /**
     * Convenience constructor. Default error type.
     */
    public SimpleException(String message)
    {
        this(ErrorType.GENERIC_ERROR, message);
    }

    /**
     * Convenience constructor. Default error type. No message.
     */
    public SimpleException()
    {
        this(ErrorType.GENERIC_ERROR, "");
    }

    /**
     * Convert a Throwable into a SimpleException, using the error type that ErrorAlert derives from it.
     */
    public SimpleException(Throwable throwable)
    {
        // throwable must not be null, because its message is read directly here.
        this( ErrorAlert.errorTypeOf(throwable), throwable.getLocalizedMessage());
    }

    public ErrorType getErrorType()
    {
        return mErrorType;
    }

    @NonNull
    @Override
    public String toString()
    {
        final String message = this.getLocalizedMessage();
        // The fixed class name is used rather than getClass(), so subclasses also print as
        // "SimpleException". An empty message still prints the ": " separator.
        return (message != null)
                ? SimpleException.class.getSimpleName() + ": " + message
                : SimpleException.class.getSimpleName();
    }
}
