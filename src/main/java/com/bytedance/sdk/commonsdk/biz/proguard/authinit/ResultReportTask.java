/*
 * Carries a full login result from dispatchLoginResult to the moment it runs, then gives only code
 * and message to the owner's EventCallback and passes every field to AuthReporter. The fields are
 * final copies of the dispatch arguments, so the task works with the values it had when it was
 * posted, even if the caller's variables change later.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.authinit;

import com.bytedance.sdk.commonsdk.biz.proguard.authlogin.AuthReporter;
import com.bytedance.sdk.commonsdk.biz.proguard.callback.EventCallback;

public class ResultReportTask implements Runnable {
    public final PhoneAuthManager owner;
    public final int code;
    public final String message;
    public final String operatorType;
    public final int resultCode;
    public final String deviceId;
    public final String token;
    public final String requestId;
    public final long startTime;
    public final long endTime;
    public final String extraInfo;
    public final String extraData;
    public final boolean success;
    public final boolean cached;

    public ResultReportTask(PhoneAuthManager owner, int code, String message, String operatorType, int resultCode, String deviceId, String token, String requestId, long startTime, long endTime, String extraInfo, String extraData, boolean success, boolean cached) {
        this.owner = owner;
        this.code = code;
        this.message = message;
        this.operatorType = operatorType;
        this.resultCode = resultCode;
        this.deviceId = deviceId;
        this.token = token;
        this.requestId = requestId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.extraInfo = extraInfo;
        this.extraData = extraData;
        this.success = success;
        this.cached = cached;
    }

    @Override
    public void run() {
        // The listener is read at run time; if it was cleared after posting, neither the callback
        // nor the report happens.
        EventCallback listener = owner.loginListener;
        if (listener != null) {
            listener.onEvent(this.code, this.message);
            // Cleared before reporting, so the callback stays one-shot even if the report throws.
            owner.loginListener = null;
            AuthReporter.getInstance().report(code, operatorType, resultCode, deviceId, token, message, requestId, startTime, endTime, extraInfo, extraData, success, cached);
        }
    }
}
