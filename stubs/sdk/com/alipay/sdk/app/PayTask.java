// Stand-in for the Alipay SDK (com.alipay.sdk): payV2 never pays. It returns at once with
// resultStatus "6001" (user cancelled) and an empty result.
// TEST ONLY: a test may set PayTask.testPaid = true to get resultStatus "9000" (paid) instead;
// nothing in the app or the stand-ins sets it.
package com.alipay.sdk.app;

import android.app.Activity;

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
}
