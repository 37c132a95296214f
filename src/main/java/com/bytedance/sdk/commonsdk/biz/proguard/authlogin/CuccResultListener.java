/*
 * Handles a string result from the UniAccountHelper ResultListener: it first calls releaseNetwork
 * on that helper, then parses the response. Success requires resultCode 0 and a resultData string
 * that itself parses as JSON with non-empty mobile and accessCode. Those values go to the same
 * cucc_ keys used by CuccCallback, with a "timeend" deadline taken from key "rs". The resultMsg
 * text is passed through as the message for both success and error reports, and any exception
 * becomes error 1014.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.authlogin;

import android.os.SystemClock;

import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.crash.NpthUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.state.SdkState;
import com.bytedance.sdk.commonsdk.biz.proguard.storage.SpUtils;
import com.unikuwei.mianmi.account.shield.ResultListener;
import com.unikuwei.mianmi.account.shield.UniAccountHelper;

import org.json.JSONObject;

public class CuccResultListener implements ResultListener {
    public final AuthRequestManager callback;
    public final String mobilePrefix;
    public final String requestId;
    public final int requestType;
    public final long startTime;
    public final long timeout;
    public final long sequence;


    public CuccResultListener(AuthRequestManager authRequestManager, String str, String namespace, int i, long j, long j2, long sequence) {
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
            // releaseNetwork runs before parsing, so it happens even when the response is
            // malformed.
            UniAccountHelper.getInstance().releaseNetwork();
            JSONObject result = new JSONObject(str);
            int flag = SdkState.initCount;
            int code = result.optInt("resultCode");
            // resultData holds a nested JSON string, which is parsed separately below.
            String accessCode = result.optString("resultData");
            String sign = result.optString("resultMsg");
            if (code == 0) {
                if (NpthUtils.isValidString(accessCode)) {
                    // A resultData that is not valid JSON throws here and is reported as 1014.
                    JSONObject obj = new JSONObject(accessCode);
                    String mobile = obj.optString("mobile");
                    String accessCode2 = obj.optString("accessCode");
                    if (NpthUtils.isValidString(mobile) && NpthUtils.isValidString(accessCode2)) {
                        // Default 1800 seconds when "rs" is unset, so timeend becomes now +
                        // 1,800,000 ms.
                        long value = SpUtils.getLong(this.callback.context, "rs", 1800L);
                        SpUtils.putLong(this.callback.context, "timeend", (value * 1000L) + System.currentTimeMillis());
                        SpUtils.putString(this.callback.context, "cucc_fakeMobile", mobile);
                        SpUtils.putString(this.callback.context, "cucc_accessCode", this.mobilePrefix + accessCode2);
                        // The message on success is the carrier's resultMsg, not a fixed string.
                        this.callback.reportSuccessResult(this.requestId, NpthUtils.buildErrorJson(1022, sign, "预取号成功"), this.requestId, this.requestType, SystemClock.uptimeMillis() - this.startTime, this.timeout, this.sequence, false, sign);
                        return;
                    }
                    this.callback.reportErrorResult(1023, this.requestId, NpthUtils.buildErrorJson(code, sign, str), this.requestType, code + "", sign, SystemClock.uptimeMillis() - this.startTime, this.timeout, this.sequence, false);
                    return;
                }
                this.callback.reportErrorResult(1023, this.requestId, NpthUtils.buildErrorJson(code, sign, str), this.requestType, code + "", sign, SystemClock.uptimeMillis() - this.startTime, this.timeout, this.sequence, false);
                return;
            }
            // Non-zero resultCode; the code becomes the sub-code string, e.g. 1 gives "1".
            this.callback.reportErrorResult(1023, this.requestId, NpthUtils.buildErrorJson(code, sign, str), this.requestType, code + "", sign, SystemClock.uptimeMillis() - this.startTime, this.timeout, this.sequence, false);
        } catch (Exception e) {
            e.printStackTrace();
            String message = "mOperatePreCUCC--Exception_e=" + e;
            int f = SdkState.initCount;
            this.callback.reportErrorResult(1014, this.requestId, MiscUtils.formatException(e, MiscUtils.newBuilder("mOperatePreCUCC--Exception_e="), 1014, e.getClass().getSimpleName()), this.requestType, "1014", e.getClass().getSimpleName(), SystemClock.uptimeMillis() - this.startTime, this.timeout, this.sequence, false);
        }
    }
}
