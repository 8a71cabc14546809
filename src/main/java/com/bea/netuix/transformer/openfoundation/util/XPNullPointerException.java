/*
 * XPException subclass for null pointers; the four constructors forward an optional message and
 * cause to XPException.
 */
package com.bea.netuix.transformer.openfoundation.util;

public class XPNullPointerException extends XPException
{
  public XPNullPointerException()
  {
  }

  public XPNullPointerException(String message)
  {
    super(message);
  }

  public XPNullPointerException(Throwable e)
  {
    super(e);
  }

  public XPNullPointerException(String message, Throwable e)
  {
    super(message, e);
  }
}
