package com.bytedance.sdk.commonsdk.biz.proguard.util;

import android.os.SystemClock;

import com.bytedance.sdk.commonsdk.biz.proguard.authlogin.AuthRequestManager;
import com.bytedance.sdk.commonsdk.biz.proguard.crash.NpthUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.state.SdkState;

import java.util.TimerTask;

/**
 * The timeout of one phone-info request. Arming it marks the request pending; if no outcome has
 * cleared that when it fires, the request ends with failure 1023. The flag is shared, so only the
 * timer of the latest request may end it: an earlier one firing late finds a later request pending.
 */
public class TimeoutTimerTask extends TimerTask {
    public final String operator;
    public final int scene;
    public final long uptime;
    public final long startTime;
    public final long endTime;
    /** The timer of the latest request. */
    public static volatile TimeoutTimerTask latest;

    public TimeoutTimerTask(String operator, int scene, long uptime, long startTime, long endTime) {
        this.operator = operator;
        this.scene = scene;
        this.uptime = uptime;
        this.startTime = startTime;
        this.endTime = endTime;
        SdkState.pending.set(true);
        latest = this;
    }

    @Override
    public void run() {
        if (latest == this && SdkState.pending.getAndSet(false)) {
            AuthRequestManager.getInstance().reportFailure(1023, operator, NpthUtils.buildErrorJson(1023, "请求超时", "请求超时"), scene, "1023", "请求超时", SystemClock.uptimeMillis() - uptime, startTime, endTime, false);
        }
    }
}
