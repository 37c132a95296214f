/*
 * Adapts AuthRequestManager's listener interface to a PhoneAuthManager; initSdk installs one on
 * the request manager singleton.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.authinit;

import com.bytedance.sdk.commonsdk.biz.proguard.authlogin.AuthRequestManager;

public class AuthListenerAdapter implements AuthRequestManager.AuthRequestListener {
    public final PhoneAuthManager owner;

    public AuthListenerAdapter(PhoneAuthManager owner) {
        this.owner = owner;
    }

}
