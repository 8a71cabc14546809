/*
 * Formats an XPDateTime for a given locale and time zone by wrapping java.text.DateFormat.
 * GetDateTimeInstance unwraps XPLocale and XPTimeZone, builds the formatter and fixes its zone,
 * and Format unwraps the XPDateTime's Date.
 */
package com.bea.netuix.transformer.openfoundation.util;

import com.bea.netuix.transformer.openfoundation.internationalization.XPLocale;
import com.bea.netuix.transformer.openfoundation.internationalization.XPTimeZone;

import java.text.DateFormat;

/**
 * Formats dates; the styles are those of java.text.DateFormat (2 is MEDIUM).
 */
public class XPDateFormat
{
    private DateFormat format;

    private XPDateFormat(DateFormat format)
    {
        this.format = format;
    }

    public static XPDateFormat GetDateTimeInstance(int dateStyle, int timeStyle, XPLocale locale, XPTimeZone timeZone)
    {
        DateFormat format = DateFormat.getDateTimeInstance(dateStyle, timeStyle, locale.GetUnderlyingObject());
        // The zone decides which wall-clock time one instant prints as.
        format.setTimeZone(timeZone.GetUnderlyingObject());
        return new XPDateFormat(format);
    }

    public String Format(XPDateTime dateTime)
    {
        return format.format(dateTime.GetUnderlyingObject());
    }
}
