/*
 * Replacement for AndBase's AbStrUtil, written from this app's calls.
 */
package com.ab.util;

public class AbStrUtil {

    /** True for null, "" or a string of only whitespace. */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
