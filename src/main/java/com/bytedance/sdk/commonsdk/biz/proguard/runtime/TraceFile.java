package com.bytedance.sdk.commonsdk.biz.proguard.runtime;

import com.bytedance.sdk.commonsdk.biz.proguard.npth.AlogConfig;
import com.bytedance.sdk.commonsdk.biz.proguard.storage.CrashPaths;

import java.io.File;

/**
 * The crash SDK's trace log of this run: trace.txt in the session folder, each line starting with
 * the run's id.
 */
public final class TraceFile {
    public static final String linePrefix = AlogConfig.sessionId();

    private TraceFile() {
    }

    /** The file, or null while the crash SDK has no context. */
    public static File getFile() {
        try {
            return new File(CrashPaths.sessionDir(AlogConfig.getContext(), AlogConfig.sessionId()), "trace.txt");
        } catch (RuntimeException notStarted) {
            return null;
        }
    }
}
