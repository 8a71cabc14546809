/*
 * Wraps a reflective call's InvocationTargetException. GetInnerException is overridden to see
 * through that wrapper to the exception the invoked method threw, and GetCauseException passes
 * that target to XPException.GetInstance.
 */
package com.bea.netuix.transformer.openfoundation.reflect;

import com.bea.netuix.transformer.openfoundation.util.XPException;

import java.lang.reflect.InvocationTargetException;

public class XPInvocationTargetException extends XPException
{
    public XPInvocationTargetException()
    {
        super();
    }

    public XPInvocationTargetException(String message)
    {
        super(message);
    }

    public XPInvocationTargetException(Throwable e)
    {
        super(e);
    }

    public XPInvocationTargetException(String message, Throwable e)
    {
        super(message, e);
    }

    public XPException GetCauseException()
    {
        return GetInstance(GetInnerException());
    }

    public Throwable GetInnerException()
    {
        Throwable t = super.GetInnerException();
        // The inner throwable is null when no cause was given, and then null is returned.
        // Otherwise the cast requires the wrapped throwable to be an InvocationTargetException.
        if (null != t)
        {
            t = ((InvocationTargetException) t).getTargetException();
        }
        return t;
    }
}
