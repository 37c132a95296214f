// Stand-in for the QQ connect SDK (com.tencent.open.utils): string helper; i() gives the
// UTF-8 bytes of a string.
package com.tencent.open.utils;

import java.nio.charset.StandardCharsets;

public final class k {
    private k() {
    }

    public static byte[] i(String s) {
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }
}
