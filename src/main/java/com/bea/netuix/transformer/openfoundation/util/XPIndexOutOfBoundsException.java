/*
 * XPException subclass for out-of-range indexes; every constructor just forwards its optional
 * message and cause to XPException.
 */
package com.bea.netuix.transformer.openfoundation.util;

public class XPIndexOutOfBoundsException extends XPException
{
  public XPIndexOutOfBoundsException()
  {
  }

  public XPIndexOutOfBoundsException(String message)
  {
    super(message);
  }

  public XPIndexOutOfBoundsException(Throwable e)
  {
    super(e);
  }

  public XPIndexOutOfBoundsException(String message, Throwable e)
  {
    super(message, e);
  }
}
