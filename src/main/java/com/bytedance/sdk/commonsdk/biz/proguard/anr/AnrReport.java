/*
 * Builds an ANR crash report. It fills the given event with a header obtained from the context and
 * prepared by a fixed series of header calls, then adds the current process name and a unique key.
 * It returns the same event object it was given.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.anr;

import android.content.Context;

import com.apm.insight.CrashType;
import com.apm.insight.entity.Header;
import com.bytedance.sdk.commonsdk.biz.proguard.entity.CrashEvent;
import com.bytedance.sdk.commonsdk.biz.proguard.crash.NpthUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.util.ProcessUtils;

public class AnrReport extends CrashProcessor {
    public AnrReport(Context context, ActivityTracker tracker, CrashListener config) {
        super(CrashType.ANR, context, tracker, config);
    }

    @Override
    public CrashEvent fillReport(CrashEvent crashEvent) {
        Header h = Header.b(context);
        Header.addRuntimeHeader(h.e_3);
        Header.f(h);
        h.h();
        h.j();
        h.k();

        // The unique key is filled only after the header and process name are set on the event.
        crashEvent.setHeader(h);
        crashEvent.put("process_name", ProcessUtils.getProcessName());
        NpthUtils.fillUniqueKey(crashEvent, h, crashType);
        return crashEvent;
    }
}
