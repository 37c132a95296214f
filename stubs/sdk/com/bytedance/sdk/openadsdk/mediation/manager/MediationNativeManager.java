// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk.mediation): mediation handle of
// a feed ad. The stand-in's feed ads are always express ads.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationNativeManager extends MediationBaseManager {
    public boolean isExpress() {
        return true;
    }
}
