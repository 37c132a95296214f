/*
 * Receives the completion callback of a GenTokenListener prefetch and turns it into one report on
 * the AuthRequestManager passed in. A resultCode of 103000 counts as success: the success report
 * is sent and a "timeend" deadline is stored in preferences. Any other code, a missing resultCode
 * or a thrown exception becomes an error report. Each report carries the uptime elapsed since
 * startTime, along with the request id, type, timeout and sequence given at construction.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.authlogin;

import android.os.SystemClock;

import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.crash.NpthUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.state.SdkState;
import com.bytedance.sdk.commonsdk.biz.proguard.storage.SpUtils;
import com.cmic.gen.sdk.auth.GenTokenListener;

import org.json.JSONObject;

public class CmccTokenListener2 implements GenTokenListener {
    public final AuthRequestManager callback;
    public final String requestId;
    public final int requestType;
    /**
     * Uptime in milliseconds, captured before the request; each report subtracts it from
     * SystemClock.uptimeMillis() to give the duration.
     */
    public final long startTime;
    public final long timeout;
    public final long sequence;

    public CmccTokenListener2(AuthRequestManager authRequestManager, String namespace, int i, long j, long j2, long sequence) {
        this.callback = authRequestManager;
        this.requestId = namespace;
        this.requestType = i;
        this.startTime = j;
        this.timeout = j2;
        this.sequence = sequence;
    }

    @Override
    public void onGetTokenComplete(int errorCode, JSONObject jSONObject) {
        try {
            int flag = SdkState.initCount;
            if (jSONObject != null && jSONObject.has("resultCode")) {
                int resultCode = jSONObject.optInt("resultCode");
                if (resultCode == 103000) {
                    this.callback.reportSuccessResult(this.requestId, NpthUtils.buildErrorJson(1022, "预取号成功", "预取号成功"), this.requestId, this.requestType, SystemClock.uptimeMillis() - this.startTime, this.timeout, this.sequence, false, "预取号成功");
                    // Validity window in seconds, read from key "rd" with 3600 when unset, then
                    // turned into an absolute wall-clock deadline, e.g. 3600 gives now + 3,600,000
                    // ms.
                    long long1 = SpUtils.getLong(this.callback.context, "rd", 3600L);
                    SpUtils.putLong(this.callback.context, "timeend", (long1 * 1000L) + System.currentTimeMillis());
                    return;
                }
                this.callback.reportErrorResult(1023, this.requestId, NpthUtils.buildErrorJson(resultCode, NpthUtils.getResultDesc(jSONObject), "getPhoneInfo()" + jSONObject.toString()), this.requestType, resultCode + "", NpthUtils.getResultDesc(jSONObject), SystemClock.uptimeMillis() - this.startTime, this.timeout, this.sequence, false);
                return;
            }
            // Reached when the JSON is null or lacks resultCode; a null object is logged as the
            // text "null".
            this.callback.reportErrorResult(1023, this.requestId, NpthUtils.buildErrorJson(1023, "预取号失败", "getPhoneInfo()" + ((jSONObject != null) ? jSONObject.toString() : null)), this.requestType, "1023", "预取号失败", SystemClock.uptimeMillis() - this.startTime, this.timeout, this.sequence, false);
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
            int f2 = SdkState.initCount;
            // Any exception in the try block, including one thrown by the report calls above, ends
            // here as error 1014 tagged with the exception's simple class name.
            this.callback.reportErrorResult(1014, this.requestId, MiscUtils.formatException(e, MiscUtils.newBuilder("mOperatePreCMCC--Exception_e="), 1014, e.getClass().getSimpleName()), this.requestType, "1014", e.getClass().getSimpleName(), SystemClock.uptimeMillis() - this.startTime, this.timeout, this.sequence, false);
        }
    }
}
