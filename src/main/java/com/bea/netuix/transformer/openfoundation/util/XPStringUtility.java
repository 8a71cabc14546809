package com.bea.netuix.transformer.openfoundation.util;

import com.bea.netuix.transformer.openfoundation.internationalization.XPLocale;

/**
 * The XPStringUtility class.  This class contains public methods for manipulating System.String objects, including
 * searching for substrings, comparing strings, concatenating strings, and trimming.</p>
 */
public class XPStringUtility  {

    // Default character encoding
    public static final String DEFAULT_ENCODING = "UTF-8";

    /**
     * Returns the character at a specified index in a System.String object.</p>
     * Equivalent to System.String.CharAt().
     * @param       source      The target System.String object.
     * @param       index       The input index value.
     * @return                  The character at position index.
     * @throws      XPException
     */
    public static char CharAt(String source, int index) {
        // A null source or an index outside 0 to length minus 1 is not rejected up front. The
        // runtime exception from charAt is caught and rethrown through XPException.GetInstance.
        try {
            return source.charAt(index);
        }
        catch(Exception e) {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Compares two System.String objects and returns an Int32 value
     * indicating their lexicographical relationship.</p>
     * Equivalent to System.String.CompareTo().
     * @param       lhs         The first System.String comparand.
     * @param       rhs         The second System.String comparand.
     * @return                  An indicator of the lexicographical relationship
     *                           between the two comparands:
     * <ul>
     * <li>-1         String A is before StringB</li>
     * <li>0       String A is equal to string B</li>
     * <li>1          String A is after StringB</li>
     * </ul>
     *
     * @throws      XPException
     */
    public static int Compare(String lhs, String rhs) {
        // Nulls are rejected before the try block, so they reach the caller as
        // XPIllegalArgumentException and not as a wrapped NullPointerException.
        if (lhs == null)
            throw new XPIllegalArgumentException("first argument is null");
        if (rhs == null)
            throw new XPIllegalArgumentException("second argument is null");

        try {
            // String.compareTo returns the difference of the first differing chars, or else the
            // length difference. For example "ab" against "abcd" gives -2 and "c" against "a"
            // gives 2.
            int res = lhs.compareTo(rhs);
            // Clamps the raw difference to -1, 0 or 1, so callers can test for equality with those
            // constants and not just by sign.
            if (res > 0)
                res = 1;
            else
            if (res < 0)
                res = -1;
            return res;
        }
        catch(Exception e) {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Compares two System.String objects, ignoring their case,
     * and returns an Int32 value indicating their lexicographical
     * relationship.</p>
     * Equivalent to System.String.CompareToIgnoreCase().
     * @param       lhs         The first System.String comparand.
     * @param       rhs         The second System.String comparand.
     * @return                  An indicator of the lexicographical relationship
     *                           between the two comparands:
     * <ul>
     * <li>-1          String A is before StringB</li>
     * <li>0           String A is equal to string B</li>
     * <li>1           String A is after StringB</li>
     * </ul>
     *
     * @throws      XPException
     */
    public static int CompareIgnoreCase(String lhs, String rhs) {
        if (lhs == null)
            throw new XPIllegalArgumentException("first argument is null");
        if (rhs == null)
            throw new XPIllegalArgumentException("second argument is null");

        try {
            // Compares char by char after case folding, so "ABC" against "abd" gives a raw -1 and
            // "Abc" against "aBC" gives 0.
            int res = lhs.compareToIgnoreCase(rhs);
            if (res > 0)
                res = 1;
            else
            if (res < 0)
                res = -1;
            return res;
        }
        catch(Exception e) {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Determines whether the end of this string instance matches the specified string.</p>
     * Equivalent to java.lang.String.endsWith().
     * @param           source      The input System.String.
     * @param           strEndsWith The string to compare to the substring at the end of this instance.
     * @return                      <code>true</code> if strEndsWith matches the end of this string.
     * @throws          XPException
     */
    public static boolean EndsWith(String source, String strEndsWith) {
        // An empty strEndsWith always yields true, because every string ends with "".
        if (source == null)
            throw new XPIllegalArgumentException("source string is null");
        if (strEndsWith == null)
            throw new XPIllegalArgumentException("search token is null");

        try {
            return source.endsWith(strEndsWith);
        }
        catch(Exception e) {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Compares two System.String objects, ignoring their case,
     * and returns a boolean value indicating whether they are equal or not.</p>
     * Equivalent to java.lang.String.equalsIgnoreCase().
     * @param       lhs         The first System.String comparand.
     * @param       rhs         The second System.String comparand.
     * @return                  <code>true</code> if the values of the two comparands
     *                           are equal ignoring case, otherwise <code>false</code>.
     * @throws      XPException
     */
    public static boolean EqualsIgnoreCase(String lhs, String rhs) {
        if (lhs == null)
            throw new XPIllegalArgumentException("first argument is null");
        if (rhs == null)
            throw new XPIllegalArgumentException("second argument is null");

        try {
            return lhs.equalsIgnoreCase(rhs);
        }
        catch(Exception e) {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Forces the input string to end with a specified string.</p>
     * For example:</p>
     
     String  strIn  = "File";
     String  strOut = XPStringUtility.ForceEndsWith(strIn, ".htm");</p>
    
     will return "File.htm".</p>
    
     However:</p>
    
     String str = "File.htm";
     str = XPStringUtility.ForceEndsWith(str, ".htm");</p>
    
     will return "File.htm".</p>
     
     @param         strIn           - The string to 'fix'.
     @param         strEndsWith     - The string the input is expected to end with (will force the input string to end with this string).
     @return        - strIn with strEndsWith appended, if strIn doesn't already end with strEndsWith.
     @throws        XPException
     */
    public static String ForceEndsWith(String strIn, String strEndsWith) {
        // An empty strEndsWith returns strIn unchanged, because every string already ends with "".
        if (strIn == null)
            throw new XPIllegalArgumentException("strIn arg is null");
        if (strEndsWith == null)
            throw new XPIllegalArgumentException("strEndsWith arg is null");

        try {
            // Only a full match of the suffix counts. A partial overlap is not merged, so "File.h"
            // with ".htm" becomes "File.h.htm".
            if (strIn.endsWith(strEndsWith))
                return strIn;

            return strIn + strEndsWith;
        }
        catch(Exception e) {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Encodes all the characters in the String object into an array of bytes,
     * using the default character encoding.</p>
     * Equivalent to System.String.GetBytes().
	 */
	public static byte[] GetBytes(String strIn) {
		if (strIn == null)
			throw new XPIllegalArgumentException("argument is null");

		try {
            // Always encodes as UTF-8, whatever the JVM's platform charset is. "é" becomes 2 bytes
            // and "a" becomes 1. The checked UnsupportedEncodingException from getBytes is
            // rewrapped by the catch.
            return strIn.getBytes(DEFAULT_ENCODING);
		}
		catch(Exception e) {
			throw XPException.GetInstance(e);
		}
	}	

    /**
     * Copies
     * the characters in the String object to an array of characters.</p>
     * Equivalent to System.String.GetChars().
     */
    public static char[] GetChars(String strIn) {
        if (strIn == null)
            throw new XPIllegalArgumentException("argument is null");

        try {
            // The array is a new copy, so changing its chars does not change strIn.
            return strIn.toCharArray();
        }
        catch(Exception e) {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Reports the zero-based index of the first occurrence of a specified character within this instance.</p>
     * Equivalent to System.String.IndexOf().
     * @param           source          The input string.
     * @param           ch              The character to seek.
     * @return                          The zero-based index position of ch if that character is found, or -1 if it is not.
     * @throws          XPException
     */
    public static int IndexOf(String source, char ch) {
        if (source == null)
            throw new XPIllegalArgumentException("source string is null");

        try {
            // There is no fromIndex here, so no range check. An empty source simply returns -1.
            return source.indexOf(ch);
        }
        catch(Exception e) {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Reports the zero-based index of the first occurrence of a specified character within this instance.</p>
     * Equivalent to System.String.IndexOf().
     * @param           source          The input string.
     * @param           ch              The character to seek.
     * @param           fromIndex       The search starting position.
     * @return                          The zero-based index position of ch if that character is found, or -1 if it is not.
     * @throws          XPException
     */
    public static int IndexOf(String source, char ch, int fromIndex) {
        if (source == null)
            throw new XPIllegalArgumentException("source string is null");
        // This is stricter than String.indexOf, which accepts any fromIndex. Here it must lie in 0
        // to length minus 1, so an empty source always throws.
        if (fromIndex < 0 || fromIndex >= source.length())
            throw new XPIllegalArgumentException("From index was out of range."
                                + "  Must be non-negative and less than the size of the source string.");

        try {
            return source.indexOf(ch, fromIndex);
        }
        catch(Exception e) {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Reports the zero-based index of the first occurrence of a specified string within this instance.</p>
     * Equivalent to System.String.IndexOf().
     * @param           source          The input string.
     * @param           strToFind       The String to seek.
     * @return                          The zero-based starting character position of strToFind in
     *                                   this instance if that string is found, or -1 if it is not.
     * @throws          XPException
     */
    public static int IndexOf(String source, String strToFind) {
        if (source == null)
            throw new XPIllegalArgumentException("source string is null");
        if (strToFind == null)
            throw new XPIllegalArgumentException("search token is null");
        // An empty token is rejected. String.indexOf("") would otherwise report a match at 0.
        if (strToFind.length() == 0)
            throw new XPIllegalArgumentException("search token is length 0");

        try {
            return source.indexOf(strToFind);
        }
        catch(Exception e) {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Reports the zero-based index of the first occurrence of a specified string within this instance.</p>
     * Equivalent to System.String.IndexOf().
     * @param           source          The input string.
     * @param           strToFind       The String to seek.
     * @param           fromIndex       The search starting position.
     * @return                          The zero-based starting character position of strToFind in
     *                                   this instance if that string is found, or -1 if it is not.
     * @throws          XPException
     */
    public static int IndexOf(String source, String strToFind, int fromIndex) {
        if (source == null)
            throw new XPIllegalArgumentException("source string is null");
        if (strToFind == null)
            throw new XPIllegalArgumentException("search token is null");
        if (strToFind.length() == 0)
            throw new XPIllegalArgumentException("search token is length 0");
        // fromIndex equal to length is rejected too, even though String.indexOf would just return
        // -1 there.
        if (fromIndex < 0 || fromIndex >= source.length())
            throw new XPIllegalArgumentException("Index was out of range."
                                + "  Must be non-negative and less than the size of the collection.");

        try {
            return source.indexOf(strToFind, fromIndex);
        }
        catch(Exception e) {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Returns the index of the last occurrence of a specified character within the this string.</p>
     * Equivalent to java.lang.String.LastIndexOf().
     * @param           source      The input string.
     * @param           ch          The character to locate within the string.
     * @return                      If found, the character position within the string. Otherwise -1.
     * @throws          XPException
     */
    public static int LastIndexOf(String source, char ch) {
        // Returns -1 when ch does not occur, including for an empty source.
        if (source == null)
            throw new XPIllegalArgumentException("source is null");

        try {
            return source.lastIndexOf(ch);
        }
        catch(Exception e) {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Returns the index of the last occurrence of a specified character within the this string.</p>
     * Equivalent to java.lang.String.LastIndexOf().
     * @param           source      The input string.
     * @param           ch          The character to locate within the string.
     * @param           fromIndex   The index from which to begin the backwards search.
     * @return                      If found, the character position within the string. Otherwise -1.
     * @throws          XPException
     */
    public static int LastIndexOf(String source, char ch, int fromIndex) {
        if (source == null)
            throw new XPIllegalArgumentException("source string is null");
        // fromIndex is where the backward search starts, and it must lie in 0 to length minus 1.
        // For "a.b.c", '.' and fromIndex 2, the result is 1.
        if (fromIndex < 0 || fromIndex >= source.length())
            throw new XPIllegalArgumentException("Index was out of range."
                                + "  Must be non-negative and less than the size of the collection.");

        try {
            return source.lastIndexOf(ch, fromIndex);
        }
        catch(Exception e) {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Returns the index of the last occurrence of a specified string within the this string.</p>
     * Equivalent to java.lang.String.LastIndexOf().
     * @param           source      The input string.
     * @param           strToFind   The string to locate within the string.
     * @return                      If found, the character position within the string. Otherwise -1.
     * @throws          XPException
     */
    public static int LastIndexOf(String source, String strToFind) {
        if (source == null)
            throw new XPIllegalArgumentException("source string is null");
        if (strToFind == null)
            throw new XPIllegalArgumentException("search token is null");
        // An empty token is rejected. String.lastIndexOf("") would otherwise return the source
        // length.
        if (strToFind.length() == 0)
            throw new XPIllegalArgumentException("search token is length 0");

        try {
            return source.lastIndexOf(strToFind);
        }
        catch(Exception e) {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Returns the index of the last occurrence of a specified string within the this string.</p>
     * Equivalent to java.lang.String.LastIndexOf().
     * @param           source      The input string.
     * @param           strToFind   The string to locate within the string.
     * @param           fromIndex   The index from which to begin the backwards search.
     * @return                      If found, the character position within the string. Otherwise -1.
     * @throws          XPException
     */
    public static int LastIndexOf(String source, String strToFind, int fromIndex) {
        if (source == null)
            throw new XPIllegalArgumentException("source string is null");
        if (strToFind == null)
            throw new XPIllegalArgumentException("search token is null");
        if (strToFind.length() == 0)
            throw new XPIllegalArgumentException("search token is length 0");
        // A match may start at fromIndex and run past it. "abcabc" with "bc" and fromIndex 4
        // returns 4, a match that ends at index 5.
        if (fromIndex < 0 || fromIndex >= source.length())
            throw new XPIllegalArgumentException("Index was out of range."
                                + "  Must be non-negative and less than the size of the collection.");

        try {
            return source.lastIndexOf(strToFind, fromIndex);
        }
        catch(Exception e) {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Determines whether the beginning of this string instance matches the specified string.</p>
     * Equivalent to java.lang.String.startsWith().
     * @param           source          The target System.String object that is to be checked.
     * @param           strStartsWith   The input System.String object that is being tested for.
     * @return                          <code>true</code> if strStartsWith matches the beginning of this string; otherwise, <code>false</code>.
     * @throws          XPException
     */
    public static boolean StartsWith(String source, String strStartsWith) {
        if (source == null)
            throw new XPIllegalArgumentException("source string is null");
        // An empty strStartsWith always yields true.
        if (strStartsWith == null)
            throw new XPIllegalArgumentException("search token is null");

        try {
            return source.startsWith(strStartsWith);
        }
        catch(Exception e) {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Retrieves a substring from this instance.</p>
     * Equivalent to java.lang.String.substring().
     * @param           source          The target System.String object from which the substring will be rerieved.
     * @param           startIndex      The starting character position of the substring.
     * @return                          A substring that begins at startIndex and extends to the end of the string.
     * @throws          XPException
     */
    public static String Substring(String source, int startIndex) {
        if (source == null)
            throw new XPIllegalArgumentException("source string is null");

        // startIndex is not range-checked here. startIndex equal to the length gives "", while a
        // negative or larger value is rethrown through XPException.GetInstance.
        try {
            return source.substring(startIndex);
        }
        catch(Exception e) {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Retrieves a substring from this instance.</p>
     * Equivalent to java.lang.String.substring().
     * @param           source          The target System.String object from which the substring will be rerieved.
     * @param           startIndex      The starting character position of the substring.
     * @param           endIndex        The end character position of the substring (exclusive of that index).
     * @return                          A substring that begins at startIndex and extends to (but does not include)
     *                                   the character at position endIndex.
     * @throws          XPException
     */
    public static String Substring(String source, int startIndex, int endIndex) {
        if (source == null)
            throw new XPIllegalArgumentException("source string is null");

        try {
            // endIndex is exclusive, so "portal" with 1 and 4 gives "ort". startIndex greater than
            // endIndex, or either index out of range, is rethrown through XPException.GetInstance.
            return source.substring(startIndex, endIndex);
        }
        catch(Exception e) {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Returns a copy of this string converted to lowercase, using the rules of the default locale.</p>
     * Equivalent to java.lang.String.toLowerCase().
     * @param           source          The string to convert.
     * @return                          A copy of this System.String converted to lowercase.
     * @throws XPException
     */
    public static String ToLowerCase(String source) {
        if (source == null)
            throw new XPIllegalArgumentException("source string is null");

        try {
            // The result depends on the JVM's default locale. Under a Turkish default, for
            // example, "I" lowers to a dotless i and not to "i".
            return source.toLowerCase();
        }
        catch(Exception e) {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Returns a copy of this string converted to lowercase, using the rules of the specified locale.</p>
     * Equivalent to java.lang.String.toLowerCase().
     * @param           source          The string to convert.
     * @param           locale          An object that supplies culture-specific casing rules.
     * @return                          A copy of this System.String converted to lowercase.
     * @throws XPException
     */
    public static String ToLowerCase(String source, XPLocale locale) {
        if (source == null)
            throw new XPIllegalArgumentException("source string is null");
        // A null locale falls back to the default locale and does not throw, unlike a null source.
        if (locale == null)
            return ToLowerCase(source);

        try {
            return source.toLowerCase(locale.GetUnderlyingObject());
        }
        catch(Exception e) {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Returns a copy of this string converted to uppercase, using the rules
     * of the default locale.</p>
     * Equivalent to java.lang.String.toUpperCase().
     * @param           source          The string to convert.
     * @return                          A copy of this System.String converted to uppercase.
     * @throws          XPException
     */
    public static String ToUpperCase(String source) {
        // Case rules come from the JVM's default locale, so the same input can give different
        // output on differently configured machines.
        if (source == null)
            throw new XPIllegalArgumentException("XPStringUtility.ToUpperCase(str): source string is null");

        try {
            return source.toUpperCase();
        }
        catch(Exception e) {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Returns a copy of this string converted to uppercase, using the rules
     * of the specified locale.</p>
     * Equivalent to java.lang.String.toUpperCase().
     * @param           source          The string to convert.
     * @param           locale          An object that supplies culture-specific casing rules.
     * @return                          A copy of this System.String converted to uppercase.
     * @throws          XPException
     */
    public static String ToUpperCase(String source, XPLocale locale) {
        if (source == null)
            throw new XPIllegalArgumentException("XPStringUtility.ToUpperCase(str, locale): source string is null");
        // A null locale falls back to the default locale and does not throw, unlike a null source.
        if (locale == null)
            return ToUpperCase(source);

        try {
            return source.toUpperCase(locale.GetUnderlyingObject());
        }
        catch(Exception e) {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Removes whitespace from the beginning and end of a string.</p>
     * Equivalent to java.lang.String.trim().
     * @param            str            The string to trim.
     * @return                           <code>str</code> left and right trimmed of white space.
     * @throws XPException
     */
    public static String Trim(String str) {
        // trim strips only chars up to U+0020 at both ends. Other Unicode spaces, such as U+00A0,
        // are kept.
        if (str == null)
            throw new XPIllegalArgumentException("XPStringUtility.Trim(): source string is null");

        try {
            return str.trim();
        }
        catch(Exception e) {
            throw XPException.GetInstance(e);
        }
    }

}
