package com.bytedance.sdk.commonsdk.biz.proguard.oaid;

import android.content.Context;

/**
 * Reads the device's OAID (the advertising id of Chinese phone makers) for the login SDK's
 * reports. It comes from the maker's id service through its vendor SDK, which this build does
 * not carry, so no OAID is found and the reports go without one.
 */
public class OaidManager {
    public static volatile OaidManager instance;

    /** The OAID, or null when there is none. */
    public String getOaid(Context context) {
        return null;
    }
}
