/*
 * Central singleton for phone-number authentication. initSdk installs adapter listeners in the
 * EventManager, AuthRequestManager, LoginAuthHelper and CarrierAuthManager singletons and hands a
 * shared context, auth helper and app key to those managers, OneKeyLogin and AuthReporter; it also
 * clears cached state when the stored SDK version changes. fetchPhoneInfo runs a request on
 * workerExecutor, uses SdkState.requesting so only one request runs at a time, and arms a timeout
 * timer. Results come back through the static dispatch methods and onAuthResult, which post tasks
 * that each deliver to one stored callback and then clear it, so each callback fires at most once
 * per assignment.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.authinit;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.Button;

import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.authlogin.AuthConfig;
import com.bytedance.sdk.commonsdk.biz.proguard.authlogin.AuthReporter;
import com.bytedance.sdk.commonsdk.biz.proguard.authlogin.AuthRequestManager;
import com.bytedance.sdk.commonsdk.biz.proguard.authlogin.CarrierAuthManager;
import com.bytedance.sdk.commonsdk.biz.proguard.authlogin.EventManager;
import com.bytedance.sdk.commonsdk.biz.proguard.authlogin.LoginAuthHelper;
import com.bytedance.sdk.commonsdk.biz.proguard.authlogin.OneKeyLogin;
import com.bytedance.sdk.commonsdk.biz.proguard.authlogin.PhoneInfoProvider;
import com.bytedance.sdk.commonsdk.biz.proguard.authlogin.ThemeManager;
import com.bytedance.sdk.commonsdk.biz.proguard.callback.ErrorCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.callback.EventCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.callback.LogCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.callback.ResultCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.callback.StateCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.crash.NpthUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.state.SdkState;
import com.bytedance.sdk.commonsdk.biz.proguard.util.CoroutineUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.device.DeviceInfo;
import com.bytedance.sdk.commonsdk.biz.proguard.utils.DeviceUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.storage.SpUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.util.TimeoutTimerTask;
import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.sdk.base.api.ToolUtils;

import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PhoneAuthManager {
    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    public static volatile PhoneAuthManager instance;
    public EventCallback loginListener;
    public StateCallback authListener;
    /**
     * One-shot callback fed by onAuthResult and cleared after it fires.
     */
    public ErrorCallback preInitListener;
    public ResultCallback prefetchListener;
    public LogCallback timeoutListener;
    public Context context;
    public Button loginButton;
    public GenAuthnHelper authnHelper;
    public AuthConfig primaryConfig = null;
    public AuthConfig secondaryConfig = null;
    public AuthConfig tertiaryConfig = null;
    /**
     * Runs fetchPhoneInfo's task; when it is null fetchPhoneInfo reports failure 1014 instead.
     */
    public ExecutorService workerExecutor;
    /**
     * Built lazily by initSdk and rebuilt if it was shut down; it runs OaidLoadTask.
     */
    public ExecutorService poolExecutor;
    public ViewGroup rootView;
    public boolean enabled;
    public String operatorCode = "0";

    /**
     * Double-checked locking: the outer check skips the lock once an instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static PhoneAuthManager getInstance() {
        if (instance == null) {
            synchronized (PhoneAuthManager.class) {
                if (instance == null) {
                    instance = new PhoneAuthManager();
                }
            }
        }
        return instance;
    }

    /**
     * SdkState.pending is cleared before the listener check, so it resets even when no one
     * listens; delivery happens later in ErrorDispatchTask.
     */
    public static void dispatchTimeoutResult(PhoneAuthManager manager, int code, String message) {
        SdkState.pending.set(false);
        if (manager.timeoutListener != null) {
            DeviceInfo.post(new ErrorDispatchTask(manager, code, message));
        }
    }

    /**
     * Packs every result field into a ResultReportTask, which gives code and message to
     * loginListener and reports the rest through AuthReporter; with no loginListener nothing is
     * posted or reported.
     */
    public static void dispatchLoginResult(PhoneAuthManager manager, int code, String operatorType, int resultCode, String deviceId, String token, String message, String requestId, long startTime, long endTime, String extraInfo, String extraData, boolean success, boolean cached) {
        EventCallback listener = manager.loginListener;
        int currentCount = SdkState.initCount;
        if (listener != null) {
            CoroutineUtils.checkState();
            DeviceInfo.post(new ResultReportTask(manager, code, message, operatorType, resultCode, deviceId, token, requestId, startTime, endTime, extraInfo, extraData, success, cached));
        }
    }

    /**
     * Posts a ResultDispatchTask, which re-reads authListener when it runs and clears it after
     * delivery.
     */
    public static void dispatchAuthState(PhoneAuthManager manager, int code, String message) {
        StateCallback listener = manager.authListener;
        int currentCount = SdkState.initCount;
        if (listener != null) {
            DeviceInfo.post(new ResultDispatchTask(manager, code, message));
        }
    }

    /**
     * Posts a ButtonEnableTask, which delivers to prefetchListener and then makes loginButton
     * clickable.
     */
    public static void dispatchPrefetchResult(PhoneAuthManager manager, int code, String message) {
        ResultCallback listener = manager.prefetchListener;
        int currentCount = SdkState.initCount;
        if (listener != null) {
            DeviceInfo.post(new ButtonEnableTask(manager, code, message));
        }
    }

    /**
     * Ends a request: clearing SdkState.loading and requesting lets fetchPhoneInfo start a new
     * one. It then posts a one-shot delivery to preInitListener and sends the full result to
     * AuthReporter.
     */
    public void onAuthResult(final int code, final String operatorType, final int resultCode, final String deviceId, final String token, final String message, final String requestId, final long startTime, final long endTime, final String extraInfo, final String extraData, final boolean success, final boolean cached) {
        CoroutineUtils.checkState();
        SdkState.loading.set(false);
        SdkState.requesting.set(false);
        ErrorCallback listener = preInitListener;
        int currentCount = SdkState.initCount;
        if (listener != null) {
            DeviceInfo.post(new Runnable() {
                public void run() {
                    // Read again inside the task because the field may have been cleared or
                    // replaced between posting and running.
                    ErrorCallback listener = preInitListener;
                    if (listener != null) {
                        listener.onError(code, message);
                        // Cleared after delivery so a later result does not reach the same
                        // listener again.
                        preInitListener = null;
                    }
                }
            });
            AuthReporter.getInstance().report(code, operatorType, resultCode, deviceId, token, message, requestId, startTime, endTime, extraInfo, extraData, success, cached);
        }
    }

    /**
     * Starts a phone-info request for a scene. The checks below run before the task is queued, and
     * each failing check reports through AuthRequestManager.reportFailure instead of running the
     * task.
     */
    public void fetchPhoneInfo(final int scene, final String operatorType, final long startTime, final long endTime) {
        Runnable task = new Runnable() {
            public void run() {
                try {
                    // Timeout in seconds from preferences, default 4; for example 4 becomes 4000
                    // ms below.
                    int timeoutOrigin = SpUtils.getInt(context, "getPhoneInfoTimeOut", 4);
                    String carrier = PhoneInfoProvider.getInstance().getOperatorInfo(context);
                    long timeout = (long) (timeoutOrigin * 1000);
                    long uptime = SystemClock.uptimeMillis();
                    // Fires the timeout handling if no result arrives in time
                    if (CoroutineUtils.timer == null) {
                        // One Timer is created lazily and shared by later requests.
                        CoroutineUtils.timer = new Timer();
                    }
                    // The timer task is scheduled before the state check, so it is armed even when
                    // the steps below return early.
                    CoroutineUtils.timer.schedule(new TimeoutTimerTask(carrier, scene, uptime, startTime, endTime), timeout);
                    // A counter of 0 leads to a fresh dispatch through EventManager, 2 sends the
                    // request straight to AuthRequestManager, and any other non-zero value returns
                    // without a request; InitWorkerTask resets the counter to 0.
                    int state = SdkState.counter.get();
                    if (state != 0) {
                        if (state == 2) {
                            AuthRequestManager.getInstance().requestAuth(scene, operatorType, startTime, endTime);
                        }
                        return;
                    }
                    // A stored r55 of 1 fails the request with code 1032 and a disabled-user error
                    // instead of dispatching.
                    int current = SpUtils.getInt(context, "r55", 0);
                    if (1 == current) {
                        AuthRequestManager.getInstance().reportFailure(1032, PhoneInfoProvider.getInstance().getOperatorInfo(context), NpthUtils.buildErrorJson(1032, "用户被禁用", "用户被禁用"), scene, "1032", "check_error", 0, startTime, endTime, true);
                        return;
                    }
                    EventManager.getInstance().dispatch(scene, startTime, endTime);
                } catch (Exception e) {
                    // Any exception in the steps above is reported as failure 1014, with a message
                    // built from the exception and its simple class name.
                    CoroutineUtils.checkState();
                    e.printStackTrace();
                    int currentCount = SdkState.initCount;
                    AuthRequestManager.getInstance().reportFailure(1014, PhoneInfoProvider.getInstance().getOperatorInfo(context), MiscUtils.formatException(e, MiscUtils.newBuilder("getPhoneInfoMethod--Exception_e="), 1014, e.getClass().getSimpleName()), scene, "1014", e.getClass().getSimpleName(), 0, startTime, endTime, false);
                }
            }
        };
        // Without a context or executor the request fails at once with 1014, and the operator is
        // reported as Unknown_Operator because no context is available to look it up.
        if (context == null || workerExecutor == null) {
            int currentCount = SdkState.initCount;
            AuthRequestManager.getInstance().reportFailure(1014, "Unknown_Operator", NpthUtils.buildErrorJson(1014, "getPhoneInfoMethod()未初始化", "未初始化"), scene, "1014", "getPhoneInfoMethod()未初始化", 0, startTime, endTime, true);
            return;
        }
        // A network type above zero counts as connected; zero or a negative value fails with 1023
        // and a no-SIM error coded 200010.
        boolean isNetworkConnected = DeviceUtils.getNetworkType(context) > 0;
        int currentCount2 = SdkState.initCount;
        if (isNetworkConnected) {
            // getAndSet checks and claims the flag in one atomic step, so concurrent calls queue
            // at most one task until onAuthResult clears it. A scene 3 call that finds a request
            // in flight sets loading instead of queuing.
            if (!SdkState.requesting.getAndSet(true)) {
                workerExecutor.execute(task);
            } else if (scene == 3) {
                SdkState.loading.set(true);
            }
        } else {
            AuthRequestManager.getInstance().reportFailure(1023, PhoneInfoProvider.getInstance().getOperatorInfo(context), NpthUtils.buildErrorJson(200010, "无法识别sim卡或没有sim卡", "无SIM卡"), scene, "200010", "无法识别sim卡或没有sim卡", 0, startTime, endTime, true);
        }
    }

    /**
     * Must run before fetchPhoneInfo, since it sets context. It installs one adapter per
     * singleton, then gives each manager the same context, auth helper and app key, and resets the
     * event and request managers' status to 0.
     */
    public final void initSdk(Context context, String appKey) {
        EventManager.getInstance().listener = new EventListenerAdapter(this);
        AuthRequestManager.getInstance().listener = new AuthListenerAdapter(this);
        LoginAuthHelper.getInstance().callback = new TokenListenerAdapter(this);
        CarrierAuthManager.getInstance().listener = new DeviceListenerAdapter(this);
        authnHelper = GenAuthnHelper.getInstance(context);
        EventManager eventManager = EventManager.getInstance();
        eventManager.appKey = appKey;
        eventManager.context = context;
        eventManager.status = 0;
        AuthRequestManager requestManager = AuthRequestManager.getInstance();
        requestManager.context = context;
        requestManager.authnHelper = authnHelper;
        requestManager.state = 0;
        LoginAuthHelper loginHelper = LoginAuthHelper.getInstance();
        loginHelper.context = context;
        loginHelper.authnHelper = authnHelper;
        loginHelper.secretKey = appKey;
        CarrierAuthManager carrierManager = CarrierAuthManager.getInstance();
        carrierManager.context = context;
        carrierManager.authHelper = authnHelper;
        carrierManager.key = appKey;
        OneKeyLogin oneKeyLogin = OneKeyLogin.getInstance();
        oneKeyLogin.context = context;
        oneKeyLogin.keySource = appKey;
        this.context = context;
        String sdkVersion = SpUtils.getString(this.context, "sdkVersion", "");
        // When the stored sdkVersion is blank or differs from the version string here, the new
        // version is written first, then counters, the init-cache flag, pre-init state and the
        // helper's caches are reset. A failure while clearing caches therefore does not repeat the
        // reset on the next init.
        if (NpthUtils.isBlank(sdkVersion) || !"2.3.6.0".equals(sdkVersion)) {
            SpUtils.putString(this.context, "sdkVersion", "2.3.6.0");
            SpUtils.putLong(this.context, "r9", 0);
            SpUtils.putBoolean(this.context, "isInitCache", false);
            getInstance();
            try {
                int currentCount = SdkState.initCount;
                GenAuthnHelper.getInstance(this.context).delScrip();
                ToolUtils.clearCache(this.context);
                SpUtils.putBoolean(this.context, "preInitStatus", false);
                SpUtils.putLong(this.context, "timeend", 0);
            } catch (Exception e) {
                // A failure while clearing caches is printed and ignored, and initialization
                // continues.
                e.printStackTrace();
                int currentCount = SdkState.initCount;
            }
        }
        AuthReporter reporter = AuthReporter.getInstance();
        reporter.context = context;
        reporter.defaultAppId = appKey;
        // A live pool is reused across repeated initSdk calls; a new one is built only when none
        // exists or the old one was shut down.
        if (poolExecutor == null || poolExecutor.isShutdown()) {
            poolExecutor = new ThreadPoolExecutor(8, Integer.MAX_VALUE, 120, TimeUnit.SECONDS, new LinkedBlockingDeque());
        }
        // OAID loading runs on the pool, so initSdk returns without waiting for it.
        poolExecutor.execute(new OaidLoadTask(this, context));
    }

    /**
     * Resets the same preInitStatus and timeend preferences as the version-change path of initSdk;
     * any failure is printed and ignored.
     */
    public void clearPreInitState(Context context) {
        try {
            int currentCount = SdkState.initCount;
            SpUtils.putBoolean(context, "preInitStatus", false);
            SpUtils.putLong(context, "timeend", 0);
        } catch (Exception e) {
            e.printStackTrace();
            int currentCount2 = SdkState.initCount;
        }
    }

    /**
     * Chooses the configs passed to ThemeManager by priority: secondary and tertiary together when
     * both exist, otherwise whichever of the two exists, otherwise primary alone in the third
     * slot, otherwise a default. For example, with only primary and tertiary set, tertiary is
     * passed and primary is left out.
     */
    public void applyAuthTheme() {
        AuthConfig dialogConfig = primaryConfig;
        AuthConfig popupConfig = secondaryConfig;
        AuthConfig bottomSheetConfig = tertiaryConfig;
        int currentCount = SdkState.initCount;
        if (bottomSheetConfig != null && popupConfig != null) {
            ThemeManager.getInstance().applyConfig(secondaryConfig, tertiaryConfig, null);
        } else if (bottomSheetConfig != null) {
            ThemeManager.getInstance().applyConfig(null, tertiaryConfig, null);
        } else if (popupConfig != null) {
            ThemeManager.getInstance().applyConfig(secondaryConfig, null, null);
        } else if (dialogConfig != null) {
            ThemeManager.getInstance().applyConfig(null, null, primaryConfig);
        } else {
            // With no config set, ThemeManager's default becomes a builder-default AuthConfig.
            ThemeManager.getInstance().defaultConfig = new AuthConfig.Builder().build();
        }
        // The auth helper receives the theme built from a new default AuthConfig.
        authnHelper.setAuthThemeConfig(new AuthConfig.Builder().build().themeBuilder.build());
    }
}
