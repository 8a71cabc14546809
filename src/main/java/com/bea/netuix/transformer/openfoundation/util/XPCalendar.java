/*
 * Turns calendar fields into an XPDateTime instant.
 */
package com.bea.netuix.transformer.openfoundation.util;

import java.util.Calendar;

/**
 * A date and time in the default time zone. Months count from 1.
 */
public class XPCalendar
{
    private Calendar calendar;

    private XPCalendar(Calendar calendar)
    {
        this.calendar = calendar;
    }

    public static XPCalendar GetInstance(int year, int month, int day, int hour, int minute, int second)
    {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time, so milliseconds and any unset field are zero rather than
        // taken from now.
        calendar.clear();
        // Calendar months start at 0, so month 1 becomes 0.
        calendar.set(year, month - 1, day, hour, minute, second);
        return new XPCalendar(calendar);
    }

    public XPDateTime GetTime()
    {
        return new XPDateTime(calendar.getTime());
    }
}
