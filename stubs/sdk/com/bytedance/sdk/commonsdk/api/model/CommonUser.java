// Stand-in for the ByteDance short-drama SDK's common internals (com.bytedance.sdk.commonsdk.api):
// the signed-in user summary.
package com.bytedance.sdk.commonsdk.api.model;

public class CommonUser {
    public String userId;
    public String ouid;
    public String loginType;
}
