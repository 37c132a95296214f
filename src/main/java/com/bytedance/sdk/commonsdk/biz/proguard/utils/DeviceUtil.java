package com.bytedance.sdk.commonsdk.biz.proguard.utils;

import java.lang.reflect.Method;

/**
 * The phone maker's ROM version, for the login SDK's reports.
 */
public final class DeviceUtil {
    private static final String[] ROM_KEYS = {"ro.build.version.emui", "ro.miui.ui.version.name", "ro.build.version.opporom", "ro.vivo.os.version", "ro.rom.version"};

    private DeviceUtil() {
    }

    /** The first ROM version property set on this phone, or "" when there is none. */
    public static String getRomVersion() {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            for (String key : ROM_KEYS) {
                String value = (String) get.invoke(null, key);
                if (value != null && !value.isEmpty()) {
                    return value;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
