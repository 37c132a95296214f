/*
 * Collects login-result events, keeps them in a local cache or sends them at once, and uploads
 * them in batches to the configured backend. report builds an event on a single-thread executor
 * and hands it to record. record either sends the event alone (window 0) or writes it with a
 * device row to ReportCache, flushing when certain results arrive or the time window has passed.
 * sendCached loads one batch into events and deviceRecords, sendBatch encodes them as compact JSON
 * arrays, and upload posts them; on success it deletes the sent rows and chains the next batch
 * while remainingBatches stays positive. The cache's queriedIds must be captured before any later
 * query replaces it.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.authlogin;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.bytedance.sdk.commonsdk.biz.proguard.cache.ReportCache;
import com.bytedance.sdk.commonsdk.biz.proguard.crash.NpthUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.state.SdkState;
import com.bytedance.sdk.commonsdk.biz.proguard.network.HttpCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.network.HttpClientHolder;
import com.bytedance.sdk.commonsdk.biz.proguard.network.HttpRequest;
import com.bytedance.sdk.commonsdk.biz.proguard.utils.ActivityMonitor;
import com.bytedance.sdk.commonsdk.biz.proguard.utils.DeviceUtil;
import com.bytedance.sdk.commonsdk.biz.proguard.utils.DeviceUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.storage.SpUtils;
import com.lorvera.comicman.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点收集和上报
 */
public class AuthReporter {

    /**
     * Used for every preference read, for the cache and for the HTTP request; nothing in this
     * class assigns it, so it must be set before report, record or upload run.
     */
    public Context context;

    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built object.
     */
    public static volatile AuthReporter instance;

    /**
     * Created lazily by record on first use; sendCached, upload and trimCache use it without a
     * null check, so they rely on record having run first.
     */
    public ReportCache reportCache;

    /**
     * Replaced by a new list in sendCached or in record's real-time path before each sendBatch
     * call, which reads it.
     */
    public List<ReportEvent> events; // 本次发送的埋点列表
    public List<DeviceRecord> deviceRecords; // 本次发送的设备信息列表
    /**
     * Refreshed from preference "ri" (default 100) before each flush and used to work out
     * remainingBatches.
     */
    public long batchSize; // 每批上传的条数
    /**
     * Set by the first failed upload so that a failing batch is resent only once; callers reset it
     * to false after starting a flush.
     */
    public boolean retrying = false; // 是否已重试上传
    /**
     * Refreshed from "rb" on every upload; trimCache removes 10% of it when the cache is full,
     * e.g. 10000 gives 1000 rows.
     */
    public int cacheLimit = 10000;    // 最多缓存上限
    /**
     * Example: 250 cached rows with batchSize 100 gives ceil(2.5) = 3; each successful cached
     * upload decrements it and sends the next batch while it stays above 0.
     */
    public int remainingBatches = 1;  // 本次发送的总批次数
    /**
     * Fallback app id for upload when preference "rp" holds no valid value; not set in this class.
     */
    public String defaultAppId;
    // 单线程执行
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Makes the delayed flush in report start at most once per instance, because nothing resets
     * it.
     */
    public AtomicBoolean timerStarted = new AtomicBoolean(false);
    // Activity 回调，触发缓存数据上报
    public ActivityMonitor.ActivityCallback activityCallback = new ActivityMonitor.ActivityCallback() {
        @Override
        public void onActivityChanged(Activity activity) {
            try {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Re-read on every flush so a changed "ri" preference takes effect.
                        batchSize = SpUtils.getLong(context, "ri", 100);
                        if (null != reportCache) {
                            long cacheSize = reportCache.count();
                            if (cacheSize > 0) {
                                // Number of batches needed to drain the cache, e.g. 101 rows at
                                // 100 per batch gives 2.
                                remainingBatches = (int) Math.ceil(cacheSize / (batchSize * 1.0f));
                                sendCached();
                                retrying = false; // 重置重试状态
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Any exception from execute, such as a rejected task, is only printed.
                e.printStackTrace();
            }
        }
    };

    /**
     * @return AuthReporter 单例
     */
    public static AuthReporter getInstance() {
        // Double-checked locking: the second check stops two threads that both saw null from each
        // creating an instance.
        if (null == instance) {
            synchronized (AuthReporter.class) {
                if (null == instance) {
                    instance = new AuthReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 打点上报
     *
     * @param code          结果码
     * @param customId      业务方APPID
     * @param resultType    结果类型
     * @param operator      运营商
     * @param strategyID    策略ID
     * @param msg           错误信息
     * @param operatorType  运营商类型
     * @param loginTs       拉起授权的时间
     * @param callbackTs    授权返回的时间
     * @param scene         场景
     * @param accessToken   accessToken
     * @param skipUuid      是否不带UUID
     * @param isCacheTicket 是否走的缓存获取的Token
     */
    public void report(final int code, final String customId, final int resultType, final String operator, final String strategyID, final String msg
            , final String operatorType, final long loginTs, final long callbackTs, final String scene, final String accessToken
            , final boolean skipUuid, final boolean isCacheTicket) {
        // All work runs on the single executor thread, so events are built and recorded one at a
        // time in call order, away from the caller's thread.
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //不上报或未启用时直接返回
                    long reportThreshold = SpUtils.getLong(context, "rj", 600);
                    // "rj" is the reporting window in seconds: -1 turns reporting off, 0 sends
                    // each event at once, and a positive value batches events in the cache.
                    if (reportThreshold == -1 || !SdkState.enabled) {
                        return;
                    }
                    ReportEvent tracker = new ReportEvent();
                    tracker.appId = customId;
                    tracker.sdkType = "JC";
                    tracker.osVersion = android.os.Build.VERSION.RELEASE;
                    // Falls back to Build.DISPLAY when the ROM version is not valid, and to an
                    // empty string when neither is.
                    String customNumber = DeviceUtil.getRomVersion();
                    if (!NpthUtils.isValidString(customNumber)) {
                        String customSdkVersion;
                        try {
                            customSdkVersion = Build.DISPLAY;
                            if (NpthUtils.isValidString(customSdkVersion)) {
                                customNumber = customSdkVersion;
                            } else {
                                customNumber = "";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            customNumber = "";
                        }
                    }
                    tracker.romVersion = customNumber;
                    // Fixed version string, written into every event and into its digest.
                    tracker.sdkVersion = "2.3.6.0";
                    if (skipUuid) {
                        tracker.uuid = "";
                    } else {
                        // Stored uuid; record may clear the stored value afterwards for some
                        // results, but this event keeps the one read here.
                        tracker.uuid = SpUtils.getString(context, "uuid", "");
                    }
                    tracker.deviceInfo = PhoneInfoProvider.getInstance().getDeviceInfo();
                    tracker.networkType = String.valueOf(DeviceUtils.getNetworkType(context));
                    // Mobile data and Wi-Fi states are "0" when on and "-1" when off.
                    if (DeviceUtils.isMobileDataEnabled(context)) {
                        tracker.mobileDataState = "0";
                    } else {
                        tracker.mobileDataState = "-1";
                    }
                    if (DeviceUtils.isWifiEnabled(context)) {
                        tracker.wifiState = "0";
                    } else {
                        tracker.wifiState = "-1";
                    }
                    tracker.resultType = String.valueOf(resultType);
                    tracker.operator = operator;
                    tracker.operatorType = operatorType;
                    tracker.loginTs = loginTs;
                    tracker.callbackTs = callbackTs;
                    tracker.strategyId = strategyID;
                    tracker.code = String.valueOf(code);
                    tracker.message = NpthUtils.extractMessage(msg);
                    tracker.scene = scene;
                    tracker.token = accessToken;
                    tracker.count = 1;
                    // Unless accessToken is one of the markers "check_error" or "cache", or code
                    // is 1011, the two slots are swapped: the extracted msg goes to token and
                    // accessToken goes to message.
                    if (!"check_error".equals(accessToken) && !"cache".equals(accessToken) && code != 1011) {
                        tracker.token = NpthUtils.extractMessage(msg);
                        tracker.message = accessToken;
                    }
                    // Events with code 1032 are not recorded, but they can still start the timer
                    // below.
                    if (code != 1032) {
                        // Operator "1" with strategy "0" and a result type other than 3 is always
                        // stored with isCacheTicket true; every other event uses the caller's
                        // flag.
                        if ("1".equals(operator) && "0".equals(strategyID) && resultType != 3) {
                            record(AuthReporter.this, tracker, true);
                        } else {
                            record(AuthReporter.this, tracker, isCacheTicket);
                        }
                    }
                    /* 定时上报缓存数据 */
                    if (resultType == 1) {
                        // getAndSet lets only the first such event pass; with window 0 the flag is
                        // still set, so this instance never starts the timer.
                        if (!timerStarted.getAndSet(true)) {
                            if (reportThreshold == 0) { //如果时限设置为0，实时上报
                                return;
                            }
                            // "rh" holds the delay in seconds as text, default "120"; a
                            // non-numeric value makes parseLong throw, and the outer catch prints
                            // it.
                            String timeLimit = SpUtils.getString(context, "rh", "120");
                            long delay = Long.parseLong(timeLimit);
                            // A delay of 0 or less starts no timer, and the flag stays set.
                            if (delay > 0) {
                                // 启动定时器
                                final HandlerThread handlerThread = new HandlerThread("HandlerThread");
                                handlerThread.start();
                                // 创建 Handler 处理器
                                Handler handler = new Handler(handlerThread.getLooper());
                                // Stops the handler thread and hands the same flush as the activity
                                // callback to the executor.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Quitting here stops the looper after this single run.
                                        handlerThread.quit();
                                        // The flush runs on the executor, the same thread as
                                        // report and record, which also use the cache and these
                                        // fields.
                                        executor.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                        try {
                                            batchSize = SpUtils.getLong(context, "ri", 100);
                                            if (null != reportCache) {
                                                long cacheSize = reportCache.count();
                                                if (cacheSize > 0) {
                                                    remainingBatches = (int) Math.ceil(cacheSize / (batchSize * 1.0f));
                                                    sendCached();
                                                    retrying = false; // 重置重试状态
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                            }
                                        });
                                    }
                                }, delay * 1000L);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Failures while building or recording the event are only printed; the caller
                    // gets no signal.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 上传记录
     *
     * @param events  上传数据
     * @param retry   是否进行重试机制
     * @param traceId TraceId 每次请求统一标识
     */
    public final void upload(final JSONObject events, final boolean retry, String traceId) {
        // Refreshed on every upload so trimCache uses the latest limit.
        cacheLimit = SpUtils.getInt(context, "rb", 10000);
        // App id from "rp", else defaultAppId; if neither is valid, nothing is sent and no
        // callback runs, so remainingBatches is not decremented.
        String appId = SpUtils.getString(context, "rp", "");
        if (!NpthUtils.isValidString(appId)) {
            appId = defaultAppId;
        }
        //埋点上报使用的公钥
        String keyp8 = SpUtils.getString(context, "ry", "0MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJaqWkyQhbQ6EbYBFaxhfblDc3wmzSV27D/CncV6b1dG9DW/9rPqKLP9TvpcxA8OTgQR/WZ1YKwtcHJurR83spkCAwEAAQ==");
        //判断traceId是否为默认值
        if (NpthUtils.isBlank(traceId)) {
            // A blank trace id gets a new one; the retry in onFailure passes the same id back, so
            // both attempts share it.
            traceId = NpthUtils.generateUuid();
        }
        String packageName = NpthUtils.getPackageNameSafe(context);
        String signatureDigest = NpthUtils.getAppSignatureMd5(context);
        if (NpthUtils.isValidString(appId)) {
            HttpClientHolder.getInstance();
            // Request body: a7 app id, a5 trace id, a8 the encoded payload, ab package name, ac
            // signature digest.
            HashMap<String, Object> params = new HashMap<>();
            params.put("a7", appId);
            params.put("a5", traceId);
            params.put("a8", events);
            params.put("ab", packageName);
            params.put("ac", signatureDigest);
            // The reports go to the backend setting (this machine), not to the SDK maker's server.
            HttpRequest request = new HttpRequest(context.getString(R.string.base_url) + "log/fdr/v3", context);
            // Final copy so the failure callback can resend with the same trace id.
            final String requestTraceId = traceId;
            // The ids of the batch being sent, taken now: a later query replaces queriedIds.
            final List<Long> sentIds = reportCache.queriedIds;
            request.post(params, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        if (NpthUtils.isValidString(response)) {
                            JSONObject jsonObject = new JSONObject(response);
                            // An r1 of 0 means success; any other value, an empty body or bad JSON
                            // counts as a failure for cached batches.
                            if (jsonObject.optInt("r1") == 0) {
                                //发送成功了 就把埋点数据清除掉
                                if (retry) {
                                    // Only cached batches (retry true) delete rows: the ones
                                    // this upload sent.
                                    reportCache.deleteEvents(sentIds);
                                    // Example with 3 batches: after the first success it becomes 2
                                    // and sendCached loads the next batch; it stops once it
                                    // reaches 0.
                                    --remainingBatches;
                                    if (remainingBatches > 0) {
                                        sendCached();
                                    }
                                }
                                // Runs for every successful response, whether the batch was cached
                                // or sent in real time.
                                handleResponse(AuthReporter.this, jsonObject);
                            } else if (retry) {
                                // 上报错误，裁剪缓存
                                trimCache(AuthReporter.this);
                            }
                        } else if (retry) { // 上报错误，裁剪缓存
                            trimCache(AuthReporter.this);
                        }
                    } catch (JSONException e) {
                        // A malformed body is handled like a failed report.
                        e.printStackTrace();
                        if (retry) { // 上报错误，裁剪缓存
                            trimCache(AuthReporter.this);
                        }
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    try {
                        //上报错误，先重试一次，否则裁剪缓存
                        if (!retrying) {
                            retrying = true; // 标记已重试
                            // Restores the ids because a query since the first attempt may have
                            // replaced queriedIds, so a later success deletes exactly the rows
                            // first sent.
                            reportCache.queriedIds = sentIds; // the retry sends the same batch
                            // Resends the same JSON object with the same retry flag.
                            upload(events, retry, requestTraceId);
                        } else if (retry) {
                            trimCache(AuthReporter.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, Boolean.TRUE, keyp8);
        }
    }

    /**
     * 打点
     *
     * @param event         上传的埋点信息
     * @param isCacheTicket 是否走的缓存获取的Token
     */
    public static void record(AuthReporter reporter, ReportEvent event, boolean isCacheTicket) {
        // Returns before touching the cache when the SDK is disabled.
        if (!SdkState.enabled) {
            return;
        }
        try {
            if (null == reporter.reportCache) {
                reporter.reportCache = new ReportCache(reporter.context);
            }
            // Clears the stored uuid for result 4 with operator 4 or strategy 0, and for result 3
            // with strategy 0 unless the code is 1031.
            if (("4".equals(event.resultType) && "4".equals(event.operator)) ||
                    ("4".equals(event.resultType) && "0".equals(event.strategyId)) ||
                    ("3".equals(event.resultType) && "0".equals(event.strategyId) && !"1031".equals(event.code))) {
                SpUtils.putString(reporter.context, "uuid", ""); //重置用户的UUID
            }
            DeviceRecord deviceRecord = new DeviceRecord();
            deviceRecord.version = "2";
            deviceRecord.model = Build.MODEL;
            deviceRecord.brand = Build.BRAND;
            deviceRecord.oaid = SpUtils.getString(reporter.context, "deviceOaid", null);
            // The device id is the MD5 hex of the stored OAID, and the event carries the same id.
            deviceRecord.did = NpthUtils.md5Hex(deviceRecord.oaid);
            event.did = deviceRecord.did;
            //保留设备唯一ID
            SpUtils.putString(reporter.context, "DID", deviceRecord.did);
            // The digest hashes the fields joined in this fixed order; changing the order or the
            // set of fields changes every digest.
            event.digest = NpthUtils.md5Hex(event.did + event.appId + event.sdkType + event.osVersion + event.sdkVersion + event.resultType + event.operator + event.code + event.message + event.scene + event.token);
            // "reportTimestart" marks the start of the current window; the value 1 means unset, so
            // the first call stamps the current time.
            long reportTimeLimit = SpUtils.getLong(reporter.context, "reportTimestart", 1);
            if (reportTimeLimit == 1) {
                SpUtils.putLong(reporter.context, "reportTimestart", System.currentTimeMillis());
                reportTimeLimit = System.currentTimeMillis();

            }
            long reportThreshold = SpUtils.getLong(reporter.context, "rj", 600);
            if (reportThreshold == -1) { //如果时限设置为-1，不上报
                return;
            }
            // With window 0 the event is sent alone with its device row and is never written to
            // the cache; retry false means a success deletes nothing and a failure never trims.
            if (reportThreshold == 0) { //如果时限设置为0，实时上报
                try {
                    //直接合并上传
                    reporter.events = new ArrayList<>();
                    reporter.events.add(event);
                    reporter.deviceRecords = new ArrayList<>();
                    reporter.deviceRecords.add(deviceRecord);
                    reporter.sendBatch(false);
                    reporter.retrying = false; // 重置重试状态
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            // The device row is stored before the event row.
            reporter.reportCache.insertDevice(deviceRecord);
            reporter.reportCache.insertEvent(event, isCacheTicket);

            // 特定结果或上报时限已过时，上报缓存数据
            if (("4".equals(event.resultType) && "4".equals(event.operator)) ||
                    ("4".equals(event.resultType) && "0".equals(event.strategyId)) ||
                    "11".equals(event.operator) ||
                    System.currentTimeMillis() > reportTimeLimit + reportThreshold * 1000L) {
                reporter.batchSize = SpUtils.getLong(reporter.context, "ri", 100);
                long cacheSize = reporter.reportCache.count();
                if (cacheSize > 0) {
                    // Same batch count as in the activity callback: cached rows divided by
                    // batchSize, rounded up.
                    reporter.remainingBatches = (int) Math.ceil(cacheSize / (reporter.batchSize * 1.0f));
                    reporter.sendCached();
                    reporter.retrying = false; // 重置重试状态
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理服务端返回的信息
     *
     * @param jsonObject 服务端响应
     */
    public static void handleResponse(AuthReporter reporter, JSONObject jsonObject) {
        // Reads r3.r4[0].r8; if it is valid, it stores r8 and r3.r5 in preferences and adds r8 to
        // SdkState.pendingUrls.
        try {
            JSONObject r3s = jsonObject.optJSONObject("r3");
            if (null != r3s) {
                JSONArray r4s = r3s.optJSONArray("r4");
                if (null != r4s && 0 < r4s.length()) {
                    // If the first element is not an object, the cast throws and the outer catch
                    // prints it.
                    String r8 = ((JSONObject) r4s.get(0)).optString("r8");
                    if (NpthUtils.isValidString(r8)) {
                        boolean r5s = r3s.optBoolean("r5");
                        SpUtils.putString(reporter.context, "r8", r8);
                        SpUtils.putBoolean(reporter.context, "r5", r5s);
                        // With r5 true, r8 goes to the front even if it is already in the list;
                        // otherwise it is appended only if absent.
                        if (r5s) {
                            SdkState.pendingUrls.add(0, r8);
                        } else {
                            if (!SdkState.pendingUrls.contains(r8)) {
                                SdkState.pendingUrls.add(r8);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the cache holds at least cacheLimit rows (per isFull), it queries 10% of the limit and
     * deletes those rows.
     */
    public static void trimCache(AuthReporter reporter) {
        try {
            if (reporter.reportCache.isFull(reporter.cacheLimit)) {
                // Example: a limit of 10000 gives 1000; a limit below 10 gives 0.
                int deleteCount = (int) (reporter.cacheLimit * 0.1);
                String p1 = String.valueOf(deleteCount);
                // This query overwrites queriedIds; an upload under way keeps its own ids.
                reporter.reportCache.queryEvents(p1);
                reporter.reportCache.deleteEvents(reporter.reportCache.queriedIds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量发送
     */
    public final void sendBatch(final boolean retry) throws JSONException {
        // Nothing is sent unless both lists have at least one entry.
        if (this.events.size() > 0 && this.deviceRecords.size() > 0) {
            List<ReportEvent> eventList = this.events;
            JSONArray eventArray = new JSONArray();
            // Later rows are compared against this first event.
            ReportEvent first = eventList.get(0);
            for (int i = 0; i < eventList.size(); i++) {
                ReportEvent event = eventList.get(i);
                JSONArray eventItem = new JSONArray();
                try {
                    // The full row holds 23 values, in the same order as the 23 names in
                    // fieldsArray.
                    if (i == 0) { // 第一条需要记录全量信息
                        eventItem.put(event.did);
                        eventItem.put(event.appId);
                        eventItem.put(event.sdkType);
                        eventItem.put(event.osVersion);
                        eventItem.put(event.romVersion);
                        eventItem.put(event.sdkVersion);
                        eventItem.put(event.uuid);
                        eventItem.put(event.deviceInfo);
                        eventItem.put(event.networkType);
                        eventItem.put(event.mobileDataState);
                        eventItem.put(event.wifiState);
                        eventItem.put(event.resultType);
                        eventItem.put(event.operator);
                        eventItem.put(event.operatorType);
                        eventItem.put(String.valueOf(event.loginTs));
                        eventItem.put(String.valueOf(event.callbackTs));
                        eventItem.put(event.strategyId);
                        eventItem.put(event.code);
                        eventItem.put(event.message);
                        eventItem.put(event.scene);
                        eventItem.put(event.token);
                        eventItem.put(String.valueOf(event.count));
                        eventItem.put(event.digest);
                    } else { // 后续跟第一条比，相同的地方用@代替，减少流量
                        // Later rows put "@" where a value equals the first row's; if a compared
                        // field of the first event is null, equals throws and the inner catch
                        // drops this row.
                        if (first.did.equals(event.did)) {
                            eventItem.put("@");
                        } else {
                            eventItem.put(event.did);
                        }
                        if (first.appId.equals(event.appId)) {
                            eventItem.put("@");
                        } else {
                            eventItem.put(event.appId);
                        }
                        // sdkType, osVersion, romVersion and sdkVersion are always written as "@",
                        // taken to match the first row.
                        eventItem.put("@");
                        eventItem.put("@");
                        eventItem.put("@");
                        eventItem.put("@");
                        if (first.uuid.equals(event.uuid)) {
                            eventItem.put("@");
                        } else {
                            eventItem.put(event.uuid);
                        }
                        if (first.deviceInfo.equals(event.deviceInfo)) {
                            eventItem.put("@");
                        } else {
                            eventItem.put(event.deviceInfo);
                        }
                        if (first.networkType.equals(event.networkType)) {
                            eventItem.put("@");
                        } else {
                            eventItem.put(event.networkType);
                        }
                        if (first.mobileDataState.equals(event.mobileDataState)) {
                            eventItem.put("@");
                        } else {
                            eventItem.put(event.mobileDataState);
                        }
                        if (first.wifiState.equals(event.wifiState)) {
                            eventItem.put("@");
                        } else {
                            eventItem.put(event.wifiState);
                        }
                        if (first.resultType.equals(event.resultType)) {
                            eventItem.put("@");
                        } else {
                            eventItem.put(event.resultType);
                        }
                        if (first.operator.equals(event.operator)) {
                            eventItem.put("@");
                        } else {
                            eventItem.put(event.operator);
                        }
                        // operatorType, loginTs and callbackTs are always written as they are; the
                        // timestamps go in as numbers here but as strings in the first row.
                        eventItem.put(event.operatorType);
                        eventItem.put(event.loginTs);
                        eventItem.put(event.callbackTs);
                        if (first.strategyId.equals(event.strategyId)) {
                            eventItem.put("@");
                        } else {
                            eventItem.put(event.strategyId);
                        }
                        if (first.code.equals(event.code)) {
                            eventItem.put("@");
                        } else {
                            eventItem.put(event.code);
                        }
                        if (first.message.equals(event.message)) {
                            eventItem.put("@");
                        } else {
                            eventItem.put(event.message);
                        }
                        if (first.scene.equals(event.scene)) {
                            eventItem.put("@");
                        } else {
                            eventItem.put(event.scene);
                        }
                        if (first.token.equals(event.token)) {
                            eventItem.put("@");
                        } else {
                            eventItem.put(event.token);
                        }
                        // count is compared by value, not with equals.
                        if (first.count == event.count) {
                            eventItem.put("@");
                        } else {
                            eventItem.put(event.count);
                        }
                        if (first.digest.equals(event.digest)) {
                            eventItem.put("@");
                        } else {
                            eventItem.put(event.digest);
                        }
                    }
                    eventArray.put(eventItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            List<DeviceRecord> deviceRecords = this.deviceRecords;
            JSONArray deviceRecord = new JSONArray();
            // Each device row holds 5 values, matching the 5 names in field.
            for (int k = 0; k < deviceRecords.size(); k++) {
                DeviceRecord device = deviceRecords.get(k);
                JSONArray deviceRecordItem = new JSONArray();
                try {
                    deviceRecordItem.put(device.did);
                    deviceRecordItem.put(device.version);
                    deviceRecordItem.put(device.model);
                    deviceRecordItem.put(device.brand);
                    deviceRecordItem.put(device.oaid);
                    deviceRecord.put(deviceRecordItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            JSONObject advert = new JSONObject();
            JSONArray fieldsArray = new JSONArray("[\"i4\", \"bk\", \"bm\", \"b2\", \"bc\", \"bh\", \"ba\", \"b7\", \"bi\", \"b8\",\"bg\", \"bj\", \"bb\", \"bl\", \"b5\",\"b1\", \"b4\", \"be\", \"b3\", \"b6\", \"bd\", \"b9\", \"bf\"]");
            JSONArray field = new JSONArray("[\"i4\", \"i8\", \"i1\", \"i7\", \"i9\"]");
            //上传请求参数
            advert.put("a4", eventArray);
            advert.put("a2", fieldsArray);
            advert.put("a3", deviceRecord);
            advert.put("a1", field);
            int ss = eventArray.length();
            int vv = events.size();
            int sss = deviceRecord.length();
            int vvv = deviceRecords.size();
            // If every row was dropped by the catches above, nothing is sent.
            if (eventArray.length() == 0 || deviceRecord.length() == 0) {
                return;
            }
            // Passes an empty trace id, so upload generates a new one.
            upload(advert, retry, "");
        }
    }

    /**
     * 发送缓存中的打点数据
     */
    public final void sendCached() {
        try {
            // Resets the window start, so the time-based flush in record waits a full threshold
            // again.
            SpUtils.putLong(context, "reportTimestart", System.currentTimeMillis());
            events = new ArrayList<>();
            long batchSize = SpUtils.getLong(context, "ri", 100);
            // Loads one batch of up to "ri" rows; the query also sets queriedIds, which upload
            // uses to delete these rows after a success.
            events.addAll(reportCache.queryEvents(String.valueOf(batchSize)));
            deviceRecords = new ArrayList<>();
            deviceRecords.addAll(reportCache.queryDevices());
            // retry true marks the data as cached, so a success deletes rows and continues with
            // the next batch.
            sendBatch(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
