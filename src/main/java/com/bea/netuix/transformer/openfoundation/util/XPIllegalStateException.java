/*
 * XPException subclass for illegal state; its constructors only forward an optional message and
 * cause to XPException.
 */
package com.bea.netuix.transformer.openfoundation.util;

public class XPIllegalStateException extends XPException
{
  public XPIllegalStateException()
  {
  }

  public XPIllegalStateException(String message)
  {
    super(message);
  }

  public XPIllegalStateException(Throwable e)
  {
    super(e);
  }

  public XPIllegalStateException(String message, Throwable e)
  {
    super(message, e);
  }
}
