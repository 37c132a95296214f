// Stand-in for the ByteDance short-drama SDK's network internals (com.bytedance.sdk.djx.net):
// waits for a token result.
package com.bytedance.sdk.djx.net.token;

import com.bytedance.sdk.commonsdk.api.model.CommonError;

public interface OnTokenResultListener {
    void onTokenResult(boolean success, CommonError error);
}
