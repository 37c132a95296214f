package com.bytedance.sdk.commonsdk.biz.proguard.listener;

import com.bytedance.sdk.commonsdk.biz.proguard.authinit.PhoneAuthManager;

/**
 * Hands a local-number verification result (CarrierAuthManager) to its owner's timeoutListener.
 */
public final class ResultDispatcher {
    private ResultDispatcher() {
    }

    public static void dispatch(PhoneAuthManager owner, int code, String result) {
        PhoneAuthManager.dispatchTimeoutResult(owner, code, result);
    }
}
