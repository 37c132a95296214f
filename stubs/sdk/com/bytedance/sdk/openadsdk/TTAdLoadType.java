// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): how a slot is loaded.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    UNKNOWN,
    LOAD,
    PRELOAD
}
