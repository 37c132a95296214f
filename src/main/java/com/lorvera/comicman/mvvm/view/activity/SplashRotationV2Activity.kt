/*
 * Shows the splash screen. onCreate picks the theme and loads the saved splash image. initData
 * waits for the c6.b.a flag and then calls loadSplashAd. loadSplashAd either requests a
 * full-screen CSJ splash ad into binding.fl or reports an error at once. Skip, error and close all
 * go to onSplashFinished, which starts MainActivity only when none is on the stack and then
 * finishes this activity. The first back press is consumed, so the user cannot leave early.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.ads.SplashAdListener
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ContextHolder
import com.bytedance.sdk.commonsdk.biz.proguard.callback.AdCallback
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.bytedance.sdk.djx.djxsdk_core.R
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.lorvera.comicman.databinding.ActivitySplashBinding
import com.lorvera.comicman.mvvm.model.bean.AdGroup
import com.melvitix.tools.base.BaseActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashRotationV2Activity : BaseActivity<ActivitySplashBinding>() {

    companion object {
        /**
         * 开屏结束后，按需启动主界面并关闭当前页
         */
        fun onSplashFinished(activity: SplashRotationV2Activity) {
            // Starting MainActivity only when none exists avoids stacking a second copy; the
            // transition override applies only to that start.
            if (!ActivityStack.hasActivityOfClass(MainActivity::class.java)) {
                ActivityStack.startActivity(MainActivity::class.java)
                activity.overridePendingTransition(2130771982, 2130771983)
            }
            activity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 从快捷方式启动时使用另一主题
        if (AppStore.shortcut.isNotEmpty()) {
            // setTheme must come before super.onCreate, or the window is built with the default
            // theme.
            setTheme(2131755263)
        }
        super.onCreate(savedInstanceState)
        val sp = activity.getSharedPreferences("splashImg", Context.MODE_PRIVATE)
        val icon: String? = sp.getString("splashImg", "")
        val imageLoader = coil.Coil.imageLoader(binding.ivSplash.context)
        val request = coil.request.ImageRequest.Builder(binding.ivSplash.context)
        request.data(icon)
        MiscUtils.loadImage(request, binding.ivSplash, imageLoader)
        if (AppStore.shortcut.isNotEmpty())
            // Shortcut launches get a transparent root; if the app context is gone the fallback
            // colour 0 is also fully transparent in ARGB.
            binding.clRoot.setBackgroundColor(
                ContextHolder.appContext.get()?.let {
                    ContextCompat.getColor(
                        it,
                        R.color.transparent
                    )
                } ?: 0
            )
    }

    /**
     * 轮询重试次数
     */
    private var retryCount = 0

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 检测到返回键被按下
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            return true // 表示已处理
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * 读取开屏广告
     */
    private fun loadSplashAd() {
        // 创建回调对象
        val callback = object : AdCallback<CSJSplashAd> {
            override fun onVideoCached() {}
            fun b(any: CSJSplashAd) {}
            // Only skip, error and close end the splash; every other callback here does nothing.
            override fun onSkippedVideo() { onSplashFinished(this@SplashRotationV2Activity) }
            override fun onError(reason: String) { onSplashFinished(this@SplashRotationV2Activity) }
            override fun onAdShow() {}
            override fun onAdClick() {}
            override fun onAdClose() { onSplashFinished(this@SplashRotationV2Activity) }
            override fun onVideoComplete() {}
            override fun onAdLoaded(adGroup: AdGroup<CSJSplashAd>) {}
            override fun onFail(message: String) {}
        }
        // 读取记录的时间，未记录时取当前时间
        val prefsName = AppStore.firstDataKey
        val startTime = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            .getLong(prefsName, 0L).let {
                // A missing or 0 value becomes now, so the elapsed time is about 0 and the ad is
                // skipped.
                if (it == 0L) System.currentTimeMillis() else it
            }
        // 距记录时间超过延时才加载广告，否则跳过
        if (System.currentTimeMillis() - startTime > AppStore.config.adDelayed){
            val adGroup = AdGroup<CSJSplashAd>()
            val adNative = TTAdSdk.getAdManager().createAdNative(activity)
            // Requested image size is the display width by its real height, which includes the
            // system bars.
            val adSlot = AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setImageAcceptedSize(
                    activity.resources.displayMetrics.widthPixels,
                    DisplayMetrics().apply {
                        (activity.getSystemService(WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(this)
                    }.heightPixels
                )
                .setMediationAdSlot(
                    MediationAdSlot.Builder()
                    .setMuted(true)
                    .setVolume(0.7f)
                    .setBidNotify(true)
                    .build())
                .build()
            // SplashAdListener gets the callback, adGroup and the container binding.fl; 4_000 is
            // passed as the timeout argument.
            adNative.loadSplashAd(
                adSlot,
                SplashAdListener(callback, adGroup, binding.fl),
                4_000
            )
        } else { callback.onError("新用户保护期") }
    }

    override fun initData() {
        // Adds the fullscreen window flag before any ad is loaded.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // 检查广告是否准备就绪
        if (com.bytedance.sdk.commonsdk.biz.proguard.c6.b.a) {
            // 如果广告准备好了，立即读取并显示广告
            loadSplashAd()
        } else {
            // 如果广告尚未准备好，启动一个轮询检查的协程
            lifecycleScope.launch {
                // At most 20 × 200 ms = 4 s of waiting; loadSplashAd runs after the loop whether
                // or not the flag turned true, and lifecycleScope stops the loop if the activity
                // is destroyed.
                while (retryCount < 20 && !com.bytedance.sdk.commonsdk.biz.proguard.c6.b.a) {
                    delay(200) // 每200毫秒检查一次
                    retryCount++
                }
                // 循环结束后读取开屏广告
                loadSplashAd()
            }
        }
    }

    override fun initView() {
    }

    override fun onClick(v: View?) {

    }

    override fun createBinding(): ActivitySplashBinding = ActivitySplashBinding.inflate(layoutInflater)
}
