/*
 * Reflect-package exception with no members of its own. Each of its four constructors forwards
 * message and/or cause unchanged to XPException.
 */
package com.bea.netuix.transformer.openfoundation.reflect;

import com.bea.netuix.transformer.openfoundation.util.XPException;

public class XPNoSuchMethodException extends XPException
{
    public XPNoSuchMethodException()
    {
        super();
    }

    public XPNoSuchMethodException(String message)
    {
        super(message);
    }

    public XPNoSuchMethodException(Throwable e)
    {
        super(e);
    }

    public XPNoSuchMethodException(String message, Throwable e)
    {
        super(message, e);
    }
}
