package com.app.mazade.ubuy.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date text in the patterns the screens give, always with English digits and names.
 */
public class DateFormats {

    public static String formatDate(String pattern, Date date) {
        if (date == null)
            return "";
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /**
     * The current time when the text is empty or does not match the pattern: the callers use the
     * result at once (the request interceptor before any server time is stored, the pickers with
     * nothing selected yet).
     */
    public static Date parseDate(String pattern, String text) {
        if (text == null || text.isEmpty())
            return new Date();
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
        } catch (ParseException e) {
            return new Date();
        }
    }

    /** Whole years from birth to today, as text; empty without a birth date. */
    public static String getAge(Date birth, Calendar today) {
        if (birth == null)
            return "";
        Calendar dob = Calendar.getInstance();
        dob.setTime(birth);
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH)))
            age--;
        return String.valueOf(age);
    }

    /** A remaining time given in seconds, in milliseconds; 0 when it is not a number. */
    public static long toMillis(String seconds) {
        try {
            return (long) (Double.parseDouble(seconds.trim()) * 1000);
        } catch (Exception e) {
            return 0;
        }
    }
}
