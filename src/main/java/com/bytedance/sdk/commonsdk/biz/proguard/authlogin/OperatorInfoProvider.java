package com.bytedance.sdk.commonsdk.biz.proguard.authlogin;

/**
 * Tells of the SIM's carrier; OperatorInfoHolder keeps the one read when it is made.
 */
public class OperatorInfoProvider {
    public interface OperatorInfoListener {
    }
}
