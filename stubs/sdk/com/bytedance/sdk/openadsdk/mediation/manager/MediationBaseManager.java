// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk.mediation): per-ad mediation
// handle; destroy() marks the ad destroyed.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationBaseManager {
    private volatile boolean destroyed;

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
