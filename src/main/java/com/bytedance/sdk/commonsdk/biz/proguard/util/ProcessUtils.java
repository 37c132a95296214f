package com.bytedance.sdk.commonsdk.biz.proguard.util;

import android.os.Process;

import com.bytedance.sdk.commonsdk.biz.proguard.process.ProcessNameCache;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * The name of this process, read once from /proc and kept in ProcessNameCache.
 */
public final class ProcessUtils {
    private ProcessUtils() {
    }

    /** The process name, or null if /proc can't be read. */
    public static String getProcessName() {
        if (ProcessNameCache.name == null) {
            StringBuilder builder = new StringBuilder();
            try (InputStream in = new FileInputStream("/proc/" + Process.myPid() + "/cmdline")) {
                int c;
                while ((c = in.read()) > 0) {
                    builder.append((char) c);
                }
                ProcessNameCache.name = builder.toString();
            } catch (Exception ignored) {
                // no name
            }
        }
        return ProcessNameCache.name;
    }
}
