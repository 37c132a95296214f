/*
 * Shows an immersive short-drama widget from DJXSdk inside this fragment, but only when the stored
 * user's isvip equals 7; any other value shows an overlay instead. loadDrawWidget asks the SDK to
 * start on its first run. It builds the widget only if the SDK already reports a successful start.
 * The start callback posts a DJXStartEvent through the shared EventDispatcher and registers
 * eventListener, so a VIP start event reloads the widget later. The lifecycle overrides pass
 * hidden, pause, resume and visibility-hint changes on to the widget's fragment, and onDestroy
 * unregisters the listener.
 */
package com.lorvera.comicman.mvvm.view.fragment

import android.os.Message
import android.view.LayoutInflater
import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.event.AdListener
import com.bytedance.sdk.commonsdk.biz.proguard.event.DJXStartCallback
import com.bytedance.sdk.commonsdk.biz.proguard.event.DetailAdConfig
import com.bytedance.sdk.commonsdk.biz.proguard.event.DetailListener
import com.bytedance.sdk.commonsdk.biz.proguard.event.DrawListener
import com.bytedance.sdk.commonsdk.biz.proguard.event.Event
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventDispatcher as EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventDispatcher
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventListener
import com.bytedance.sdk.commonsdk.biz.proguard.startup.DJXStartEvent
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams
import com.lorvera.comicman.databinding.FragmentShortVideoBinding
import com.melvitix.tools.base.BaseFragment

class ShortVideoFragment : BaseFragment<FragmentShortVideoBinding>() {

    // 短剧widget
    private var drawWidget: IDJXWidget? = null
    // 短剧SDK是否已经加载
    private var drawLoaded: Boolean = false
    // 页面是否已经销毁
    @Volatile
    private var destroyed: Boolean = false

    // 收到标记为true的SDK启动事件时重新加载widget
    private val eventListener: (Event) -> Unit = {
        when (it) {
            is DJXStartEvent -> {
                if (it.isVip) {
                    // loadDrawWidget checks isvip again itself, so a VIP start event alone does
                    // not hide the overlay.
                    loadDrawWidget()
                    binding.include.ivVip.setOnClickListener(VipNavigationClickListener.instance)
                }
            }
        }
    }

    override fun createBindingInflater(): (LayoutInflater) -> FragmentShortVideoBinding {
        return FragmentShortVideoBinding::inflate
    }

    override fun initView() {
        loadDrawWidget()
        // The click handler is set whether or not the widget loads, so the VIP entry also works
        // while the overlay is shown.
        binding.include.ivVip.setOnClickListener(VipNavigationClickListener.instance)

    }

    override fun initData() {
    }

    /**
     * 加载短剧widget，isvip不为7时展示widget上层的遮罩
     */
    fun loadDrawWidget() {
        // A null userInfo or any value but 7 (for example 3) makes cl visible and returns early,
        // before the SDK is started or any widget is built.
        if(AppStore.userInfo?.isvip == 7) {
            binding.include.cl.visibility = View.GONE
        }else{
            binding.include.cl.visibility = View.VISIBLE
            return
        }


        // isStartSuccess is read right after start() without waiting for its callback. If the SDK
        // is not yet started, no widget is built here and the DJXStartEvent path calls this method
        // again.
        if (!drawLoaded) {
            start()
        }

        if (DJXSdk.isStartSuccess()) {

            // 创建沉浸式短剧Widget
            val widgetParams = DJXWidgetDrawParams.obtain()
                // 设置短剧Widget广告偏移
                .adOffset(0)
                // 设置沉浸式短剧Widget样式
                .drawContentType(1)
                // 设置沉浸式短剧频道类型
                .drawChannelType(1)
                // 隐藏关闭按钮
                .hideClose(true, null)
                // 隐藏沉浸式短剧频道名
                .hideChannelName(true)
                // 设置短剧详情页Config
                .detailConfig(
                    DJXDramaDetailConfig.obtain(
                        DJXDramaUnlockAdMode.MODE_COMMON, 5,
                        DetailAdConfig(2, null)
                    )
                        .listener(DetailListener(null))
                        .adListener(null)
                )
                .listener(DrawListener(null))
                // 混排流内广告监听
                .adListener(AdListener(null))

            // Every call that reaches here creates a new widget. The replace below removes any
            // earlier widget fragment from flContainer, so repeated calls leave only one.
            drawWidget = DJXSdk.factory().createDraw(widgetParams)
            // Copies the parent's current visibility hint so the new widget starts in step with
            // it.
            drawWidget?.fragment?.userVisibleHint = this.userVisibleHint
            drawWidget?.let {
                // commitNowAllowingStateLoss attaches the fragment before this method returns and
                // does not throw if state was already saved when the start callback arrives.
                val fragmentManager = childFragmentManager
                // 将短剧widget的fragment嵌入容器
                fragmentManager.beginTransaction().replace(binding.flContainer.id, it.fragment)
                    .commitNowAllowingStateLoss()
            }

        }

        drawLoaded = true
    }


    private fun start() {
        // The callback first posts the start event and then registers eventListener, creating the
        // shared dispatcher under a class lock if none exists yet.
        DJXSdk.start(DJXStartCallback { result ->
            if (EventBus.getDefault() == null) {
                synchronized(EventDispatcher::class.java) {
                    if (EventBus.getDefault() == null) {
                        EventDispatcher.instance = EventDispatcher()
                    }
                }
            }
            EventBus.getDefault()?.let { dispatcher ->
                val event = DJXStartEvent(result)
                val message = Message.obtain()
                // The event is sent on the dispatcher's handler with what = 6688 and the event as
                // obj; a null handler makes the !! throw.
                message.what = 6688
                message.obj = event
                dispatcher.handler!!.sendMessage(message)
            }
            if (EventBus.getDefault() == null) {
                synchronized(EventDispatcher::class.java) {
                    if (EventBus.getDefault() == null) {
                        EventDispatcher.instance = EventDispatcher()
                    }
                }
            }
            EventBus.getDefault()?.let { dispatcher ->
                val listener = EventListener(eventListener)
                // The destroyed flag and the contains check keep a destroyed fragment, or a second
                // start callback, from adding the listener again.
                if (!destroyed && !dispatcher.listeners.contains(listener)) {
                    dispatcher.listeners.add(listener)
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Setting destroyed before the removal means a callback arriving afterwards skips
        // registration.
        destroyed = true
        if (EventBus.getDefault() == null) {
            synchronized(EventDispatcher::class.java) {
                if (EventBus.getDefault() == null) {
                    EventDispatcher.instance = EventDispatcher()
                }
            }
        }
        EventBus.getDefault()?.let { dispatcher ->
            val listener = EventListener(eventListener)
            try {
                // Removal finds the entry only through EventListener equality, the same test
                // contains uses. Any throwable is ignored.
                dispatcher.listeners.remove(listener)
            } catch (e: Throwable) {
            }
        }
    }


    override fun onClick(v: View) {
    }

    /**
     * Hidden changes, pause, resume and the visibility hint are passed on to the embedded widget
     * fragment; while drawWidget is null these calls do nothing.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        drawWidget?.fragment?.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
        drawWidget?.fragment?.onPause()
    }

    override fun onResume() {
        super.onResume()
        drawWidget?.fragment?.onResume()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        drawWidget?.fragment?.userVisibleHint = isVisibleToUser
    }
}
