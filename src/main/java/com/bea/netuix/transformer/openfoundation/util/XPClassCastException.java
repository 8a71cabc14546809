/*
 * Gives a distinct XPException type that a catch clause can single out, keeping all four
 * constructor shapes: empty, message, cause, and both.
 */
package com.bea.netuix.transformer.openfoundation.util;

/**
 * The constructors add nothing of their own and forward their arguments unchanged to XPException.
 */
public class XPClassCastException extends XPException
{
    public XPClassCastException()
    {
        super();
    }

    public XPClassCastException(String message)
    {
        super(message);
    }

    public XPClassCastException(Throwable e)
    {
        super(e);
    }

    public XPClassCastException(String message, Throwable e)
    {
        super(message, e);
    }
}
