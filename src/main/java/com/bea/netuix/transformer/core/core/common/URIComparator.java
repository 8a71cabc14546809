/*
 * Writes the resolved URL into a caller's XPStringBuilder instead of returning it. CombineURIs
 * splits the base into a prefix (scheme and authority), a path and a query, then picks a case by
 * the reference's first characters; SchemeEnd decides whether a string already has a scheme, and
 * RemoveDotSegments cleans the merged path.
 */
package com.bea.netuix.transformer.core.core.common;

import com.bea.netuix.transformer.openfoundation.util.XPStringBuilder;

import java.util.ArrayList;

/**
 * Resolves a reference against a base URI the way a browser does (RFC 3986, section 5.2).
 */
public class URIComparator
{
    /**
     * Appends sURL resolved against sBase to sbOut. A URL with a scheme is appended as it is. The
     * last argument is not read: every caller passes false.
     */
    public static void CombineURIs(String sBase, String sURL, XPStringBuilder sbOut, boolean bUnused)
    {
        if (-1 != SchemeEnd(sURL))
        {
            sbOut.Append(sURL);
            return;
        }

        // Split the base into scheme, authority, path and query; its fragment is never kept.
        int iFragment = sBase.indexOf('#');
        if (-1 != iFragment)
        {
            sBase = sBase.substring(0, iFragment);
        }
        // SchemeEnd gives -1 for a base with no scheme, so iScheme becomes 0 and the prefix holds
        // at most an authority.
        int iScheme = SchemeEnd(sBase) + 1;
        int iPath = iScheme;
        boolean bAuthority = sBase.startsWith("//", iScheme);
        if (bAuthority)
        {
            iPath += 2;
            while (iPath < sBase.length() && "/?".indexOf(sBase.charAt(iPath)) == -1)
            {
                ++iPath;
            }
        }
        String sPrefix = sBase.substring(0, iPath);
        int iQuery = sBase.indexOf('?', iPath);
        String sBasePath = (-1 == iQuery) ? sBase.substring(iPath) : sBase.substring(iPath, iQuery);

        if (sURL.startsWith("//"))
        {
            sbOut.Append(sBase.substring(0, iScheme));
            sbOut.Append(sURL);
        }
        else if (0 == sURL.length() || sURL.startsWith("#"))
        {
            sbOut.Append(sBase);
            sbOut.Append(sURL);
        }
        else if (sURL.startsWith("?"))
        {
            sbOut.Append(sPrefix);
            sbOut.Append(sBasePath);
            sbOut.Append(sURL);
        }
        else
        {
            // iRest ends the path at the first '?' or '#', so the reference's query and fragment
            // are appended untouched after the path is cleaned.
            int iRest = 0;
            while (iRest < sURL.length() && "?#".indexOf(sURL.charAt(iRest)) == -1)
            {
                ++iRest;
            }
            String sPath = sURL.substring(0, iRest);
            if (!sPath.startsWith("/"))
            {
                // merge with the base path up to its last '/'; a base with an authority and no
                // path counts as "/"
                if (bAuthority && 0 == sBasePath.length())
                {
                    sPath = "/" + sPath;
                }
                else
                {
                    // With sBasePath "/a/b", "c" gives "/a/c" and "../c" gives "/a/../c", which
                    // RemoveDotSegments turns into "/c".
                    sPath = sBasePath.substring(0, sBasePath.lastIndexOf('/') + 1) + sPath;
                }
            }
            sbOut.Append(sPrefix);
            sbOut.Append(RemoveDotSegments(sPath));
            sbOut.Append(sURL.substring(iRest));
        }
    }

    /**
     * The index of the ':' that ends a leading scheme, such as 4 in "http://a", else -1.
     */
    private static int SchemeEnd(String sURL)
    {
        for (int i = 0; i < sURL.length(); ++i)
        {
            char ch = sURL.charAt(i);
            if (':' == ch)
            {
                // A ':' in the first place gives -1, since a scheme needs at least one character.
                return (i > 0) ? i : -1;
            }
            boolean bLetter = (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z');
            boolean bOther = (ch >= '0' && ch <= '9') || "+-.".indexOf(ch) != -1;
            // The first char must be a letter and later ones may also be digits, '+', '-' or '.';
            // anything else before a ':' means no scheme, so "a/b:c" gives -1.
            if (!bLetter && (0 == i || !bOther))
            {
                return -1;
            }
        }
        return -1;
    }

    /**
     * "/a/b/../c/./d" gives "/a/c/d"; ".." never climbs above the root.
     */
    private static String RemoveDotSegments(String sPath)
    {
        // The limit -1 keeps empty segments, both the leading one of an absolute path and a
        // trailing one after a final '/'.
        String[] arSegments = sPath.split("/", -1);
        ArrayList arOut = new ArrayList();
        for (int i = 0; i < arSegments.length; ++i)
        {
            String sSegment = arSegments[i];
            boolean bLast = (i == arSegments.length - 1);
            if (".".equals(sSegment) || "..".equals(sSegment))
            {
                // size() > 1 keeps the empty first element that stands for the leading '/', so
                // "/../a" gives "/a".
                if ("..".equals(sSegment) && arOut.size() > 1)
                {
                    arOut.remove(arOut.size() - 1);
                }
                // A final "." or ".." still leaves a trailing '/': "/a/b/.." gives "/a/".
                if (bLast)
                {
                    arOut.add("");
                }
            }
            else
            {
                arOut.add(sSegment);
            }
        }
        return String.join("/", arOut);
    }
}
