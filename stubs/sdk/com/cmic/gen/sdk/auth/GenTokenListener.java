// Stand-in for the China Mobile (CMCC) auth SDK (com.cmic.gen.sdk): result of pre-login and
// login.
package com.cmic.gen.sdk.auth;

import org.json.JSONObject;

public interface GenTokenListener {
    void onGetTokenComplete(int requestCode, JSONObject result);
}
