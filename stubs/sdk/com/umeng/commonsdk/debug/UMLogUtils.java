// Stand-in for the Umeng common SDK (com.umeng.commonsdk.debug): log helpers; makeUrl returns
// the url unchanged.
package com.umeng.commonsdk.debug;

public final class UMLogUtils {
    private UMLogUtils() {
    }

    public static String makeUrl(String url) {
        return url == null ? "" : url;
    }
}
