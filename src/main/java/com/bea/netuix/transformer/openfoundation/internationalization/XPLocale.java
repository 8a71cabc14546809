/*
 * Wraps a java.util.Locale for XPDateFormat; GetDefault captures the JVM default at the moment of
 * the call.
 */
package com.bea.netuix.transformer.openfoundation.internationalization;

import java.util.Locale;

public class XPLocale
{
    private Locale locale;

    private XPLocale(Locale locale)
    {
        this.locale = locale;
    }

    public static XPLocale GetDefault()
    {
        return new XPLocale(Locale.getDefault());
    }

    public Locale GetUnderlyingObject()
    {
        return locale;
    }
}
