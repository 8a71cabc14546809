/*
 * Adds no state or behaviour: all four constructors pass message and cause unchanged to
 * XPIOException, so catching XPIOException also catches this type.
 */
package com.bea.netuix.transformer.openfoundation.io;

public class XPFileNotFoundException extends XPIOException
{
    public XPFileNotFoundException()
    {
        super();
    }

    public XPFileNotFoundException(String message)
    {
        super(message);
    }

    public XPFileNotFoundException(Throwable e)
    {
        super(e);
    }

    public XPFileNotFoundException(String message, Throwable e)
    {
        super(message, e);
    }
}
