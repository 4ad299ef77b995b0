/*
 * Compares two Dates by calendar day in the device's default time zone and ignores the time of
 * day.
 */
package com.torlelix.oneline.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    public static boolean isSameDay(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        // Year, month and day must all match; checking only the day of month would make 3 March
        // equal to 3 April.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }

}
