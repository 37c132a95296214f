// Stand-in for the ByteDance short-drama SDK's network internals (com.bytedance.sdk.djx.net):
// a POST request builder.
package com.bytedance.sdk.djx.net.req.k;

import com.bytedance.sdk.djx.net.req.NetBuilder;

public class OkPostBuilder extends NetBuilder {
}
