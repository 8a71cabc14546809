package com.bea.netuix.transformer.openfoundation.util;

import com.bea.netuix.transformer.openfoundation.internationalization.XPLocale;
import com.bea.netuix.transformer.openfoundation.internationalization.XPTimeZone;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * a set of functions for formatting Strings
 *
 */

public final
class    XPFormat
{

    /**
     * Return a string representation of the number object
     */

    public static String Format(XPLocale inLocale, double number)
    {
        try
        {
            // A null locale uses the JVM default. The number instance keeps grouping and at most 3
            // fraction digits, so 1.23456 becomes "1.235".
            if (inLocale == null)
            {
                return NumberFormat.getNumberInstance().format(number);
            }
            else
            {
                Locale locale = inLocale.GetUnderlyingObject();
                return NumberFormat.getNumberInstance(locale).format(number);
            }
        }
        catch(Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * Return a string representation of the number object
     */
    public static String Format(XPLocale inLocale, long number)
    {
        try
        {
            if (inLocale == null)
            {
                return NumberFormat.getNumberInstance().format(number);
            }
            else
            {
                Locale locale = inLocale.GetUnderlyingObject();
                return NumberFormat.getNumberInstance(locale).format(number);
            }
        }
        catch(Exception e)
        {
            throw XPException.GetInstance(e);
        }
    }

    /**
     * This function will insert the arguments in the args array
     * into the substituted token in the 'pattern'.  The behavior
     * of this function is similar to MessageFormat.format(Object[] args)
     * with the exception that this function does not take into
     * account variable widths due to changes in locale.
     *
     * @exception XPIllegalArgumentException if pattern is null
     */
    public static String Format(String pattern,Object[] args) {
        return FormatHelper(null,pattern,args);
    }

    /**
     * This function will insert the arguments in the args array
     * into the substituted token in the 'pattern'.  The behavior
     * of this function is similar to MessageFormat.format(Object[] args)
     * with the exception that this function does not take into
     * account variable widths due to changes in locale.
     * <BR>
     * If no locale is given, the default locale is used.
     *
     * @exception XPIllegalArgumentException if pattern is null
     */
    public static String Format(XPLocale inLocale,String pattern,Object[] args) {

        if (inLocale == null) {
            inLocale = XPLocale.GetDefault();
        }
        return FormatHelper(inLocale,pattern,args);
    }

    private static String FormatHelper(XPLocale inLocale,String pattern,Object[] args) {

        if (pattern == null)
        {
            throw new XPIllegalArgumentException("String to be formatted cannot be null");
        }

        if (inLocale == null)
        {
            inLocale = XPLocale.GetDefault();
        }
        // Each match looks like "{12}". Removing the first and last character leaves the digits
        // "12".
        String substitutedToken = "{(\\d+)}";
        XPRegex tokenRegex = new XPRegex(substitutedToken);
        XPStringBuilder sbReturnValue = new XPStringBuilder();
        int startIndex = 0;
        XPMatch[] matches = tokenRegex.Matches(pattern);

        for (int i = 0; i < matches.length; i++)
        {
            int replaceIndex = matches[i].GetIndex();
            String digitString = matches[i].GetValue().substring(1,matches[i].GetLength()-1);
            int index = XPConvert.ToInteger(digitString);

            // An index with no argument is not replaced. startIndex stays put, so the token is
            // copied literally; "a{0}b{5}" with one arg "x" gives "axb{5}".
            if (index < args.length)  //need to make sure there are no gaps in numbers....
            {
                String leftSubString = XPStringUtility.Substring(pattern,startIndex,replaceIndex);
                sbReturnValue.Append(leftSubString);
                Object currObj = args[index];
                String formattedObj = null;
                if (currObj == null)
                {
                    formattedObj = "null";
                }
                else if ((currObj instanceof Number) )
                {
                    NumberFormat nf = NumberFormat.getInstance(inLocale.GetUnderlyingObject());
                    // Grouping is off, so 12345 is written as "12345" and not "12,345".
                    nf.setGroupingUsed(false);
                    formattedObj = nf.format(currObj);
                }
                else if ((currObj instanceof XPDateTime) )
                {
                    XPDateFormat xpdf = XPDateFormat.GetDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM,inLocale,XPTimeZone.GetCurrentTimeZone());
                    formattedObj = xpdf.Format((XPDateTime)currObj);
                }
                else
                {
                    formattedObj = currObj.toString();
                }
                sbReturnValue.Append(formattedObj);
                // Moves past the token so the next literal segment starts after its closing brace.
                startIndex = replaceIndex + (matches[i].GetLength());
            }
        }
        // Appends whatever follows the last replaced token, including any tokens that were left as
        // they were.
        sbReturnValue.Append(XPStringUtility.Substring(pattern,startIndex));
        return sbReturnValue.ToString();
    }
}
