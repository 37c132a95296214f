/*
 * Adapts CarrierAuthManager's VerifyListener to a PhoneAuthManager; initSdk installs one as the
 * carrier manager's listener.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.authinit;

import com.bytedance.sdk.commonsdk.biz.proguard.authlogin.CarrierAuthManager;

public class DeviceListenerAdapter implements CarrierAuthManager.VerifyListener {
    public final PhoneAuthManager owner;

    public DeviceListenerAdapter(PhoneAuthManager owner) {
        this.owner = owner;
    }

}
