/*
 * XPException subclass for malformed URLs; it has no no-argument constructor, so a message or
 * cause is required.
 */
package com.bea.netuix.transformer.openfoundation.util;

public class XPMalformedURLException extends XPException
{

  public XPMalformedURLException(Throwable e) {
    super(e);
  }

  public XPMalformedURLException(String msg) {
    super(msg);
  }

  public XPMalformedURLException(String msg, Throwable e) {
    super(msg, e);
  }

}
