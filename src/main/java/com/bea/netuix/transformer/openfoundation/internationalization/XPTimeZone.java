/*
 * Wraps a java.util.TimeZone for XPDateFormat; GetCurrentTimeZone captures the JVM default zone at
 * the moment of the call, not later changes.
 */
package com.bea.netuix.transformer.openfoundation.internationalization;

import java.util.TimeZone;

public class XPTimeZone
{
    private TimeZone timeZone;

    private XPTimeZone(TimeZone timeZone)
    {
        this.timeZone = timeZone;
    }

    public static XPTimeZone GetCurrentTimeZone()
    {
        return new XPTimeZone(TimeZone.getDefault());
    }

    public TimeZone GetUnderlyingObject()
    {
        return timeZone;
    }
}
