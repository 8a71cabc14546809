package com.bea.netuix.transformer.openfoundation.util;

/**
 * An <B>UnsupportedOperationException</B> is raised when an OpenFoundation
 * API operation cannot be supported for some reason.
 * It indicates that some process is trying to call an operation that is not currently (or theoretically should not be) supported.
 *<br>
 * From &nbsp;<B>Java Lang</B>
 */
public class XPUnsupportedOperationException extends XPException  {
    /**
     * Each constructor only forwards to the matching XPException constructor. This type adds no
     * state or behaviour of its own beyond its name.
     */
    public XPUnsupportedOperationException() {
        super();
    }

    public XPUnsupportedOperationException(String message) {
        super(message);
    }


    public XPUnsupportedOperationException(Throwable throwable) {
        super(throwable);
    }

    public XPUnsupportedOperationException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
