/*
 * Shows system and interaction messages in two lists under two tabs, with only one list visible at
 * a time. The view model is built on first use with this activity as its lifecycle owner and view,
 * so its results come back through showSystemMessages and showInteractMessages. Each resume
 * reloads the first page of both lists. A result fills its adapter and then refreshes the empty
 * label, which follows whichever list is visible. A tab click swaps the lists' visibility and text
 * colours and re-checks the empty label.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.bytedance.sdk.commonsdk.biz.proguard.contract.MessageView
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ActivityMessageBinding
import com.lorvera.comicman.mvvm.model.bean.message.InteractMessage
import com.lorvera.comicman.mvvm.model.bean.message.MessageList
import com.lorvera.comicman.mvvm.model.bean.message.SystemMessage
import com.lorvera.comicman.mvvm.view.adapter.MessageInteractViewAdapter
import com.lorvera.comicman.mvvm.view.adapter.MessageSystemViewAdapter
import com.lorvera.comicman.mvvm.viewmode.MessageViewModelImpl
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.bean.Bean
import java.lang.ref.WeakReference

/**
 * 消息中心 (from the mine page): the system and interaction lists under two tabs. A tap on a row
 * marks it read and opens it (the adapters' click listeners).
 */
class MessageActivity : BaseActivity<ActivityMessageBinding>(), MessageView {

    /**
     * Both lists request only page 1 with this many rows, and no later page is requested anywhere
     * in this activity.
     */
    private val pageSize = 50

    /**
     * The context is held weakly so the view model does not keep the activity's context alive. The
     * first access happens in onResume, which runs after initView has set up the adapters.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(MessageViewModelImpl::class.java).apply {
            contextRef = WeakReference(baseContext)
            lifecycleOwner = this@MessageActivity
            view = this@MessageActivity
            model = createModel()
        }
    }

    /**
     * Both adapters are set in initView. updateEmpty reads both of them, so it must not run before
     * initView.
     */
    private lateinit var systemAdapter: MessageSystemViewAdapter
    private lateinit var interactAdapter: MessageInteractViewAdapter

    override fun createBinding(): ActivityMessageBinding {
        return ActivityMessageBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.ivBack.setOnClickListener(this)
        binding.tvSystem.setOnClickListener(this)
        binding.tvInteract.setOnClickListener(this)
        systemAdapter = MessageSystemViewAdapter(this)
        binding.rvSystem.layoutManager = LinearLayoutManager(this)
        binding.rvSystem.adapter = systemAdapter
        interactAdapter = MessageInteractViewAdapter(this)
        binding.rvInteract.layoutManager = LinearLayoutManager(this)
        binding.rvInteract.adapter = interactAdapter
        // The screen opens on the system tab. showTab also sets the empty label for this first
        // state, before any data has arrived.
        showTab(true)
    }

    override fun initData() {
        // Push the title bar below the status bar
        val statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android")
        binding.fl.setPadding(
            0,
            if (statusBarHeightId > 0) resources.getDimensionPixelSize(statusBarHeightId) else -1,
            0,
            0
        )
        setStatusBarDark(true)
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every return, so rows read on the details page show as read.
        viewModel.loadSystemMessages(1, pageSize)
        // Both lists reload whichever tab is showing, so switching tabs needs no new request.
        viewModel.loadInteractMessages(1, pageSize)
    }

    private fun showTab(system: Boolean) {
        binding.rvSystem.visibility = if (system) View.VISIBLE else View.GONE
        binding.rvInteract.visibility = if (system) View.GONE else View.VISIBLE
        binding.tvSystem.setTextColor(ContextCompat.getColor(this, if (system) R.color.color_333333 else R.color.color_999999))
        binding.tvInteract.setTextColor(ContextCompat.getColor(this, if (system) R.color.color_999999 else R.color.color_333333))
        updateEmpty()
    }

    private fun updateEmpty() {
        // Only the visible list's count matters. For example, 0 system rows and 5 interaction rows
        // show the label on the system tab but hide it on the interaction tab.
        val count = if (binding.rvSystem.visibility == View.VISIBLE) systemAdapter.itemCount else interactAdapter.itemCount
        binding.tvEmpty.visibility = if (count == 0) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.tv_system -> showTab(true)
            R.id.tv_interact -> showTab(false)
        }
    }

    override fun showSystemMessages(bean: Bean<MessageList<SystemMessage>>) {
        if (bean.code == 200) {
            // A null data or list becomes an empty list. This clears the old rows and lets
            // updateEmpty show the label.
            systemAdapter.setItems(bean.data?.list ?: mutableListOf())
            updateEmpty()
        } else {
            // For a code other than 200, the current rows stay as they were and only the server's
            // message is shown.
            ToastHelper.showInfoToast(activity, bean.msg)
        }
    }

    override fun showInteractMessages(bean: Bean<MessageList<InteractMessage>>) {
        if (bean.code == 200) {
            interactAdapter.setItems(bean.data?.list ?: mutableListOf())
            updateEmpty()
        } else {
            ToastHelper.showInfoToast(activity, bean.msg)
        }
    }

    override fun showReadResult(bean: Bean<Any>) {}

    override fun showError(e: Throwable) {}
}
