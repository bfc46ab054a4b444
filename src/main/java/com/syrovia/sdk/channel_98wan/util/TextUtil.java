/*
 * Checks strings for null or whitespace only.
 */
package com.syrovia.sdk.channel_98wan.util;

public class TextUtil {

    /** null 或只有空白 */
    public static boolean isStrNull(String str) {
        // trim removes characters up to and including a space, so "\t\n" counts as null.
        return str == null || str.trim().length() == 0;
    }
}
