/*
 * Maps the active network to a NetworkType value.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.pay;

import android.content.Context;
import android.net.NetworkInfo;

import com.bytedance.sdk.commonsdk.biz.proguard.shared.common.util.misc.CommonUtils;

/* 网络类型检测工具类 */
public class NetworkHelper {

    public static NetworkHelper instance;

    public static NetworkHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkHelper();
        }
        return instance;
    }

    /**
     * Returns NONE when there is no active network, when the network is neither mobile (type 0)
     * nor Wi-Fi (type 1), when no mobile subtype matches, or when a lookup throws. A mobile
     * network returns the first constant whose subtype equals the network's subtype.
     */
    public static NetworkType getNetworkType(Context context) {
        NetworkType networkType = NetworkType.NONE;
        try {
            NetworkInfo info = CommonUtils.getActiveNetworkInfo(null, context);
            if (info != null && info.getType() == 0) {
                int subtype = info.getSubtype();
                NetworkType[] types = NetworkType.values();
                // Only the first 16 constants are checked, in declaration order, and the first
                // match wins.
                for (int i = 0; i < 16; i++) {
                    NetworkType candidate = types[i];
                    if (candidate.subtype == subtype) {
                        return candidate;
                    }
                }
            } else if (info != null && info.getType() == 1) {
                return NetworkType.WIFI;
            }
        } catch (Exception ignored) {
        }
        return networkType;
    }

}
