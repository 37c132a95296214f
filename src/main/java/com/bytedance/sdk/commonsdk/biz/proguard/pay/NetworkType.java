package com.bytedance.sdk.commonsdk.biz.proguard.pay;

/**
 * The kinds of network NetworkHelper tells apart: the mobile ones by their TelephonyManager subtype
 * (1 to 15), then Wi-Fi and none, which no subtype matches.
 */
public enum NetworkType {
    GPRS(1), EDGE(2), UMTS(3), CDMA(4), EVDO_0(5), EVDO_A(6), RTT_1X(7), HSDPA(8), HSUPA(9), HSPA(10),
    IDEN(11), EVDO_B(12), LTE(13), EHRPD(14), HSPAP(15), WIFI(-1), NONE(-1);

    public final int subtype;

    NetworkType(int subtype) {
        this.subtype = subtype;
    }
}
