/*
 * Application subclass that, only in the main process, sets up storage, analytics, login and ad
 * SDKs and exposes shared handles through its companion object. onCreate first sets the global
 * context fields, then checks the process name. It then opens the database, records the first
 * launch time, and initialises AppLog, the IWXAPI, the Tencent instance, the ad SDK, phone auth,
 * UMConfigure and DJXSdk. It finishes by loading the cached user and registering
 * SplashAdLifecycleCallbacks. Companion fields such as activityCount and iwxapi are static state
 * that other classes read and write.
 */
package com.lorvera.comicman.app

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Process
import android.os.Vibrator
import android.text.TextUtils
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.sdk.commonsdk.biz.proguard.adsdk.AdSdkConfig
import com.bytedance.sdk.commonsdk.biz.proguard.adsdk.AdSdkInitCallback
import com.bytedance.sdk.commonsdk.biz.proguard.ads.AppLogObserver
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ContextHolder
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ShanYanCallback
import com.bytedance.sdk.commonsdk.biz.proguard.authinit.InitWorkerTask
import com.bytedance.sdk.commonsdk.biz.proguard.authinit.PhoneAuthManager
import com.bytedance.sdk.commonsdk.biz.proguard.base.ServiceFactory
import com.bytedance.sdk.commonsdk.biz.proguard.callback.JsonCallback
import com.bytedance.sdk.commonsdk.biz.proguard.common.CommonUtils
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.db.DatabaseHelper
import com.bytedance.sdk.commonsdk.biz.proguard.db.DatabaseHolder
import com.bytedance.sdk.commonsdk.biz.proguard.device.DeviceInfo
import com.bytedance.sdk.commonsdk.biz.proguard.event.PrivacyController
import com.bytedance.sdk.commonsdk.biz.proguard.login.LoginTokenCallback
import com.bytedance.sdk.commonsdk.biz.proguard.login.SplashAdLifecycleCallbacks
import com.bytedance.sdk.commonsdk.biz.proguard.refresh.HeaderFactory
import com.bytedance.sdk.commonsdk.biz.proguard.refresh.LoadingHeader
import com.bytedance.sdk.commonsdk.biz.proguard.state.SdkCore
import com.bytedance.sdk.commonsdk.biz.proguard.state.SdkState
import com.bytedance.sdk.commonsdk.biz.proguard.util2.PreferenceHelper
import com.bytedance.sdk.commonsdk.biz.proguard.util.VibratorHolder
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.DJXSdkConfig
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.model.bean.dto.DaoMaster
import com.google.gson.reflect.TypeToken
import com.qq.e.R
import com.melvitix.tools.R as ToolsR
import com.melvitix.tools.bean.BaseHeader
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.Tencent
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.Executors

class App : ServiceFactory() {

    /**
     * Set to this Application at the start of onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    var header: BaseHeader = BaseHeader()

    @SuppressLint("StaticFieldLeak")
    companion object {
        /**
         * 统一管理的生命周期的Context
         */
        lateinit var contextGlobal: Context
        lateinit var appGlobal: App
        // Delegates using the app id from AppStore, so it also replaces the shared iwxapi.
        @JvmStatic
        fun createWxApi(context: Context): IWXAPI {
            return createAndRegisterWxApi(context, AppStore.wxAppId)
        }

        lateinit var iwxapi: IWXAPI
        // Overwrites iwxapi on every call, so other code reading the companion sees the most
        // recently created instance.
        @JvmStatic
        fun createAndRegisterWxApi(constant: Context, appId: String): IWXAPI {
            iwxapi = WXAPIFactory.createWXAPI(constant, appId, true)
            iwxapi.registerApp(appId)
            return iwxapi
        }

        // Checked and set in onCreate so that DJXSdk.init runs only while this is false.
        @JvmField
        var djxInitialized = false

        // Number of activities started but not yet stopped, kept by SplashAdLifecycleCallbacks;
        // zero means no activity is visible.
        @JvmField
        var activityCount = 0

        lateinit var tencent: Tencent
        // Assigned a LoginTokenCallback in onCreate.
        lateinit var loginCallback: JsonCallback
    }

    override fun onCreate() {
        super.onCreate()
        // The global fields are set before the process check, so they are initialised even in
        // processes that return early.
        context = this
        contextGlobal = this
        appGlobal = this
        var currentProcessName = ""
        val pid = Process.myPid()
        val mActivityManager: ActivityManager? = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        try {
            mActivityManager?.let { manager ->
                val processInfoList = manager.runningAppProcesses
                processInfoList?.forEach { next ->
                    if (next.pid == pid) {
                        currentProcessName = next.processName
                        // return@forEach only moves on to the next element, so the whole list is
                        // scanned; with a single matching pid the result is the same.
                        return@forEach
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // An empty name, where the lookup failed, is treated as the main process. A name other
        // than the package name, e.g. "pkg:remote", stops all further setup.
        if (!TextUtils.isEmpty(currentProcessName) && packageName != currentProcessName) {
            return
        }

        VibratorHolder.vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        val devOpenHelper: DatabaseHelper = DatabaseHelper(this, "qhmh.db")
        val db: SQLiteDatabase = devOpenHelper.writableDatabase
        DatabaseHolder.session = DaoMaster(db).newSession()
        val s = AppStore.firstDataKey
        // Zero means no first launch time has been stored yet.
        var firstTime = getSharedPreferences(s, MODE_PRIVATE).getLong(s, 0)
        //1 保存第一次的时间
        if (firstTime == 0L) {
            val sharedPreferences = getSharedPreferences(s, MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putLong(s, System.currentTimeMillis())
            editor.apply()
        }
        val channel = getString(ToolsR.string.channel)
        //2 初始化applog
        val name0 = resources.getString(R.string.app_name)
        val strVal = "${channel}-${name0}"
        // The AppLog channel joins the build channel and the app name with a hyphen, e.g. "a" and
        // "b" give "a-b".
        val initConfig = InitConfig("YOUR_APPLOG_APP_ID", strVal)
        initConfig.setUriConfig(0)
        initConfig.setAbEnable(false)
        initConfig.setAutoStart(true)
        initConfig.setAutoTrackEnabled(false)
        initConfig.setLogEnable(false)

        AppLog.init(this, initConfig)
        if (firstTime == 0L) {
            // On first launch this calls currentTimeMillis separately from the saved value, so the
            // header time may differ from the stored one by a few milliseconds.
            firstTime = System.currentTimeMillis()
        }
        val map = HashMap<String, Any>()
        map["first_time"] = firstTime
        AppLog.setHeaderInfo(map)
        AppLog.addDataObserver(AppLogObserver())

        //wx
        val wxAppId = AppStore.wxAppId
        // Same steps as createAndRegisterWxApi, done inline.
        iwxapi = WXAPIFactory.createWXAPI(context, wxAppId, true)
        iwxapi.registerApp(wxAppId)
        loginCallback = LoginTokenCallback()

        //qq
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context)

        run {
            val pangleId = "YOUR_PANGLE_APP_ID"
            val appName = "\u9177\u6f2b\u753b"
            val debug = false

            val config = TTAdConfig.Builder()
                .appId(pangleId)
                .appName(appName)
                .useMediation(true)// 是否使用聚合,是否是聚合 SDK
                .supportMultiProcess(true) // 是否支持多进程
                .debug(debug)
                .build()
            // The config is always built, but the ad SDK is initialised and started only when
            // AdSdkConfig.disabled is false.
            if (!AdSdkConfig.disabled) {
                TTAdSdk.init(context, config)
                TTAdSdk.start(AdSdkInitCallback())
            }
        }

        // One-click login SDK initialization
        SdkCore.getInstance()
        val authCallback = ShanYanCallback.instance
        val authManager = PhoneAuthManager.getInstance()
        val applicationContext = context.applicationContext
        try {
            // The listener and context are set before initSdk and before the worker task runs.
            authManager.authListener = authCallback
            authManager.context = applicationContext
            SdkState.initState = 0
            if (DeviceInfo.isEnabled(1, applicationContext)) {
                CommonUtils.setup(applicationContext)
                CommonUtils.prepare(applicationContext)
                // An existing executor is reused; a new single-thread one is created only when
                // none is set.
                if (authManager.workerExecutor == null) {
                    authManager.workerExecutor = Executors.newSingleThreadExecutor()
                }
                authManager.initSdk(applicationContext, "YOUR_SHANYAN_APP_ID")
                val initTask = InitWorkerTask(authManager, 1)
                // getAndSet(true) lets only the caller that flips initStarted submit the task;
                // later attempts build it but never run it.
                if (!SdkState.initStarted.getAndSet(true)) {
                    authManager.workerExecutor.execute(initTask)
                }
            }
        } catch (e: Exception) {
            // Any auth setup exception is printed and swallowed, so the SDKs after this block
            // still initialise.
            e.printStackTrace()
        }

        //umeng
        UMConfigure.setLogEnabled(false)
        UMConfigure.init(
            context,
            "YOUR_UMENG_APP_KEY",
            channel,
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

        if (!djxInitialized) {
            val config = DJXSdkConfig.Builder().debug(true).newUser(true).build()
            config.setPrivacyController(PrivacyController())
            // contextGlobal is this same Application, set at the top of onCreate.
            DJXSdk.init(contextGlobal, "SDK_Setting_5631413.json", config)
            djxInitialized = true
        }
        // Weak reference, so the holder does not by itself keep the Application reachable.
        ContextHolder.appContext = WeakReference(this)
        // Restores the user saved under "userInfo"; the TypeToken carries the nullable UserInfo
        // type for deserialisation.
        AppStore.userInfo = PreferenceHelper.getCachedObject(
            appGlobal,
            "userInfo",
            object : TypeToken<UserInfo?>() {})

        // Every refresh header created through HeaderFactory becomes a LoadingHeader built from
        // the lambda's argument.
        HeaderFactory.creator = {
            LoadingHeader(it)
        }

        // Registered only in the main process, since other processes return before reaching this
        // point.
        registerActivityLifecycleCallbacks(SplashAdLifecycleCallbacks(this))
    }
}
