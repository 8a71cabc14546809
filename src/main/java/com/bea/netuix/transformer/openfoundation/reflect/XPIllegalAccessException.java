/*
 * Reflect-package exception with no members of its own. Its four constructors forward message
 * and/or cause unchanged to XPException.
 */
package com.bea.netuix.transformer.openfoundation.reflect;

import com.bea.netuix.transformer.openfoundation.util.XPException;

public class XPIllegalAccessException extends XPException
{
    public XPIllegalAccessException()
    {
        super();
    }

    public XPIllegalAccessException(String message)
    {
        super(message);
    }

    public XPIllegalAccessException(Throwable e)
    {
        super(e);
    }

    public XPIllegalAccessException(String message, Throwable e)
    {
        super(message, e);
    }
}
