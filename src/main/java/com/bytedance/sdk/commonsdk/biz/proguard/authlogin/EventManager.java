package com.bytedance.sdk.commonsdk.biz.proguard.authlogin;

import android.content.Context;

import com.bytedance.sdk.commonsdk.biz.proguard.authinit.EventListenerAdapter;
import com.bytedance.sdk.commonsdk.biz.proguard.authinit.PhoneAuthManager;
import com.bytedance.sdk.commonsdk.biz.proguard.crash.NpthUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.state.SdkState;

/**
 * The SDK's init flow. Init (scene 1, App's InitWorkerTask) ends with its result on
 * PhoneAuthManager's authListener; a pre-login or auth page asked for before init (scenes 2, 3)
 * goes on to AuthRequestManager once it is done.
 */
public class EventManager {
    public static volatile EventManager instance;
    public EventListener listener;
    public String appKey;
    public Context context;
    /** Set to 0 by each setup; SdkState.counter tells whether init has run. */
    public int status;

    public interface EventListener {
    }

    public static EventManager getInstance() {
        if (instance == null) {
            synchronized (EventManager.class) {
                if (instance == null) {
                    instance = new EventManager();
                }
            }
        }
        return instance;
    }

    public void dispatch(int scene, long startTime, long endTime) {
        // The account init fetches the carrier ids, channel switches and timeouts from the SDK
        // maker's server, which can't be had here: they keep the defaults they are read with.
        SdkState.counter.set(2);
        if (scene != 1) {
            AuthRequestManager.getInstance().requestAuth(scene, null, startTime, endTime);
        } else if (listener != null) {
            PhoneAuthManager.dispatchAuthState(((EventListenerAdapter) listener).owner, 1022, NpthUtils.buildErrorJson(1022, "初始化成功", "初始化成功"));
        }
    }
}
