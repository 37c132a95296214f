package com.bytedance.sdk.commonsdk.biz.proguard.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The crash SDK's time stamps in its logs, e.g. 2024-05-01 12:30:05.120.
 */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    /** A new format each call, as SimpleDateFormat is not safe to share between threads. */
    public static DateFormat getDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    }
}
