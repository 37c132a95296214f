// Stand-in for the ByteDance APM Insight crash SDK (com.apm.insight): the header of a crash
// report, a JSON object (field e_3) that the fill methods add plain device/app facts to.
package com.apm.insight.entity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

public class Header {
    public final JSONObject e_3 = new JSONObject();

    /** A header stamped with the crash time. */
    public static Header a(long crashTime) {
        Header h = new Header();
        h.put("crash_time", crashTime);
        h.put("os", "Android");
        return h;
    }

    /** A header with the app's package and version. */
    public static Header b(Context context) {
        Header h = a(System.currentTimeMillis());
        if (context != null) {
            h.put("package", context.getPackageName());
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                h.put("app_version", info.versionName);
                h.put("version_code", info.versionCode);
            } catch (Exception ignored) {
                // unknown version
            }
        }
        return h;
    }

    /** Adds process facts to a header object. */
    public static void addRuntimeHeader(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            json.put("pid", Process.myPid());
            json.put("uptime_ms", SystemClock.uptimeMillis());
        } catch (JSONException ignored) {
            // keep what is there
        }
    }

    /** Adds the OS version to a header. */
    public static void f(Header header) {
        if (header != null) {
            header.put("os_version", Build.VERSION.RELEASE);
            header.put("os_api", Build.VERSION.SDK_INT);
        }
    }

    /** Adds the device model. */
    public Header h() {
        put("device_model", Build.MODEL);
        put("device_brand", Build.BRAND);
        return this;
    }

    /** Adds the CPU ABI. */
    public Header j() {
        put("cpu_abi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
        return this;
    }

    /** Adds the Java heap use. */
    public Header k() {
        Runtime rt = Runtime.getRuntime();
        put("heap_used", rt.totalMemory() - rt.freeMemory());
        put("heap_max", rt.maxMemory());
        return this;
    }

    private void put(String key, Object value) {
        try {
            e_3.put(key, value);
        } catch (JSONException ignored) {
            // keep what is there
        }
    }
}
