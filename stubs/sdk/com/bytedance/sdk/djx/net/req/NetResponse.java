// Stand-in for the ByteDance short-drama SDK's network internals (com.bytedance.sdk.djx.net):
// a response body.
package com.bytedance.sdk.djx.net.req;

public class NetResponse {
    public final String data;

    public NetResponse(String data) {
        this.data = data;
    }
}
