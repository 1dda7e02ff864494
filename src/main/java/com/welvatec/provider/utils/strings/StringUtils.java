/*
 * Treats null and zero-length strings alike; a string of spaces counts as non-empty.
 */
package com.welvatec.provider.utils.strings;

public class StringUtils {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
