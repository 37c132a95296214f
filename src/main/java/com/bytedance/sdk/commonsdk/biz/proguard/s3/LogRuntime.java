package com.bytedance.sdk.commonsdk.biz.proguard.s3;

/**
 * The ALog runtime that an upload makes sure of before it starts: one per process, made on first use.
 */
public final class LogRuntime {
    private static volatile LogRuntime instance;

    private LogRuntime() {
    }

    public static LogRuntime getInstance() {
        if (instance == null) {
            synchronized (LogRuntime.class) {
                if (instance == null) {
                    instance = new LogRuntime();
                }
            }
        }
        return instance;
    }
}
