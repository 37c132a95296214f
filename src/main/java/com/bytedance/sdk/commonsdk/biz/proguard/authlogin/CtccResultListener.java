/*
 * Parses the string result delivered through this ResultListener and reports the outcome to the
 * AuthRequestManager. When result is 0 and data holds non-empty number, accessCode and gwAuth, it
 * stores them under ctcc_ keys with a "timeend" deadline and reports success. An invalid string, a
 * non-zero result, missing data or a blank field each yields error 1023 with the raw response
 * attached. Malformed JSON yields error 1014, and every report carries the uptime elapsed since
 * startTime.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.authlogin;

import android.os.SystemClock;

import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.crash.NpthUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.state.SdkState;
import com.bytedance.sdk.commonsdk.biz.proguard.storage.SpUtils;

import cn.com.chinatelecom.account.api.ResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CtccResultListener implements ResultListener {
    public final AuthRequestManager callback;
    /**
     * Prepended to the returned accessCode before it is stored under ctcc_accessCode.
     */
    public final String mobilePrefix;
    public final String requestId;
    public final int requestType;
    public final long startTime;
    public final long timeout;
    public final long sequence;


    public CtccResultListener(AuthRequestManager authRequestManager, String str, String namespace, int i, long j, long j2, long sequence) {
        this.callback = authRequestManager;
        this.mobilePrefix = str;
        this.requestId = namespace;
        this.requestType = i;
        this.startTime = j;
        this.timeout = j2;
        this.sequence = sequence;
    }

    @Override
    public void onResult(String str) {
        try {
            // Responses that fail isValidString skip parsing and are reported at the end of the
            // try block with sub-code 1003.
            if (NpthUtils.isValidString(str)) {
                JSONObject jSONObject = new JSONObject(str);
                int flag = SdkState.initCount;
                // optInt returns 0 when "result" is absent, so a response with no result field
                // takes the success branch and then depends on the data checks.
                int resData = jSONObject.optInt("result");
                if (resData == 0) {
                    JSONObject data = jSONObject.optJSONObject("data");
                    if (data != null) {
                        String fakeMobile = data.optString("number");
                        String accessCode = data.optString("accessCode");
                        String sign = data.optString("gwAuth");
                        if (NpthUtils.isValidString(fakeMobile) && NpthUtils.isValidString(accessCode) && NpthUtils.isValidString(sign)) {
                            // Window in seconds from key "rc", 600 when unset; e.g. 600 sets
                            // timeend to now + 600,000 ms.
                            long value = SpUtils.getLong(this.callback.context, "rc", 600L);
                            SpUtils.putLong(this.callback.context, "timeend", (value * 1000L) + System.currentTimeMillis());
                            SpUtils.putString(this.callback.context, "ctcc_number", fakeMobile);
                            // The stored access code is mobilePrefix followed directly by the
                            // carrier's accessCode.
                            SpUtils.putString(this.callback.context, "ctcc_accessCode", this.mobilePrefix + accessCode);
                            SpUtils.putString(this.callback.context, "ctcc_gwAuth", sign);
                            this.callback.reportSuccessResult(this.requestId, NpthUtils.buildErrorJson(1022, "预取号成功", "预取号成功"), this.requestId, this.requestType, SystemClock.uptimeMillis() - this.startTime, this.timeout, this.sequence, false, "预取号成功");
                            return;
                        }
                        // All three fields must pass isValidString; if any fails, the result code,
                        // 0 on this path, is sent as the error sub-code.
                        this.callback.reportErrorResult(1023, this.requestId, NpthUtils.buildErrorJson(resData, NpthUtils.extractMsg(str), str), this.requestType, resData + "", NpthUtils.extractMsg(str), SystemClock.uptimeMillis() - this.startTime, this.timeout, this.sequence, false);
                        return;
                    }
                    this.callback.reportErrorResult(1023, this.requestId, NpthUtils.buildErrorJson(resData, NpthUtils.extractMsg(str), str), this.requestType, resData + "", NpthUtils.extractMsg(str), SystemClock.uptimeMillis() - this.startTime, this.timeout, this.sequence, false);
                    return;
                }
                this.callback.reportErrorResult(1023, this.requestId, NpthUtils.buildErrorJson(resData, NpthUtils.extractMsg(str), str), this.requestType, resData + "", NpthUtils.extractMsg(str), SystemClock.uptimeMillis() - this.startTime, this.timeout, this.sequence, false);
                return;
            }
            // The sub-code here is "1003" with a fixed message, while the JSON body still carries
            // 1023.
            this.callback.reportErrorResult(1023, this.requestId, NpthUtils.buildErrorJson(1023, NpthUtils.extractMsg(str), str), this.requestType, "1003", "电信SDK未知异常", SystemClock.uptimeMillis() - this.startTime, this.timeout, this.sequence, false);
        } catch (JSONException e) {
            e.printStackTrace();
            e.toString();
            int f2 = SdkState.initCount;
            // Only JSONException is caught, so malformed JSON becomes error 1014, while unchecked
            // exceptions propagate out of onResult.
            this.callback.reportErrorResult(1014, this.requestId, NpthUtils.buildErrorJson(1014, e.getClass().getSimpleName(), MiscUtils.newBuilder("mOperatePreCTCC--Exception_e=").append(e.toString()).toString()), this.requestType, "1014", e.getClass().getSimpleName(), SystemClock.uptimeMillis() - this.startTime, this.timeout, this.sequence, false);
        }
    }
}
