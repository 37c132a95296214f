// Stand-in for the ByteDance short-drama SDK's network internals (com.bytedance.sdk.djx.net):
// result callback of one request; both methods do nothing unless overridden.
package com.bytedance.sdk.djx.net.cb;

import com.bytedance.sdk.djx.net.req.NetBuilder;
import com.bytedance.sdk.djx.net.req.NetResponse;

public abstract class NetCallback {
    public void onNetError(NetBuilder request, int code, String msg, Throwable e) {
    }

    public void onNetSuccess(NetBuilder request, NetResponse response) {
    }
}
