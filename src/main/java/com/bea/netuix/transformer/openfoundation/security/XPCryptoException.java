/*
 * Its four constructors only forward to XPException. XPNoSuchAlgorithmException extends it, so a
 * single catch of this type covers both.
 */
package com.bea.netuix.transformer.openfoundation.security;

import com.bea.netuix.transformer.openfoundation.util.XPException;

/**
 * Base class for exceptions that involve cryptography
 */
public class XPCryptoException extends XPException
{
    public XPCryptoException()
    {
        super();
    }

    public XPCryptoException(String message)
    {
        super(message);
    }

    public XPCryptoException(Throwable innerException)
    {
        super(innerException);
    }

    public XPCryptoException(String message, Throwable innerException)
    {
        super(message, innerException);
    }
}
