/*
 * Records activity lifecycle events on a worker thread, keeping a bounded in-memory history and
 * optionally appending each event to a trace file. ActivityTracker.recordEvent builds one task per
 * event and posts it, so every change to the tracker's records list happens inside run. The
 * history is updated first and the file is written second, and a failure in either is swallowed
 * without affecting the other.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.anr;

import com.bytedance.sdk.commonsdk.biz.proguard.npth.AlogConfig;
import com.bytedance.sdk.commonsdk.biz.proguard.crash.NpthUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.runtime.TraceFile;
import com.bytedance.sdk.commonsdk.biz.proguard.util.TimeFormatter;

import java.io.File;
import java.util.Date;

public class ActivityLifecycleLogTask implements Runnable {

    public final ActivityTracker owner;
    public final String name;
    public final String detail;
    public final long timestamp;

    public ActivityLifecycleLogTask(ActivityTracker owner, String name, String detail, long timestamp) {
        this.owner = owner;
        this.name = name;
        this.detail = detail;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        try {
            ActivityTracker tracker = owner;
            String name = this.name;
            String detail = this.detail;
            long timestamp = this.timestamp;
            ActivityTracker.TimedEvent timedEvent = null;
            // Once the list holds maxRecords entries, the oldest entry is taken from the head and
            // put back at the tail to be overwritten, so the size stays fixed. With maxRecords 50
            // and 50 stored events, a new event replaces the oldest one instead of growing the
            // list to 51.
            if (tracker.records.size() >= tracker.maxRecords) {
                timedEvent = tracker.records.poll();
                if (timedEvent != null) {
                    tracker.records.add(timedEvent);
                }
            }
            // This is reached when the list is below its limit, or when poll found nothing to
            // recycle.
            if (timedEvent == null) {
                timedEvent = new ActivityTracker.TimedEvent(name, detail, timestamp);
                tracker.records.add(timedEvent);
            }
            // The fields are written for both a recycled entry and a new one; for a new entry this
            // repeats what its constructor already set.
            timedEvent.detail = detail;
            timedEvent.name = name;
            timedEvent.timestamp = timestamp;
        } catch (Throwable ignored) {
        }

        // File logging happens only when the configured level is above zero.
        int level = AlogConfig.logLevel;
        if (level > 0) {
            String logName = this.name;
            String logDetail = this.detail;
            long logTime = this.timestamp;
            if (level == 0) {
                return;
            }
            try {
                File logFile = TraceFile.getFile();
                if (logFile == null) {
                    return;
                }
                File file = logFile;
                // The line is appended rather than overwriting the file, and has the form prefix,
                // " activityLifeCycle ", formatted time, " : ", name, a space, detail, then a
                // newline.
                NpthUtils.writeStringToFile(file, TraceFile.linePrefix + " activityLifeCycle "
                        + TimeFormatter.getDateFormat().format(new Date(logTime))
                        + " : " + logName + " " + logDetail + "\n", true);
            } catch (Throwable ignored) {
            }
        }
    }
}
