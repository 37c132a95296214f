/*
 * Base for screens that own a view binding. onCreate builds the binding through createBinding,
 * sets it as content, marks the window secure and edge-to-edge, registers on the default EventBus,
 * adds the activity to ActivityStack, then calls initData before initView; onDestroy removes both
 * the stack entry and the bus registration. The binding and the activity are exposed under several
 * alias names. checkPermissions and onRequestPermissionsResult share one request code, so a
 * subclass that overrides onPermissionResult is told when a runtime request it started returns.
 */
package com.melvitix.tools.base

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.util2.PermissionHelper
import com.melvitix.tools.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 父类
 */
abstract class BaseActivity<B : ViewBinding> : FragmentActivity(), View.OnClickListener {

    /**
     * The JVM name keeps this getter from clashing with the getBinding() function declared below.
     */
    @get:JvmName("bindingValue")
    lateinit var binding: B

    /** The same binding, as the screens that call getBinding() or read mBinding ask for it. */
    fun getBinding(): B = binding

    val mBinding: B
        get() = binding

    /** The same binding, under the name other screens read (LoginPasswordActivity declares its own). */
    open val viewBinding: B
        get() = binding

    /**
     * Records the last value passed to setStatusBarDark, even below API 23, where no flags change.
     */
    var isDarkMode = false
        private set

    /**
     * 状态栏是否使用深色图标
     */
    open fun setStatusBarDark(dark: Boolean) {
        isDarkMode = dark
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Replaces the whole systemUiVisibility; with dark = true, LAYOUT_STABLE is dropped
            // and the light-status-bar flag (dark icons) is set.
            window.decorView.systemUiVisibility =
                if (dark) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                else View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // createBinding runs before setContentView, so it must only inflate and not touch window
        // state.
        binding = createBinding()
        val activityName: String = activity.javaClass.simpleName
        setContentView(binding.root)
        window.setBackgroundDrawableResource(R.color.bg)
        // 禁止截屏和录屏
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        // 全屏
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            statusBarColor = android.graphics.Color.TRANSPARENT

        }

        val eventBus = EventBus.getDefault()
        val registered = eventBus.isRegistered(this)
        if (!registered) {
            EventBus.getDefault().register(this)
        }
        // Stays in ActivityStack until onDestroy removes it.
        ActivityStack.activities.add(this)
        // initData runs before initView here, the reverse of the fragment bases.
        initData()
        initView()

        // Applied after initView, so any cutout mode a subclass sets there is replaced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp: WindowManager.LayoutParams = window.attributes;
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.attributes = lp
        }

    }

    /**
     * 事件
     *
     * @param action 事件消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(action: String) {
    }

    abstract fun createBinding(): B
    abstract fun initView()
    abstract fun initData()

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.activities.remove(this)
        val eventBus = EventBus.getDefault()
        val registered = eventBus.isRegistered(this)
        if (registered) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun getBindingOrThrow(): B {
        return binding
    }

    /**
     * The JVM name avoids a clash with getActivity() below.
     */
    @get:JvmName("activityValue")
    val activity: BaseActivity<B>
        get() = this

    /** The same activity, for the screens that call getActivity(). */
    fun getActivity(): BaseActivity<B> = this

    /** isDarkMode under the name some screens read. */
    val isDarkStatusBar: Boolean
        get() = isDarkMode

    /**
     * The same code is used for the runtime request and the write-settings screen; that screen
     * returns through onActivityResult, so onRequestPermissionsResult reports only runtime
     * requests.
     */
    private val requestPermissionCode = 43096 // 请求权限的标识

    // 权限申请回调事件 子类重写该方法
    open fun onPermissionResult() {}

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == requestPermissionCode) {
            // Both branches call onPermissionResult, so a subclass must check the permissions
            // again to learn whether they were granted.
            if (grantResults.any { grantResult ->
                    grantResult != PackageManager.PERMISSION_GRANTED
                }) {
                onPermissionResult()
                return
            }
            onPermissionResult()
        }
    }

    /**
     * 检查多个危险权限，无权限会主动跳转进行申请
     */
    fun checkPermissions(permission: Array<String>): Boolean {
        // Walks entries in order and returns false at the first one missing, after starting a
        // request; returns true only when every entry passes, including for an empty array.
        permission.forEach { p: String ->
            when {
                // WRITE_SETTINGS cannot be granted at runtime, so it is sent to the system
                // settings screen instead.
                p == Manifest.permission.WRITE_SETTINGS -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(
                            this
                        )
                    ) {
                        val intent = Intent(
                            Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse(MiscUtils.newBuilder("package:").append(packageName).toString())
                        )
                        startActivityForResult(intent, requestPermissionCode)
                        return false
                    } else {
                        return@forEach
                    }
                }
                ContextCompat.checkSelfPermission(
                    this,
                    p
                ) != PackageManager.PERMISSION_GRANTED -> {
                    // Requests the whole array, not only the missing entry.
                    PermissionHelper.requestPermissions(
                        this,
                        permission,
                        requestPermissionCode
                    )
                    return false
                }
                else -> {
                    return@forEach
                }
            }
        }
        return true
    }
}
