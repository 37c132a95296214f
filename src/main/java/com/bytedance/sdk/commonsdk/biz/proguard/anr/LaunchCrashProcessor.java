/*
 * Post-processes launch crash events stage by stage, after the shared CrashProcessor step. It
 * keeps the Java processor's stage layout but skips the app_count and magic_tag fields. At stage 2
 * it also writes a launch_did value from LaunchIdProvider into the same runtime header block.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.anr;

import android.content.Context;

import com.apm.insight.CrashType;
import com.apm.insight.entity.Header;
import com.bytedance.sdk.commonsdk.biz.proguard.crash.NpthUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.entity.CrashEvent;
import com.bytedance.sdk.commonsdk.biz.proguard.launch.LaunchIdProvider;

public class LaunchCrashProcessor extends CrashProcessor {

    public LaunchCrashProcessor(Context context, ActivityTracker tracker, CrashListener listener) {
        super(CrashType.LAUNCH, context, tracker, listener);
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
                // Any failure while fetching or storing launch_did is swallowed. The event keeps
                // the runtime header added just above, and processing goes on without that field.
                try {
                    event.getHeader().e_3.put("launch_did", LaunchIdProvider.getLaunchDid(context));
                } catch (Throwable ignored) {
                }
                break;
            case 1:
                Header old = event.getHeader();
                old.j();
                old.k();
                break;
            case 5:
                Header.f(event.getHeader());
                break;
        }
        return event;
    }

}
