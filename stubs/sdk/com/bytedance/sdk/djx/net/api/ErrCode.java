// Stand-in for the ByteDance short-drama SDK's network internals (com.bytedance.sdk.djx.net):
// message text of an error code.
package com.bytedance.sdk.djx.net.api;

public final class ErrCode {
    private ErrCode() {
    }

    public static String msg(int code) {
        return code == 0 ? "success" : "error " + code;
    }
}
