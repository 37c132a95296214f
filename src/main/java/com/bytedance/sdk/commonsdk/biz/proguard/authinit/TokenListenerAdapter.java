/*
 * Adapts LoginAuthHelper's Callback to a PhoneAuthManager; initSdk installs one as the login
 * helper's callback.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.authinit;

import com.bytedance.sdk.commonsdk.biz.proguard.authlogin.LoginAuthHelper;

public class TokenListenerAdapter implements LoginAuthHelper.Callback {
    public final PhoneAuthManager owner;

    public TokenListenerAdapter(PhoneAuthManager owner) {
        this.owner = owner;
    }

}
