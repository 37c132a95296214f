/*
 * Base activity that, on create, registers itself with the default EventBus and a shared activity
 * list, runs the subclass's initData, and lets the window draw into the display cutout. onDestroy
 * undoes both registrations. It also turns the permission results for one request code into a
 * single onPermissionsChecked call.
 */
package com.melvitix.tools.base

import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseLauncherActivity : FragmentActivity() {

    @Override
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 订阅事件
        val eventBus = EventBus.getDefault()
        // EventBus throws when the same subscriber is registered twice, hence the check.
        val registered = eventBus.isRegistered(this)
        if (!registered) {
            EventBus.getDefault().register(this)
        }
        // 添加到管理列表
        ActivityStack.activities.add(this)
        // initData 在注册后面
        initData()
        // The short-edges cutout mode exists only from API 28, so older devices keep their default
        // layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 设置绘制到耳朵区
            val lp: WindowManager.LayoutParams = getWindow().getAttributes()
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            getWindow().setAttributes(lp)
        }
    }

    @Override
    public override fun onDestroy() {
        // 取消订阅事件
        val eventBus = EventBus.getDefault()
        val registered = eventBus.isRegistered(this)
        if (registered) {
            EventBus.getDefault().unregister(this)
        }
        ActivityStack.activities.remove(this)
        super.onDestroy()
    }

    /**
     * Receives String events on the main thread; the base does nothing, and subclasses override it
     * to react.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(action: String) {
    }

    // 权限请求处理完成后的回调，由子类按需覆盖
    open fun onPermissionsChecked() {
    }

    @Override
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only this request code is handled. A denial calls onPermissionsChecked and returns at
        // once; otherwise the call runs after the loop, so it happens once, also for an empty
        // grantResults.
        if (requestCode == 0x00A858) {
            for (grantResult: Int in grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    // 有权限被拒绝
                    onPermissionsChecked()
                    return
                }
            }
            onPermissionsChecked()
        }
    }

    abstract fun initData()
    // The name the subclasses read it by.
    @get:JvmName("activityOf")
    val activity: BaseLauncherActivity
        get() = this

    fun getActivity(): BaseLauncherActivity {
        return this
    }
}
