package com.bea.netuix.transformer.openfoundation.util;

/**
 * This exception is thrown when we specify an unsupported enconding charset.
 * Equivalent to java.io.UnsupportedEncodingException.
 */
public class XPUnsupportedEncodingException extends XPException {
    /**
     * All constructors forward directly to XPException. Pass the original
     * UnsupportedEncodingException as the cause to keep its detail.
     */
    public XPUnsupportedEncodingException() {
        super();
    }
    public XPUnsupportedEncodingException(String message) {
        super(message);
    }
    public XPUnsupportedEncodingException(Throwable throwable) {
        super(throwable);
    }
    public XPUnsupportedEncodingException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
