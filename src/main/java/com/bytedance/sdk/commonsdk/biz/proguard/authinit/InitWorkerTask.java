/*
 * Runnable that resets the stored uuid and the shared SdkState counter, raises its thread's
 * priority, then asks EventManager to dispatch the task id with the current uptime and wall-clock
 * time.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.authinit;

import android.os.SystemClock;

import com.bytedance.sdk.commonsdk.biz.proguard.authlogin.EventManager;
import com.bytedance.sdk.commonsdk.biz.proguard.state.SdkState;
import com.bytedance.sdk.commonsdk.biz.proguard.storage.SpUtils;

public class InitWorkerTask implements Runnable {
    public final PhoneAuthManager owner;
    public final int taskId;

    public InitWorkerTask(PhoneAuthManager owner, int taskId) {
        this.owner = owner;
        this.taskId = taskId;
    }

    @Override
    public void run() {
        SpUtils.putString(owner.context, "uuid", "");
        SdkState.counter.set(0);
        // -20 is the most urgent Android thread priority, and it applies to whichever thread runs
        // this task.
        android.os.Process.setThreadPriority(-20);
        long uptime = SystemClock.uptimeMillis();
        long realtime = System.currentTimeMillis();
        EventManager.getInstance().dispatch(this.taskId, uptime, realtime);
    }
}
