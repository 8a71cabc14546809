/*
 * Extends XPException directly rather than XPIOException, so a catch of XPIOException does not
 * catch it. All four constructors only forward message and cause.
 */
package com.bea.netuix.transformer.openfoundation.io;

import com.bea.netuix.transformer.openfoundation.util.XPException;

public class XPSecurityException extends XPException
{
    public XPSecurityException()
    {
        super();
    }

    public XPSecurityException(String message)
    {
        super(message);
    }

    public XPSecurityException(Throwable e)
    {
        super(e);
    }

    public XPSecurityException(String message, Throwable e)
    {
        super(message, e);
    }
}
