// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the IWXAPI behind WXAPIFactory.
// WeChat counts as installed and registerApp succeeds. sendReq answers as WeChat would, by
// starting <packageName>.wxapi.WXEntryActivity (WXPayEntryActivity for payments, when the app
// declares one) with the response in the intent's extras; handleIntent rebuilds it and calls
// handler.onResp. Answers: login (SendAuth) ok, errCode 0, code "wxcode_" + a stable WeChat
// openid derived from the app id; share ok; payment and mini-program launch not paid,
// errCode -2 (the mini program's extMsg says {"errCode":"1000","errStr":"user cancelled"}).
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

final class StandInWXAPI implements IWXAPI {
    private static final String KEY_TYPE = "_wxapi_command_type";

    private final Context context;
    private volatile String appId;

    StandInWXAPI(Context context, String appId) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String id) {
        if (id != null) {
            appId = id;
        }
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        // Always true here, whereas the WeChat SDK checks whether the WeChat app is installed on
        // the device.
        return true;
    }

    /**
     * Nothing reaches the WeChat app, unlike the WeChat SDK; the answer is built here and
     * delivered to the app's own entry activity.
     */
    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null) {
            return false;
        }
        BaseResp resp;
        String target = "WXEntryActivity";
        if (req instanceof SendAuth.Req) {
            SendAuth.Req auth = (SendAuth.Req) req;
            SendAuth.Resp r = new SendAuth.Resp();
            r.errCode = BaseResp.ErrCode.ERR_OK;
            r.openId = openId();
            r.code = "wxcode_" + r.openId;
            r.state = auth.state;
            resp = r;
        } else if (req instanceof PayReq) {
            PayReq pay = (PayReq) req;
            PayResp r = new PayResp();
            r.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            r.errStr = "user cancelled";
            r.prepayId = pay.prepayId;
            r.extData = pay.extData;
            resp = r;
            if (resolves("WXPayEntryActivity")) {
                target = "WXPayEntryActivity";
            }
        } else if (req instanceof WXLaunchMiniProgram.Req) {
            WXLaunchMiniProgram.Resp r = new WXLaunchMiniProgram.Resp();
            r.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            r.errStr = "user cancelled";
            r.extMsg = "{\"errCode\":\"1000\",\"errStr\":\"user cancelled\"}";
            resp = r;
        } else if (req instanceof SendMessageToWX.Req) {
            SendMessageToWX.Resp r = new SendMessageToWX.Resp();
            r.errCode = BaseResp.ErrCode.ERR_OK;
            resp = r;
        } else {
            return false;
        }
        resp.transaction = req.transaction;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent intent = new Intent();
        intent.setComponent(component(target));
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Only responses are rebuilt and passed to onResp; onReq is never called, unlike the WeChat
     * SDK, which hands requests coming from WeChat to onReq.
     */
    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null) {
            return false;
        }
        Bundle b = intent.getExtras();
        if (b == null || !b.containsKey(KEY_TYPE)) {
            return false;
        }
        BaseResp resp;
        switch (b.getInt(KEY_TYPE)) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                resp = new SendAuth.Resp();
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                resp = new SendMessageToWX.Resp();
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                resp = new PayResp();
                break;
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                resp = new WXLaunchMiniProgram.Resp();
                break;
            default:
                return false;
        }
        resp.fromBundle(b);
        handler.onResp(resp);
        return true;
    }

    private ComponentName component(String simpleName) {
        String pkg = context.getPackageName();
        return new ComponentName(pkg, pkg + ".wxapi." + simpleName);
    }

    private boolean resolves(String simpleName) {
        try {
            Intent probe = new Intent().setComponent(component(simpleName));
            return probe.resolveActivityInfo(context.getPackageManager(), 0) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** A stable WeChat openid for this app id. */
    private String openId() {
        String source = "wechat-user:" + (appId == null ? "" : appId);
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder("wxid_");
            for (int i = 0; i < 8; i++) {
                sb.append(String.format("%02x", d[i] & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "wxid_" + Integer.toHexString(source.hashCode());
        }
    }
}
