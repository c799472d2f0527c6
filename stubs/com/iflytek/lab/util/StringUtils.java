// Replacement for the maker's utility library, written from the app's calls.
package com.iflytek.lab.util;

/** Stand-in for the maker's utility library: string helpers. */
public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** The text between the first start marker and the end marker after it; "" when either is missing. */
    public static String substring(String s, String start, String end) {
        int from = s.indexOf(start);
        int to = from < 0 ? -1 : s.indexOf(end, from + start.length());
        return to < 0 ? "" : s.substring(from + start.length(), to);
    }

    /** The text before the end marker ("2.5M", "M" gives "2.5"); the whole text when it is missing. */
    public static String substring(String s, String end) {
        int to = s.indexOf(end);
        return to < 0 ? s : s.substring(0, to);
    }
}
