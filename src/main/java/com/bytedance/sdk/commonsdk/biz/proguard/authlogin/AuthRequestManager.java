package com.bytedance.sdk.commonsdk.biz.proguard.authlogin;

import android.content.Context;
import android.os.SystemClock;

import com.bytedance.sdk.commonsdk.biz.proguard.authinit.AuthListenerAdapter;
import com.bytedance.sdk.commonsdk.biz.proguard.authinit.PhoneAuthManager;
import com.bytedance.sdk.commonsdk.biz.proguard.crash.NpthUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.state.SdkState;
import com.bytedance.sdk.commonsdk.biz.proguard.storage.SpUtils;
import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.sdk.base.module.manager.SDKManager;
import com.sdk.mobile.manager.oauth.cucc.OauthManager;
import com.unikuwei.mianmi.account.shield.UniAccountHelper;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;

/**
 * The carrier pre-login (预取号): asks the SIM's carrier SDK for a number token and hands the
 * outcome on by scene: 2 goes to PhoneAuthManager's loginListener, 3 opens the auth page through
 * LoginAuthHelper. SdkState.pending stays set from the timeout's arming to the first outcome.
 */
public class AuthRequestManager {
    public static volatile AuthRequestManager instance;
    public Context context;
    public GenAuthnHelper authnHelper;
    /** Set to 0 by each setup; the pre-login here has the one mode. */
    public int state;
    public AuthRequestListener listener;

    public interface AuthRequestListener {
    }

    public static AuthRequestManager getInstance() {
        if (instance == null) {
            synchronized (AuthRequestManager.class) {
                if (instance == null) {
                    instance = new AuthRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the pre-login of the given carrier (of the SIM's when null). The channel switches pick
     * the SDK and the token-type prefix kept with the access code, as CarrierAuthManager does.
     */
    public void requestAuth(int scene, String operatorType, long startTime, long endTime) {
        String operator = NpthUtils.isValidString(operatorType) ? operatorType : PhoneInfoProvider.getInstance().getOperatorInfo(context);
        long uptime = SystemClock.uptimeMillis();
        int timeout = SpUtils.getInt(context, "getPhoneInfoTimeOut", 4) * 1000;
        SdkState.pending.set(true);
        switch (operator) {
            case "CTCC":
                String ctccType = SpUtils.getInt(context, "ctccSwitch", 1) == 2 ? "7" : "3";
                CtAuth.getInstance().requestPreLogin(new CtSetting(timeout / 2, timeout / 2, timeout), new CtccResultListener(this, ctccType, operator, scene, uptime, startTime, endTime));
                break;
            case "CUCC":
                int woSwitch = SpUtils.getInt(context, "woSwitch", 1);
                if (woSwitch == 1 || woSwitch == 2) {
                    UniAccountHelper.getInstance().init(context, SpUtils.getString(context, "rg", ""), SpUtils.getString(context, "rv", ""));
                    UniAccountHelper.getInstance().mobileAuth(timeout, new CuccResultListener(this, woSwitch == 1 ? "4" : "8", operator, scene, uptime, startTime, endTime));
                } else {
                    SDKManager.init(context, SpUtils.getString(context, "rq", ""), SpUtils.getString(context, "ru", ""));
                    SDKManager.securityType(0);
                    String cuccType = SpUtils.getInt(context, "cuccSwitch", 1) == 2 ? "6" : "2";
                    OauthManager.getInstance(context).getAuthoriseCode(timeout / 1000, new CuccCallback(this, cuccType, operator, scene, uptime, startTime, endTime));
                }
                break;
            default:
                authnHelper.setOverTime(timeout);
                authnHelper.mobileAuth(SpUtils.getString(context, "r7", ""), SpUtils.getString(context, "rt", ""), new CmccTokenListener2(this, operator, scene, uptime, startTime, endTime));
                break;
        }
    }

    /** A carrier's pre-login token arrived (1022); one that comes after its timeout is dropped. */
    public void reportSuccessResult(String operator, String result, String operatorType, int scene, long cost, long startTime, long endTime, boolean cached, String msg) {
        if (SdkState.pending.getAndSet(false)) {
            deliver(1022, operator, result, scene, "1022", msg, cost, startTime, endTime, cached, true);
        }
    }

    /** A carrier answered with a failure; one that comes after its timeout is dropped. */
    public void reportErrorResult(int code, String operator, String result, int scene, String vendorCode, String vendorMsg, long cost, long startTime, long endTime, boolean cached) {
        if (SdkState.pending.getAndSet(false)) {
            reportFailure(code, operator, result, scene, vendorCode, vendorMsg, cost, startTime, endTime, cached);
        }
    }

    /** Ends the pre-login with a failure (checks, timeout or a carrier's error). */
    public void reportFailure(int code, String operator, String result, int scene, String vendorCode, String vendorMsg, long cost, long startTime, long endTime, boolean cached) {
        SdkState.pending.set(false);
        deliver(code, operator, result, scene, vendorCode, vendorMsg, cost, startTime, endTime, cached, false);
    }

    private void deliver(int code, String operator, String result, int scene, String vendorCode, String vendorMsg, long cost, long startTime, long endTime, boolean cached, boolean ok) {
        if (listener == null) {
            return;
        }
        PhoneAuthManager owner = ((AuthListenerAdapter) listener).owner;
        long uptime = SystemClock.uptimeMillis();
        if (scene != 3) {
            SdkState.requesting.set(false);
            PhoneAuthManager.dispatchLoginResult(owner, code, operator, scene, "2", ok ? "1" : "0", result, String.valueOf(endTime), cost, uptime - startTime, vendorCode, vendorMsg, false, cached);
            // An auth page asked for while this pre-login ran (loading) opens on its outcome.
            if (!SdkState.loading.getAndSet(false)) {
                return;
            }
        }
        LoginAuthHelper helper = LoginAuthHelper.getInstance();
        if (!ok) {
            helper.reportResult(code, operator, result, 3, vendorCode, vendorMsg, uptime - cost, startTime, endTime);
            return;
        }
        helper.reportSuccess(1022, operator, result, vendorMsg, uptime - cost, startTime, endTime);
        // The auth page opens: preInitListener hears 1000, and the page's later results (the
        // login token) go to prefetchListener while SdkState.initialized is set.
        helper.reportSuccess(1000, operator, NpthUtils.buildErrorJson(1000, "拉起授权页成功", "拉起授权页成功"), "", uptime, startTime, endTime);
        SdkState.initialized = true;
        SdkState.lastUptimeMillis = SystemClock.uptimeMillis();
        SdkState.pauseUptimeMillis = SdkState.lastUptimeMillis;
        SdkState.lastWallMillis = System.currentTimeMillis();
        helper.startOpenLogin(owner.workerExecutor, owner.enabled, operator, startTime, endTime);
    }
}
