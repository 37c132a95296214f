/*
 * Post-processes Java crash events stage by stage, on top of the shared CrashProcessor handling
 * that runs first on every stage. Stage 0 tags the event and attaches a freshly built Header.
 * Stages 1, 2 and 5 then work on the header held by the event, so they rely on one having been
 * set, as stage 0 does.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.anr;

import android.content.Context;

import com.apm.insight.CrashType;
import com.apm.insight.entity.Header;
import com.bytedance.sdk.commonsdk.biz.proguard.crash.NpthUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.entity.CrashEvent;

public class JavaCrashProcessor extends CrashProcessor {

    public JavaCrashProcessor(Context context, ActivityTracker tracker, CrashListener listener) {
        super(CrashType.JAVA, context, tracker, listener);
    }

    @Override
    public CrashEvent handleEvent(int stage, CrashEvent event) {
        // The base class runs first; whatever event it returns is the one this method fills in and
        // hands back.
        event = super.handleEvent(stage, event);
        // stage 0 builds and attaches the header, the later stages refresh it
        switch (stage) {
            // A stage not listed here, such as 3 or 4, returns the event exactly as the base class
            // left it.
            case 0:
                event.put("app_count", 1);
                event.put("magic_tag", "ss_app_log");
                Header header = Header.b(context);
                header.h();
                event.setHeader(header);
                NpthUtils.fillUniqueKey(event, header, crashType);
                break;
            case 2:
                Header.addRuntimeHeader(event.getHeader().e_3);
                break;
            case 5:
                Header.f(event.getHeader());
                break;
            case 1:
                Header oldHeader = event.getHeader();
                oldHeader.j();
                oldHeader.k();
                break;
        }
        return event;
    }
}
