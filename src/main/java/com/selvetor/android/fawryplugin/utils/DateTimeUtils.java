package com.selvetor.android.fawryplugin.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    /**
     * A bill's expiry time stamp (milliseconds) as the receipt shows it, e.g. "16/12/2026 14:05".
     */
    public static String convertTimeStampToFormattedDate(long timeStamp) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH).format(new Date(timeStamp));
    }
}
