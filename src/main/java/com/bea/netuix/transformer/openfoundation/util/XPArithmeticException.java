/*
 * Exception type with no members of its own. Each constructor forwards message and/or cause
 * unchanged to XPException.
 */
package com.bea.netuix.transformer.openfoundation.util;

public class XPArithmeticException extends XPException
{
    public XPArithmeticException()
    {
        super();
    }

    public XPArithmeticException(String message)
    {
        super(message);
    }

    public XPArithmeticException(Throwable e)
    {
        super(e);
    }

    public XPArithmeticException(String message, Throwable e)
    {
        super(message, e);
    }
}
