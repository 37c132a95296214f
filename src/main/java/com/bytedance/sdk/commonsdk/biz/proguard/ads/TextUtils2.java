/*
 * Returns an empty string for null input; otherwise it returns StringCodec.decodeWithSalt applied
 * to the content with the fixed second argument "lf".
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ads;

public final class TextUtils2 {
    public static final String sanitize(String content) {
        if (content == null) {
            return "";
        }
        return StringCodec.decodeWithSalt(content, "lf");
    }
}
