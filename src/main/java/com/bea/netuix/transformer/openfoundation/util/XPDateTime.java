/*
 * Wraps a Date; only code in this package can make one or read it back.
 */
package com.bea.netuix.transformer.openfoundation.util;

import java.util.Date;

/**
 * A point in time.
 */
public class XPDateTime
{
    private Date date;

    XPDateTime(Date date)
    {
        this.date = date;
    }

    Date GetUnderlyingObject()
    {
        return date;
    }
}
