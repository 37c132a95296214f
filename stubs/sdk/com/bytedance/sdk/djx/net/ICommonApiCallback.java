// Stand-in for the ByteDance short-drama SDK's network internals (com.bytedance.sdk.djx.net):
// result callback of an API call.
package com.bytedance.sdk.djx.net;

import com.bytedance.sdk.commonsdk.api.model.CommonError;

public interface ICommonApiCallback {
    void onApiFailure(CommonError error, Object data);

    void onApiSuccess(Object data);
}
