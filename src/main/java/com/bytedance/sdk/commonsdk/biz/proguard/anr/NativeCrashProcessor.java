/*
 * Handles native crash events. Stages 0, 1 and 2 build and refresh the header as the other
 * processors do, but stage 5 gets only the base class step. It also turns retry and upload off for
 * every native event, replaces the post-process hook with an empty body, and reports a fixed type
 * of 6.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.anr;

import android.content.Context;

import com.apm.insight.CrashType;
import com.apm.insight.entity.Header;
import com.bytedance.sdk.commonsdk.biz.proguard.crash.NpthUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.entity.CrashEvent;

public class NativeCrashProcessor extends CrashProcessor {

    public NativeCrashProcessor(Context context, ActivityTracker tracker, CrashListener listener) {
        super(CrashType.NATIVE, context, tracker, listener);
    }

    @Override
    public CrashEvent handleEvent(int stage, CrashEvent event) {
        event = super.handleEvent(stage, event);
        switch (stage) {
            case 0:
                Header h = Header.b(context);
                h.h();
                event.setHeader(h);
                NpthUtils.fillUniqueKey(event, h, crashType);
                break;
            case 2:
                Header.addRuntimeHeader(event.getHeader().e_3);
                break;
            case 1:
                Header old = event.getHeader();
                old.j();
                old.k();
                break;
        }
        return event;
    }

    @Override
    public boolean isRetryEnabled() {
        return false;
    }

    @Override
    public boolean isUploadEnabled() {
        return false;
    }

    @Override
    public void onPostProcess(CrashEvent event) {

    }

    @Override
    public int getReportType() {
        return 6;
    }
}
