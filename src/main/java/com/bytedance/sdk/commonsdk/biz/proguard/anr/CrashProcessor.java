package com.bytedance.sdk.commonsdk.biz.proguard.anr;

import android.content.Context;

import com.apm.insight.CrashType;
import com.bytedance.sdk.commonsdk.biz.proguard.entity.CrashEvent;

/**
 * Builds the report of one kind of crash in stages (0 attaches the header, the later ones add to
 * it); the subclasses add their fields on top of each stage. Reports are retried and uploaded unless
 * a subclass says otherwise.
 */
public abstract class CrashProcessor {
    public final CrashType crashType;
    public final Context context;
    public final ActivityTracker tracker;
    public final CrashListener listener;

    public CrashProcessor(CrashType crashType, Context context, ActivityTracker tracker, CrashListener listener) {
        this.crashType = crashType;
        this.context = context;
        this.tracker = tracker;
        this.listener = listener;
    }

    /** One stage of the report; a missing event is started here. */
    public CrashEvent handleEvent(int stage, CrashEvent event) {
        return event != null ? event : new CrashEvent();
    }

    /** Fills a report in one go. */
    public CrashEvent fillReport(CrashEvent event) {
        return event;
    }

    public boolean isRetryEnabled() {
        return true;
    }

    public boolean isUploadEnabled() {
        return true;
    }

    /** After the report is built. */
    public void onPostProcess(CrashEvent event) {
    }

    /** The type number of the report; 0 unless a subclass has its own. */
    public int getReportType() {
        return 0;
    }
}
