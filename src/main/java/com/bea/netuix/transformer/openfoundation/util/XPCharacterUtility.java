/*
 * Exposes Character.isLetterOrDigit under this library's naming.
 */
package com.bea.netuix.transformer.openfoundation.util;

public final class XPCharacterUtility
{
    public static boolean IsLetterOrDigit(char ch)
    {
        return Character.isLetterOrDigit(ch);
    }
}
