/*
 * Exception type with no members of its own. Each constructor forwards its message and/or cause to
 * XPException, and XPFileNotFoundException extends it.
 */
package com.bea.netuix.transformer.openfoundation.io;

import com.bea.netuix.transformer.openfoundation.util.XPException;

public class XPIOException extends XPException
{
    public XPIOException()
    {
        super();
    }

    public XPIOException(String message)
    {
        super(message);
    }

    public XPIOException(Throwable e)
    {
        super(e);
    }

    public XPIOException(String message, Throwable e)
    {
        super(message, e);
    }
}
