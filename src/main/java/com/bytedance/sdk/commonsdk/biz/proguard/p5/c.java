package com.bytedance.sdk.commonsdk.biz.proguard.p5;

/** Builds the description handed to the plugin's listener from a message, a detail and the raw reply. */
public final class c {
    private c() {
    }

    public static String a(String msg, String detail, String raw) {
        StringBuilder builder = new StringBuilder(msg == null ? "" : msg);
        if (detail != null) {
            builder.append(" (").append(detail).append(")");
        }
        if (raw != null) {
            builder.append(" ").append(raw);
        }
        return builder.toString();
    }
}
