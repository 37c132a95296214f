/*
 * Adapts the two-method CallBack interface to AuthRequestManager reports. onFailed always produces
 * error 1023, with the code, message, status and sequence joined into a detail string. onSuccess
 * counts as a prefetch only when the first code is 0 and the response object parses to JSON with
 * non-empty fakeMobile and accessCode. It then writes the cucc_ keys and a "timeend" deadline
 * before reporting success. Otherwise it reports 1023, or 1014 when an exception is thrown.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.authlogin;

import android.os.SystemClock;

import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.crash.NpthUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.state.SdkState;
import com.bytedance.sdk.commonsdk.biz.proguard.storage.SpUtils;
import com.sdk.base.api.CallBack;

import org.json.JSONObject;

public class CuccCallback implements CallBack<Object> {
    public final AuthRequestManager callback;
    public final String mobilePrefix;
    public final String requestId;
    public final int requestType;
    public final long startTime;
    public final long timeout;
    public final long sequence;

    public CuccCallback(AuthRequestManager authRequestManager, String str, String namespace, int i, long j, long j2, long sequence) {
        this.callback = authRequestManager;
        this.mobilePrefix = str;
        this.requestId = namespace;
        this.requestType = i;
        this.startTime = j;
        this.timeout = j2;
        this.sequence = sequence;
    }

    @Override
    public void onFailed(int i, int i2, String str, String str2) {
        int i3 = SdkState.initCount;
        // The detail reads "_code=<i>_msg=<str>_status=<i2>_seq=<str2>", and the status i2 becomes
        // the sub-code, e.g. status 5 gives "5".
        this.callback.reportErrorResult(1023, this.requestId, NpthUtils.buildErrorJson(i2, str, "_code=" + i + "_msg=" + str + "_status=" + i2 + "_seq=" + str2), this.requestType, MiscUtils.concatIntString(i2, ""), str, SystemClock.uptimeMillis() - this.startTime, this.timeout, this.sequence, false);
    }

    @Override
    public void onSuccess(int i, String str, int i2, Object obj, String str2) {
        try {
            int i3 = SdkState.initCount;
            // Only the first argument decides success; the status i2 is used only in error
            // reports.
            if (i == 0) {
                // obj.toString() is parsed as JSON, so a null obj or non-JSON text throws and is
                // reported as 1014 below.
                JSONObject jSONObject = new JSONObject(obj.toString());
                String optString = jSONObject.optString("fakeMobile");
                String optString2 = jSONObject.optString("accessCode");
                if (NpthUtils.isValidString(optString) && NpthUtils.isValidString(optString2)) {
                    // Seconds read from key "rs", default 1800, so an unset value sets timeend to
                    // now + 1,800,000 ms.
                    long f = SpUtils.getLong(this.callback.context, "rs", 1800L);
                    SpUtils.putLong(this.callback.context, "timeend", (f * 1000L) + System.currentTimeMillis());
                    SpUtils.putString(this.callback.context, "cucc_fakeMobile", optString);
                    // Stored as mobilePrefix followed by the returned accessCode, under the same
                    // keys that CuccResultListener writes.
                    SpUtils.putString(this.callback.context, "cucc_accessCode", this.mobilePrefix + optString2);
                    this.callback.reportSuccessResult(this.requestId, NpthUtils.buildErrorJson(1022, "预取号成功", "预取号成功"), this.requestId, this.requestType, SystemClock.uptimeMillis() - this.startTime, this.timeout, this.sequence, false, "预取号成功");
                    return;
                }
                // Unlike onFailed, this detail string also includes "_response=" with the raw
                // object.
                this.callback.reportErrorResult(1023, this.requestId, NpthUtils.buildErrorJson(i2, str, new StringBuilder("_code=").append(i).append("_msg=").append(str).append("_status=").append(i2).append("_response=").append(obj).append("_seq=").append(str2).toString()), this.requestType, i2 + "", str, SystemClock.uptimeMillis() - this.startTime, this.timeout, this.sequence, false);
                return;
            }
            this.callback.reportErrorResult(1023, this.requestId, NpthUtils.buildErrorJson(i2, str, new StringBuilder("_code=").append(i).append("_msg=").append(str).append("_status=").append(i2).append("_response=").append(obj).append("_seq=").append(str2).toString()), this.requestType, i2 + "", str, SystemClock.uptimeMillis() - this.startTime, this.timeout, this.sequence, false);
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
            int f2 = SdkState.initCount;
            this.callback.reportErrorResult(1014, this.requestId, MiscUtils.formatException(e, MiscUtils.newBuilder("mOperatePreCUCC--Exception_e="), 1014, e.getClass().getSimpleName()), this.requestType, "1014", e.getClass().getSimpleName(), SystemClock.uptimeMillis() - this.startTime, this.timeout, this.sequence, false);
        }
    }
}
