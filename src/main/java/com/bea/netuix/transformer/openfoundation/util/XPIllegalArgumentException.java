/*
 * XPException subclass for bad arguments, thrown by XPRegex for a null pattern; constructors
 * forward message and cause.
 */
package com.bea.netuix.transformer.openfoundation.util;

public class XPIllegalArgumentException extends XPException
{
  public XPIllegalArgumentException()
  {
  }

  public XPIllegalArgumentException(String message)
  {
    super(message);
  }

  public XPIllegalArgumentException(Throwable e)
  {
    super(e);
  }

  public XPIllegalArgumentException(String message, Throwable e)
  {
    super(message, e);
  }
}
