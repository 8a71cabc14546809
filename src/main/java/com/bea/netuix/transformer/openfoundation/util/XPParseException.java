/*
 * XPException subclass for parse failures, whose constructors pass any message and cause straight
 * to XPException.
 */
package com.bea.netuix.transformer.openfoundation.util;

public class XPParseException extends XPException
{
  public XPParseException()
  {
  }

  public XPParseException(String message)
  {
    super(message);
  }

  public XPParseException(Throwable e)
  {
    super(e);
  }

  public XPParseException(String message, Throwable e)
  {
    super(message, e);
  }
}
