package com.bea.netuix.transformer.openfoundation.util;

/**
 * This exception is thrown when a thread is waiting, sleeping, or
 * otherwise occupied, and the thread is interrupted, either before or during the activity.
 *</p>
 * Occasionally a method may wish to test whether the current thread has been interrupted,
 * and if so, to immediately throw this exception.
 * <pre>
        if (Thread.interrupted())  // Clears interrupted status!
            throw new InterruptedException();
 * </pre></p>
 * Equivalents to <i>System.Threading.ThreadInterruptedException.
 */
public class XPThreadInterruptedException extends XPException {
    /**
     * All four constructors only forward to the matching XPException constructor, with no message
     * or cause, a message, a cause, or both.
     */
    public XPThreadInterruptedException() {
        super();
    }
    public XPThreadInterruptedException(String message) {
        super(message);
    }
    /**
     * Pass the caught InterruptedException here so that its stack trace is kept as the cause.
     */
    public XPThreadInterruptedException(Throwable throwable) {
        super(throwable);
    }
    public XPThreadInterruptedException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
