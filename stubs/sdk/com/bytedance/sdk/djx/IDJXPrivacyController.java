// Stand-in for the ByteDance short-drama SDK (com.bytedance.sdk.djx): the host's privacy
// answers (teenager mode).
package com.bytedance.sdk.djx;

public abstract class IDJXPrivacyController {
    public boolean isTeenagerMode() {
        return false;
    }
}
