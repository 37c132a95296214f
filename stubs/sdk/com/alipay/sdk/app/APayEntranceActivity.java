// Stand-in for the Alipay SDK (com.alipay.sdk): the SDK's entrance activity, a plain Activity,
// with the result callback type "a" that the app's copied pay code names.
package com.alipay.sdk.app;

import android.app.Activity;

public class APayEntranceActivity extends Activity {
    public interface a {
        void a(String result);
    }
}
