// Stand-in for the Alipay SDK (com.alipay.sdk): payV2 never pays. It returns at once with
// resultStatus "6001" (user cancelled) and an empty result.
// TEST ONLY: a test may set PayTask.testPaid = true to get resultStatus "9000" (paid) instead;
// nothing in the app or the stand-ins sets it. A paid order is then told to the merchant's backend
// as Alipay's servers do: a POST of out_trade_no and trade_status=TRADE_SUCCESS to the order
// string's notify_url.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Test-only switch: true makes payV2 report "9000" (paid). Never set by the app. */
    public static volatile boolean testPaid = false;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (testPaid) {
            notifyMerchant(orderInfo);
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "user cancelled");
        }
        return result;
    }

    /** Alipay's notice of a paid trade to the notify_url of the order string (key=value pairs joined by &). */
    private static void notifyMerchant(String orderInfo) {
        Map<String, String> order = new HashMap<>();
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) order.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String notifyUrl = order.get("notify_url");
        if (notifyUrl == null) return;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(notifyUrl).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("out_trade_no=" + order.get("out_trade_no") + "&trade_status=TRADE_SUCCESS").getBytes(StandardCharsets.UTF_8));
            }
            c.getResponseCode();
            c.disconnect();
        } catch (Exception e) {
            // the merchant's backend is not reached: the trade stays paid on Alipay's side only
        }
    }
}
