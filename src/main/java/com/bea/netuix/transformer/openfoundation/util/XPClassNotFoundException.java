/*
 * Adds a separate XPException type for catch clauses to tell apart, with the same four constructor
 * shapes: none, message, cause, message and cause.
 */
package com.bea.netuix.transformer.openfoundation.util;

/**
 * The constructors add nothing of their own and forward their arguments unchanged to XPException.
 */
public class XPClassNotFoundException extends XPException
{
    public XPClassNotFoundException()
    {
        super();
    }

    public XPClassNotFoundException(String message)
    {
        super(message);
    }

    public XPClassNotFoundException(Throwable e)
    {
        super(e);
    }

    public XPClassNotFoundException(String message, Throwable e)
    {
        super(message, e);
    }
}
