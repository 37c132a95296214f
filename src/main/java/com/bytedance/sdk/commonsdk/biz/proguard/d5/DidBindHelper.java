/*
 * Binds the device id from a TokenApiConfig by posting to a bind_did endpoint, and stores the
 * bound id in shared preferences so the same id is not sent again. getInstance keeps one helper
 * per app id, and each helper reads its stored did once, at construction. bindDid reads
 * TokenManager's login state, so TokenManager must already hold a saved token, as it does when it
 * calls bindDid after a successful update.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.d5;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.api.utils.LGBase;
import com.bytedance.sdk.commonsdk.api.utils.SimpleSPUtils;
import com.bytedance.sdk.djx.net.api.TokenApiConfig;
import com.bytedance.sdk.djx.net.cb.NetCallback;
import com.bytedance.sdk.djx.net.req.NetBuilder;
import com.bytedance.sdk.djx.net.req.NetResponse;
import com.bytedance.sdk.djx.net.req.k.OkPostBuilder;

import java.util.HashMap;
import java.util.Map;

public final class DidBindHelper {

    /**
     * Loaded once in the constructor; a successful bind writes the new id to preferences but
     * leaves this field unchanged.
     */
    public final String did;

    public final SimpleSPUtils spUtils;

    public DidBindHelper(@NonNull String spName) {
        this.spUtils = SimpleSPUtils.getInstance(spName);
        did = spUtils.getString("did");
    }

    @NonNull
    public static final HashMap<String, DidBindHelper> instances = new HashMap<>();

    /**
     * Both arguments must be non-empty or a RuntimeException is thrown. bindDidSpName is used only
     * the first time an app id is seen, so later calls with another name get the existing helper.
     */
    public static synchronized DidBindHelper getInstance(String sAppId, String bindDidSpName) {
        if (TextUtils.isEmpty(sAppId)) {
            throw new RuntimeException("DevInfo.sAppId isEmpty, 请确保 initParamsTask 在 initApplog 之前执行");
        }

        if (TextUtils.isEmpty(bindDidSpName)) {
            throw new RuntimeException("bindDidSpName is null");
        }

        if (!instances.containsKey(sAppId)) {
            synchronized (DidBindHelper.class) {
                if (!instances.containsKey(sAppId)) {
                    instances.put(sAppId, new DidBindHelper(bindDidSpName));
                }
            }
        }
        return instances.get(sAppId);
    }

    public void bindDid(@NonNull TokenApiConfig config) {
        if (TokenManager.getInstance().isMediaLogin()) {
            // 内嵌第三方不做绑定
            LGBase.e("DidBindHelper", "bind did return by media login");
            return;
        }

        if (TextUtils.isEmpty(TokenManager.getInstance().getToken())) {
            // 服务端没有创建 token
            LGBase.e("DidBindHelper", "bind did return by token null");
            return;
        }

        if (!TokenManager.getInstance().hasBind) {
            LGBase.e("DidBindHelper", "bind did return by token old");
            return;
        }

        if (TextUtils.isEmpty(config.did)) {
            // did 不存在
            LGBase.e("DidBindHelper", "bind did return by bddid null");
            return;
        }

        // Skips only when a stored id exists and equals the config's id; an empty stored id always
        // proceeds to the request.
        if (!TextUtils.isEmpty(did) && TextUtils.equals(did, config.did)) {
            // did 已绑定
            LGBase.e("DidBindHelper", "bind did return by bddid bind");
            return;
        }

        String url = config.hostWithPath + "/user/bind_did?siteid=" + config.siteId;
        // The request reuses the config's post builder, so a config without one returns without
        // binding or logging.
        OkPostBuilder builder = (OkPostBuilder) config.postBuilder;
        if (builder == null) {
            return;
        }
        OkPostBuilder postBuilder = (OkPostBuilder) ((OkPostBuilder) builder.url(url))
                .addHeader("Content-Type", "application/x-www-form-urlencoded");
        Map<String, String> netClientCommonParams = config.netClientCommonParams;
        // Copies the common params into a fresh map; a null or empty map sends no params.
        HashMap<String, String> params = new java.util.HashMap<>();
       if (netClientCommonParams !=null && !netClientCommonParams.isEmpty()){
            params.putAll(netClientCommonParams);
       }
        ((OkPostBuilder) postBuilder.params(params)).go(new NetCallback() {

            @Override
            public void onNetError(NetBuilder request, int code, String msg, Throwable e) {
                super.onNetError(request, code, msg, e);
                LGBase.e("DidBindHelper", "bind did: " + code + ", " + msg, e);
            }

            @Override
            public void onNetSuccess(NetBuilder request, NetResponse response) {
                super.onNetSuccess(request, response);
                LGBase.e("DidBindHelper", "bind did: " + (response != null ? response.data : null));
                // Stores the id only on success, so after a failed request the next bindDid call
                // tries again.
                spUtils.put("did", config.did);
            }
        });
    }
}
