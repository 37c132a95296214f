/*
 * Privacy settings handed to the SDK, reporting that teenager mode is always off.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.event;

import com.bytedance.sdk.djx.IDJXPrivacyController;

public final class PrivacyController extends IDJXPrivacyController {
    @Override
    public boolean isTeenagerMode() {
        return false;
    }
}
