/*
 * Reads the bytes as Latin-1 and lowercases them, so the name comes back lowercase, such as
 * "iso-8859-1". It then tries each "<meta" in turn, looks for the word "charset" before that tag's
 * '>', skips any spaces, '=' or quotes after it, and takes the run of letters, digits and "-_.:"
 * that follows.
 */
package com.bea.netuix.transformer.core.core.common;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Finds the charset that raw HTML names for itself.
 */
public class CharsetConverter
{
    /**
     * The charset named in the first meta tag that has one, as its charset attribute or in its
     * http-equiv content ("text/html; charset=ISO-8859-1"), else "". The last argument is not
     * read: every caller passes false.
     */
    public static String GetCharsetFromMetaTag(byte[] arrHtml, boolean bUnused)
    {
        // The markup of a meta tag is ASCII, so one byte per char will do.
        String sLower = new String(arrHtml, StandardCharsets.ISO_8859_1).toLowerCase(Locale.ROOT);
        for (int iMeta = sLower.indexOf("<meta"); -1 != iMeta; iMeta = sLower.indexOf("<meta", iMeta + 1))
        {
            int iEnd = sLower.indexOf('>', iMeta);
            if (-1 == iEnd)
            {
                iEnd = sLower.length();
            }
            int iCharset = sLower.indexOf("charset", iMeta);
            // A "charset" found past this tag's '>' belongs to a later tag, so this tag is skipped
            // and the later one is handled on its own turn.
            if (-1 == iCharset || iCharset > iEnd)
            {
                continue;
            }
            int iPos = iCharset + "charset".length();
            while (iPos < iEnd && " =\"'".indexOf(sLower.charAt(iPos)) != -1)
            {
                ++iPos;
            }
            int iStart = iPos;
            while (iPos < iEnd && (Character.isLetterOrDigit(sLower.charAt(iPos)) || "-_.:".indexOf(sLower.charAt(iPos)) != -1))
            {
                ++iPos;
            }
            if (iPos > iStart)
            {
                return sLower.substring(iStart, iPos);
            }
        }
        return "";
    }
}
