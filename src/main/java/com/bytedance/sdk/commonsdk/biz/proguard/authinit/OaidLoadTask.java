/*
 * Runnable that initSdk submits to the pool executor; it starts an OAID fetch on a new thread when
 * SdkState allows starting and no OAID is stored yet.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.authinit;

import android.content.Context;

import com.bytedance.sdk.commonsdk.biz.proguard.crash.NpthUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.oaid.OaidFetchTask;
import com.bytedance.sdk.commonsdk.biz.proguard.oaid.OaidManager;
import com.bytedance.sdk.commonsdk.biz.proguard.state.SdkState;
import com.bytedance.sdk.commonsdk.biz.proguard.storage.SpUtils;

public class OaidLoadTask implements Runnable {
    public final Context context;

    public OaidLoadTask(PhoneAuthManager owner, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        String oaid = SpUtils.getString(this.context, "deviceOaid", null);
        // A null or blank stored deviceOaid means no value has been saved yet; the fetch also
        // needs SdkState.allowStart to be true.
        if (SdkState.allowStart && NpthUtils.isBlank(oaid)) {
            // The shared OaidManager is created lazily, the first time a fetch is needed.
            if (OaidManager.instance == null) {
                OaidManager.instance = new OaidManager();
            }
            OaidManager manager = OaidManager.instance;
            new Thread(new OaidFetchTask(manager, this.context)).start();
        }
    }
}
