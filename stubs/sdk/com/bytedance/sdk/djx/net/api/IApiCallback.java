// Stand-in for the ByteDance short-drama SDK's network internals (com.bytedance.sdk.djx.net):
// result callback of an API call.
package com.bytedance.sdk.djx.net.api;

import com.bytedance.sdk.djx.model.DJXError;

public interface IApiCallback {
    void onApiFailure(DJXError error, Object data);

    default void onApiSuccess(Object data) {
    }
}
