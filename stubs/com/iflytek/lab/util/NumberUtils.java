// Replacement for the maker's utility library, written from the app's calls.
package com.iflytek.lab.util;

/** Stand-in for the maker's utility library: number parsing. */
public class NumberUtils {
    public static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
