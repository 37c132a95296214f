// Stand-in for the China Telecom (CTCC) account SDK (cn.com.chinatelecom.account.api):
// requestPreLogin succeeds on the main thread with
// {"result":0,"msg":"success","data":{"number":"189****0000","accessCode":...,"gwAuth":...}}.
package cn.com.chinatelecom.account.api;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public final class CtAuth {
    private static CtAuth instance;

    private CtAuth() {
    }

    public static synchronized CtAuth getInstance() {
        if (instance == null) {
            instance = new CtAuth();
        }
        return instance;
    }

    /**
     * The setting is ignored and no request is sent. For a non-null listener, this stub reports
     * success with a fixed masked number and random codes, whereas the real SDK's pre-login
     * depends on the network and can fail.
     */
    public void requestPreLogin(CtSetting setting, final ResultListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                JSONObject json = new JSONObject();
                try {
                    JSONObject data = new JSONObject();
                    data.put("number", "189****0000");
                    data.put("accessCode", "ctcc-" + UUID.randomUUID());
                    data.put("gwAuth", "gw-" + UUID.randomUUID());
                    json.put("result", 0);
                    json.put("msg", "success");
                    json.put("data", data);
                } catch (JSONException ignored) {
                    // values are plain
                }
                listener.onResult(json.toString());
            }
        });
    }
}
