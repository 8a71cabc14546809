/*
 * Exception type with no members of its own. All four constructors forward message and/or cause
 * unchanged to XPException.
 */
package com.bea.netuix.transformer.openfoundation.util;

public class XPArrayTypeMismatchException extends XPException
{
    public XPArrayTypeMismatchException()
    {
        super();
    }

    public XPArrayTypeMismatchException(String message)
    {
        super(message);
    }

    public XPArrayTypeMismatchException(Throwable e)
    {
        super(e);
    }

    public XPArrayTypeMismatchException(String message, Throwable e)
    {
        super(message, e);
    }
}
