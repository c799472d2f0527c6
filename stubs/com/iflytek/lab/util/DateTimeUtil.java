// Replacement for the maker's utility library, written from the app's calls.
package com.iflytek.lab.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Stand-in for the maker's utility library: date and time text. */
public class DateTimeUtil {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static String millsToTime(long millis) {
        return millsToTime(millis, DATE_TIME);
    }

    public static String millsToTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** "yyyy-MM-dd HH:mm:ss" to epoch millis; 0 when it doesn't parse (or is null). */
    public static long timeDateToMills(String time) {
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** "mm:ss" (seconds may have a fraction) to millis. */
    public static long timeStringToMills(String time) {
        String[] parts = time.split(":");
        return (long) ((Integer.parseInt(parts[0].trim()) * 60 + Double.parseDouble(parts[1].trim())) * 1000);
    }

    /** Millis as "mm:ss", or "h:mm:ss" from one hour. */
    public static String stringForTime(int millis) {
        int seconds = millis / 1000;
        int h = seconds / 3600;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** "yyyy-MM-dd" to a Date; null when it doesn't parse. */
    public static Date formatDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
