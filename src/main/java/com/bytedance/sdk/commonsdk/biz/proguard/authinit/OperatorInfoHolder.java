/*
 * Listener for OperatorInfoProvider that captures PhoneInfoProvider's operator info for the
 * owner's context when it is constructed.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.authinit;

import com.bytedance.sdk.commonsdk.biz.proguard.authlogin.OperatorInfoProvider;
import com.bytedance.sdk.commonsdk.biz.proguard.authlogin.PhoneInfoProvider;

public class OperatorInfoHolder implements OperatorInfoProvider.OperatorInfoListener {
    public final PhoneAuthManager owner;
    public String operatorInfo;

    public OperatorInfoHolder(PhoneAuthManager owner) {
        this.owner = owner;
        // Reads owner.context, so the owner must already hold a context, which initSdk sets.
        String realtimeCarrier = PhoneInfoProvider.getInstance().getOperatorInfo(owner.context);
        this.operatorInfo = realtimeCarrier;
    }

}
