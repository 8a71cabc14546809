package com.bea.netuix.transformer.openfoundation.util;

/**
 * The XpFormatException is thrown when a string consists incorrect formatting
 *
 */
public class XPFormatException extends XPException
{
    /**
     * GetInstance builds this type only for an exact NumberFormatException, not for its
     * subclasses.
     */
    public XPFormatException() {
    }
    public XPFormatException(String s) {
        super(s);
    }

    public XPFormatException(Throwable InnerException) {
      super(InnerException);
    }

    public XPFormatException(String s,Throwable InnerException) {
      super(s,InnerException);
    }
}
