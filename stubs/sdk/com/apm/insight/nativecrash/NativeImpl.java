// Stand-in for the ByteDance APM Insight crash SDK (com.apm.insight): the native dump helpers,
// done in Java. Each writes what plain Java can read into the given file and returns whether
// it wrote; failures are swallowed.
package com.apm.insight.nativecrash;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Map;

public final class NativeImpl {
    private NativeImpl() {
    }

    /** Marks a lock file: makes sure it exists. */
    public static boolean m(String lockPath) {
        try {
            File f = new File(lockPath);
            return f.exists() || f.createNewFile();
        } catch (Exception e) {
            return false;
        }
    }

    /** Dumps the last lines of logcat. */
    public static boolean e(String path, String count, String level) {
        try {
            java.lang.Process p = new ProcessBuilder("logcat", "-d", "-t", count).redirectErrorStream(true).start();
            try (InputStream in = p.getInputStream(); OutputStream out = new FileOutputStream(path)) {
                copy(in, out);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Dumps the process memory maps. */
    public static boolean u(String path) {
        return copyFile("/proc/self/maps", path);
    }

    /** Dumps the open file descriptors. */
    public static boolean s(String path) {
        try (Writer w = new FileWriter(path)) {
            File[] fds = new File("/proc/self/fd").listFiles();
            if (fds != null) {
                for (File fd : fds) {
                    w.write(fd.getName() + " -> " + fd.getCanonicalPath() + "\n");
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Dumps the system memory info. */
    public static boolean q(String path) {
        return copyFile("/proc/meminfo", path);
    }

    /** Dumps the Java threads and their states. */
    public static boolean v(String path) {
        try (Writer w = new FileWriter(path)) {
            for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                w.write(t.getKey().getName() + " " + t.getKey().getState() + "\n");
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean copyFile(String from, String to) {
        try (InputStream in = new java.io.FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            copy(in, out);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
