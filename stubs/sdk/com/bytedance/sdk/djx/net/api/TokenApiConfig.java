// Stand-in for the ByteDance short-drama SDK's network internals (com.bytedance.sdk.djx.net):
// what a token request needs.
package com.bytedance.sdk.djx.net.api;

import com.bytedance.sdk.djx.net.req.NetBuilder;

import java.util.Map;

public class TokenApiConfig {
    public String devInfoAppid;
    public String bindDidSpName;
    public String did;
    public String localDid;
    public String hostWithPath;
    public String siteId;
    public NetBuilder postBuilder;
    public Map<String, String> netClientCommonParams;
}
