// Stand-in for the ByteDance short-drama SDK's network internals (com.bytedance.sdk.djx.net):
// maps a start-failure message to an error code (a stable number from the text).
package com.bytedance.sdk.djx.net.utils;

public final class StartError {
    private StartError() {
    }

    public static int code(String message) {
        return message == null ? -1 : -(1000 + Math.abs(message.hashCode() % 1000));
    }
}
