/*
 * The network, mobile-data, Wi-Fi and carrier readers each fetch a system service from the context
 * and turn any exception, such as a missing permission, into a fallback of 0, false or null.
 * isSwitchOn instead reads an int from the SDK's own preferences through SpUtils.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.bytedance.sdk.commonsdk.biz.proguard.storage.SpUtils;

/**
 * The login SDK's reads of the phone: network, carrier and the SDK's own switches.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** 0 when offline, 1 on Wi-Fi, 2 on mobile data or another network. */
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // No active network, or one still connecting, counts as offline.
            if (info == null || !info.isConnected()) {
                return 0;
            }
            // Only TYPE_WIFI gives 1; mobile, Ethernet, VPN or Bluetooth networks all give 2.
            return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static boolean isMobileDataEnabled(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // isDataEnabled exists from API 26, so the && skips the call on older phones, which
            // always report false.
            return Build.VERSION.SDK_INT >= 26 && manager.isDataEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isWifiEnabled(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return manager.isWifiEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** A switch of the SDK's config (1 = on), e.g. "operator_sub": read the carrier afresh each time. */
    public static boolean isSwitchOn(Context context, String key) {
        // A missing key reads as 0, so a switch stays off until the config stores exactly 1; a
        // stored 2 also counts as off.
        return SpUtils.getInt(context, key, 0) == 1;
    }

    /** The SIM's carrier as "CMCC", "CUCC" or "CTCC" by its MCC+MNC; null when unknown. */
    public static String getOperator(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // An empty MCC+MNC, as when no SIM is ready, falls to default and gives null.
            String mccMnc = manager.getSimOperator();
            if (mccMnc == null) {
                return null;
            }
            // Example: "46001" matches the CUCC group; any code outside these eleven gives null.
            switch (mccMnc) {
                case "46000":
                case "46002":
                case "46004":
                case "46007":
                case "46008":
                    return "CMCC";
                case "46001":
                case "46006":
                case "46009":
                    return "CUCC";
                case "46003":
                case "46005":
                case "46011":
                    return "CTCC";
                default:
                    return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
