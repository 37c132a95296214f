/*
 * Joins two strings; a null argument appears as the text "null".
 */
package com.bytedance.sdk.commonsdk.biz.proguard.text;

public final class StringHelper {
    private StringHelper() {
    }

    public static String concatTwo(String first, String second) {
        return first + second;
    }
}
