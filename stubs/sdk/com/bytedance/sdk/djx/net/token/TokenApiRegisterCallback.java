// Stand-in for the ByteDance short-drama SDK's network internals (com.bytedance.sdk.djx.net):
// the host side of token registration.
package com.bytedance.sdk.djx.net.token;

import com.bytedance.sdk.commonsdk.api.model.CommonError;
import com.bytedance.sdk.commonsdk.api.model.CommonUser;
import com.bytedance.sdk.djx.net.api.TokenRsp;

public interface TokenApiRegisterCallback {
    void onApiFailureWhenDidDegrade(CommonError error, TokenRsp rsp);

    void eventBusAddListener();

    void onApiFailure(CommonError error, TokenRsp rsp, boolean addListener);

    void onApiSuccess(TokenRsp rsp, CommonUser user, boolean addListener);
}
