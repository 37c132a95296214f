/*
 * Base fragment that inflates its view binding lazily, returns the binding root as its view, and
 * registers on the default EventBus in onViewCreated before running initView then initData.
 * onDestroy removes the registration.
 */
package com.melvitix.tools.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * fragment的父类
 */
abstract class BaseFragment<B : ViewBinding> : Fragment(), View.OnClickListener {

    // 懒加载的方式
    private val bindingLazy by lazy {
        // Inflated once per instance with the fragment's own layoutInflater and no parent, so a
        // recreated view gets the same root back.
        createBindingInflater().invoke(layoutInflater)
    }

    val binding: B get() = bindingLazy

    abstract fun createBindingInflater(): (LayoutInflater) -> B

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The first read of binding here triggers inflation; the inflater and container parameters
        // are not used.
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        val eventBus = EventBus.getDefault()
        val registered = eventBus.isRegistered(this)
        if (registered) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val eventBus = EventBus.getDefault()
        val registered = eventBus.isRegistered(this)
        // The isRegistered check stops a second register, which EventBus rejects, when the view is
        // recreated.
        if (!registered) {
            EventBus.getDefault().register(this)
        }
        initView()
        initData()
    }

    abstract fun initView()
    abstract fun initData()

    /**
     * 事件
     *
     * @param eventMessage 事件消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(eventMessage: EventMessage<Any>) {

    }

    val requiredActivity: FragmentActivity
        get() = requireActivity()

    val requiredContext: Context
        get() = requireContext()

    /** The same context under the name several fragments use. */
    val fragmentContext: Context
        get() = requireContext()

}
