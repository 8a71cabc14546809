package com.bea.netuix.transformer.openfoundation.security;

/**
 * The  <code>XPNoSuchAlgorithmException</code> class is an exception that is
 *  thrown when a particular cryptographic algorithm is requested but is not available in the environment.
 */
public class XPNoSuchAlgorithmException extends XPCryptoException
{
    /**
     * Relies on the implicit super() call, so it behaves like the explicit no-argument
     * constructors of the sibling classes.
     */
    public XPNoSuchAlgorithmException()
    {
    }

    public XPNoSuchAlgorithmException(String message, Throwable innerException)
    {
        super(message, innerException);
    }

    public XPNoSuchAlgorithmException(Throwable innerException)
    {
        super(innerException);
    }

    public XPNoSuchAlgorithmException(String message)
    {
        super(message);
    }
}
