/*
 * Decodes bytes by charset name, rethrowing any failure of the String constructor through
 * XPException.GetInstance.
 */
package com.bea.netuix.transformer.openfoundation.util;

public final class XPEncoding
{
    /**
     * Decodes bytes in the named charset. An unknown or empty name throws
     * XPUnsupportedEncodingException.
     */
    public static String GetString(byte[] bytes, String charset)
    {
        try {
            return new String(bytes, charset);
        }
        catch (Exception e) {
            throw XPException.GetInstance(e);
        }
    }
}
