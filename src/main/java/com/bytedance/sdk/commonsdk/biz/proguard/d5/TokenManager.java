/*
 * Keeps the current token and user state in a process-wide singleton, mirrors them in the
 * DJXSdk-token preferences, and requests new tokens from TokenApi. update builds extra params from
 * the flags and registers. On success it saves the response, sets tokenSynced, triggers
 * DidBindHelper.bindDid and notifies listeners. On failure it may retry once, switch to degrade
 * mode, or report the error. Listeners are notified once and then cleared. Only instance and
 * tokenSynced have any thread-safety handling.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.d5;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.commonsdk.api.model.CommonError;
import com.bytedance.sdk.commonsdk.api.model.CommonUser;
import com.bytedance.sdk.commonsdk.api.utils.AppLogDidUtils;
import com.bytedance.sdk.commonsdk.api.utils.LGBase;
import com.bytedance.sdk.commonsdk.api.utils.SimpleSPUtils;
import com.bytedance.sdk.djx.net.ICommonApiCallback;
import com.bytedance.sdk.djx.net.api.TokenApi;
import com.bytedance.sdk.djx.net.api.TokenApiConfig;
import com.bytedance.sdk.djx.net.api.TokenRsp;
import com.bytedance.sdk.djx.net.token.OnTokenResultListener;
import com.bytedance.sdk.djx.net.token.Token;
import com.bytedance.sdk.djx.net.token.TokenApiRegisterCallback;
import com.bytedance.sdk.djx.net.utils.StartError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TokenManager {

    /**
     * Set to true on each successful update and never reset in this class.
     */
    public static final AtomicBoolean tokenSynced = new AtomicBoolean(false);

    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed object.
     */
    public volatile static TokenManager instance = null;

    @Nullable
    public String token;

    /**
     * Absolute epoch milliseconds, computed in saveToken from the server's expire value in
     * seconds.
     */
    public long expireTime;

    /**
     * 7*24*60*60*1000 = 604,800,000 ms; replaced by the response's min value only when that value
     * is positive.
     */
    public long minExpire = 7 * 24 * 60 * 60 * 1000L; // 默认 7天

    /**
     * Counts retries for error code 5; nothing here resets it, so at most one such retry happens
     * per manager.
     */
    public int retryCount = 0;

    public String userId;

    public int userType;

    @Nullable
    public String ouid;

    @Nullable
    public String loginType;

    public boolean recommendSwitch = true;

    /**
     * When true, update sends config.localDid as sdk_did; error code 11 turns it off.
     */
    public boolean sendDid = false;

    /**
     * Set on error 11; the next success turns it into degradeDone and persists a flag.
     */
    public boolean degrade = false;

    public final SimpleSPUtils spUtils;

    public final ArrayList<OnTokenResultListener> listeners = new ArrayList<>();

    public boolean needBindUserRight = false;
    public boolean bindEnabled = false;
    public boolean degradeDone = false;
    public boolean syncHistory = false;
    /**
     * Set by saveToken; bindDid refuses to bind while this is false.
     */
    public boolean hasBind = false;

    public TokenManager() {
        spUtils = SimpleSPUtils.getInstance("DJXSdk-token");
    }

    public static TokenManager getInstance() {
        if (instance == null) {
            synchronized (TokenManager.class) {
                if (instance == null) {
                    instance = new TokenManager();
                }
            }
        }
        return instance;
    }

    
    /**
     * A non-null response must carry data and a user config, because both are used without checks.
     * Example: expire 3600 at now 1,000,000 ms gives expireTime 4,600,000. The stored did comes
     * from the response, not from a field.
     */
    public void saveToken(TokenRsp rsp) {
        if (rsp == null) {
            return;
        }

        Token tokenData = rsp.getData();
        token = tokenData.getToken();
        long now = System.currentTimeMillis();
        expireTime = now + tokenData.getExpire() * 1000L;
        userId = tokenData.getUserConfig().getUserId();
        userType = tokenData.getUserConfig().getUserType();
        ouid = tokenData.getUserConfig().getUserOUID();
        loginType = tokenData.getUserConfig().getLoginType();
        recommendSwitch = tokenData.getUserConfig().getRecommendSwitch();
        needBindUserRight = false;
        hasBind = true;
        if (tokenData.getMin() > 0) {
            minExpire = tokenData.getMin();
        }

        // save to local
        spUtils.put("tk", token);
        spUtils.put("ti", expireTime);
        spUtils.put("ti_min", minExpire);
        spUtils.put("uid", userId);
        spUtils.put("ut", userType);
        spUtils.put("ouid", ouid);
        spUtils.put("lt", loginType);
        spUtils.put("did", rsp.getDid());
        spUtils.put("rs", recommendSwitch);
        spUtils.put("has_bind", hasBind);
    }

    /**
     * Calls each listener and then clears the list, so a registered listener fires at most once.
     */
    public final void notifyListeners(boolean success, @Nullable CommonError error) {
        for (OnTokenResultListener listener : listeners) {
            listener.onTokenResult(success, error);
        }
        listeners.clear();
    }

    /**
     * True only when ouid is non-empty and the login type is exactly "media"; bindDid skips
     * binding in that case.
     */
    public boolean isMediaLogin() {
        if (TextUtils.isEmpty(ouid)) {
            return false;
        }
        return "media".equals(loginType);
    }

    
    /**
     * Falls back to the "tk" preference only when the in-memory token is empty and caches what it
     * finds; the result may still be null.
     */
    public String getToken() {
        // 本地无 token
        if (TextUtils.isEmpty(token)) {
            // 从本地获取 token
            token = spUtils.getString("tk", null);
        }

        // 此时，本地有 token 或者本地也无 token，直接 return 给业务方
        return token;
    }

    
    /**
     * Each extra param is added only when present or flagged; addListener is only passed through
     * to the callback.
     */
    public void update(@Nullable String ouidParams, @NonNull TokenApiConfig config, boolean addListener, TokenApiRegisterCallback tokenApiRegisterCallback) {
        HashMap<String, String> extraParams = new HashMap<>();
        if (!TextUtils.isEmpty(ouidParams)) {
            extraParams.put("ouid_params", ouidParams);
        }

        if (needBindUserRight) {
            extraParams.put("need_bind_user_right", "true");
        }

        if (sendDid) {
            extraParams.put("sdk_did", config.localDid);
        }

        TokenApi.register(extraParams, config, new ICommonApiCallback() {
            @Override
            public void onApiFailure(@NonNull CommonError error, @Nullable Object data) {
                TokenRsp tokenRsp = (TokenRsp) data;
                LGBase.d("BaseTokenHelper", "token failure: " + error);
                // A first code 5 retries through the short update, which sends null ouidParams and
                // addListener true, so those arguments from the first call are not reused. A
                // second code 5 falls through to the failure notification.
                if (error.code == 5) {
                    // retry once before reporting the failure
                    if (retryCount < 1) {
                        retryCount += 1;
                        update(config, tokenApiRegisterCallback);
                        return;
                    }
                }
                else if (error.code == 11) {
                    // For code 11 the callback is told first, then sdk_did is dropped and degrade
                    // mode is entered before any retry.
                    if (tokenApiRegisterCallback != null) {
                        tokenApiRegisterCallback.onApiFailureWhenDidDegrade(error, tokenRsp);
                    }
                    sendDid = false;
                    degrade = true;
                    LGBase.d("BaseTokenHelper", "retryByErrCode11");
                    // Without a did: if AppLogDidUtils has already delivered its result, listeners
                    // get a failure. Otherwise the callback is asked to wait through
                    // eventBusAddListener and the listeners stay pending.
                    if (TextUtils.isEmpty(config.did)) {
                        AppLogDidUtils didUtils = AppLogDidUtils.getInstance(config.devInfoAppid);
                        if (didUtils != null && didUtils.hasCallbackResult) {
                            LGBase.d("BaseTokenHelper", "retryByErrCode11: did is null");
                            notifyListeners(false,
                                    CommonError.build(StartError.code("\u751f\u6210did\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\uff0c\u5e76\u63d0\u4f9b\u6293\u5305\u4fe1\u606f\u7ed9\u6280\u672f\u652f\u6301"),
                                            "\u751f\u6210did\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\uff0c\u5e76\u63d0\u4f9b\u6293\u5305\u4fe1\u606f\u7ed9\u6280\u672f\u652f\u6301"));
                            return;
                        }
                        // did not available yet, wait for it
                        LGBase.d("BaseTokenHelper", "retryByErrCode11: wait did");
                        if (tokenApiRegisterCallback != null) {
                            tokenApiRegisterCallback.eventBusAddListener();
                        }
                        return;
                    }
                    LGBase.d("BaseTokenHelper", "retryByErrCode11: update");
                    // With a did present, the retry happens at once and does not use up
                    // retryCount.
                    update(config, tokenApiRegisterCallback);
                    return;
                }
                // notify callback
                notifyListeners(false, error);
                // callback dj
                if (tokenApiRegisterCallback != null) {
                    tokenApiRegisterCallback.onApiFailure(error, tokenRsp, addListener);
                }
            }

            @Override
            public void onApiSuccess(Object data) {
                TokenRsp tokenRsp = (TokenRsp) data;
                LGBase.d("BaseTokenHelper", "token success from server");
                // save into memory and sharedPreference
                saveToken(tokenRsp);
                // saveToken must run first: it sets hasBind and the token that bindDid checks, and
                // the fields copied into CommonUser below. tokenRsp must be non-null because
                // getData is called on it directly.
                syncHistory = tokenRsp.getData().isSyncHistory();
                tokenSynced.set(true);

                // A success after error 11 marks degrade as finished and persists that.
                if (degrade) {
                    degrade = false;
                    degradeDone = true;
                    spUtils.put("degrade", true);
                }

                // bind local did if available
                DidBindHelper.getInstance(config.devInfoAppid, config.bindDidSpName).bindDid(config);

                // notify listeners
                notifyListeners(true, tokenRsp.toDJXError());

                CommonUser commonUser = new CommonUser();
                commonUser.userId = userId;
                commonUser.ouid = ouid;
                commonUser.loginType = loginType;

                // callback dj
                if (tokenApiRegisterCallback != null) {
                    tokenApiRegisterCallback.onApiSuccess(tokenRsp, commonUser, addListener);
                }
            }
        });
    }

    /**
     * Short form used for retries: no ouid params, and addListener is true.
     */
    public void update(@NonNull TokenApiConfig config, TokenApiRegisterCallback callback) {
        update(null, config, true, callback);
    }
}
