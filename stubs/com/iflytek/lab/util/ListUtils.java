// Replacement for the maker's utility library, written from the app's calls.
package com.iflytek.lab.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for the maker's utility library: list helpers (a list of ids kept as comma-joined text). */
public class ListUtils {
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static List<String> toList(String s) {
        return new ArrayList<>(Arrays.asList(s.split(",")));
    }

    public static String toString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            sb.append(sb.length() == 0 ? "" : ",").append(s);
        }
        return sb.toString();
    }
}
