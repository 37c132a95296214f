// Part of the stand-in for the app's backend (stubs/server): the "double Base64" encoding that
// several answers use for their data string (chapter lists and pages, checkout, pay payloads, videos).
package comicman.server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * inner = Base64(UTF-8 text); with L = inner.length and k = ceil(L / 66), a string S of length L + 66
 * gets a filler character at each position i*k (i = 0..65) and inner's characters, in order, at the
 * others; the result is Base64(S).
 */
final class DoubleBase64 {
    static final int FILLERS = 66;
    private static final String FILLER_CHARS = "comicmanstandin";

    private DoubleBase64() {}

    static String encode(String text) {
        Base64.Encoder b64 = Base64.getEncoder();
        String inner = b64.encodeToString(text.getBytes(StandardCharsets.UTF_8));
        int length = inner.length();
        int step = Math.max(1, (length + FILLERS - 1) / FILLERS);
        StringBuilder s = new StringBuilder(length + FILLERS);
        int next = 0;
        for (int pos = 0; pos < length + FILLERS; pos++) {
            int slot = pos / step;
            if (pos % step == 0 && slot < FILLERS) {
                s.append(FILLER_CHARS.charAt(slot % FILLER_CHARS.length()));
            } else {
                s.append(inner.charAt(next++));
            }
        }
        return b64.encodeToString(s.toString().getBytes(StandardCharsets.US_ASCII));
    }
}
