package com.bytedance.sdk.commonsdk.biz.proguard.runtime;

/**
 * The crash SDK's shared worker thread, started on first use.
 */
public final class Workers {
    private static WorkerThread defaultWorker;

    private Workers() {
    }

    public static synchronized WorkerThread getDefault() {
        if (defaultWorker == null) {
            defaultWorker = new WorkerThread("npth_worker");
        }
        return defaultWorker;
    }
}
