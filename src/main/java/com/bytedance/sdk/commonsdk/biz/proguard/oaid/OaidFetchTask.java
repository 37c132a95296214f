/*
 * Asks the manager for an OAID and stores it only when NpthUtils accepts it. A null or rejected
 * value therefore leaves any earlier stored value in place.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.oaid;

import android.content.Context;

import com.bytedance.sdk.commonsdk.biz.proguard.crash.NpthUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.storage.SpUtils;

/**
 * Fetches the OAID once and keeps it under "deviceOaid", where AuthReporter reads it.
 */
public class OaidFetchTask implements Runnable {
    public final OaidManager manager;
    public final Context context;

    public OaidFetchTask(OaidManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        String oaid = manager.getOaid(context);
        // Null or rejected values are skipped, not written as empty.
        if (NpthUtils.isValidString(oaid)) {
            SpUtils.putString(context, "deviceOaid", oaid);
        }
    }
}
