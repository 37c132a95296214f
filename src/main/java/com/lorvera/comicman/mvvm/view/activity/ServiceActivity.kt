/*
 * Builds a help screen with two lists: questions loaded through a lazily created view model, and
 * contact options built from app configuration. The activity registers itself as that view model's
 * view and implements v0, whose overrides react to results. A fills the question adapter and
 * preselects the first entry, while E hides title3. initData sets status-bar padding, reports a
 * page-show event, calls Y on the view model and attaches both adapters. Tapping a question moves
 * the selection, and the close button finishes the screen.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.f6.v0
import com.bytedance.sdk.commonsdk.biz.proguard.f6.w0
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.x0
import com.bytedance.sdk.commonsdk.biz.proguard.ads.EventTracker
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ActivityServiceBinding
import com.lorvera.comicman.databinding.ItemQuestionBinding
import com.lorvera.comicman.mvvm.model.bean.QuestionType
import com.lorvera.comicman.mvvm.model.bean.ServiceBean
import com.lorvera.comicman.mvvm.view.adapter.QuestionViewAdapter
import com.lorvera.comicman.mvvm.view.adapter.ServiceViewAdapter
import com.lorvera.comicman.mvvm.viewmode.QuestionViewModelImpl
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.base.BaseRecyclerViewAdapter
import com.melvitix.tools.bean.Bean

import java.lang.ref.WeakReference

/**
 * 功能：帮助中心界面
 */
class ServiceActivity : BaseActivity<ActivityServiceBinding>(), v0 {
    //region
    private val questionViewModel: w0 by lazy {
        // Created on first access, which happens at the Y call in initData; ViewModelProvider
        // scopes the instance to this activity.
        val viewModel = ViewModelProvider(this).get(
            QuestionViewModelImpl::class.java
        )
        // 绑定上下文、宿主与数据模型
        val owner: Any = this
        // Since owner is this activity, the Activity check matches and its base context is kept
        // only through a weak reference.
        if (owner is Activity) {
            viewModel.contextRef = WeakReference(owner.baseContext)
        } else if (owner is Fragment) {
            viewModel.contextRef = WeakReference(owner.context)
        }
        viewModel.owner = this
        viewModel.view = this
        // The model is created last, after the context, owner and view have been assigned.
        viewModel.model = viewModel.createModel()
        viewModel
    }

    /* 问题adapter */
    private val questionAdapter: QuestionViewAdapter by lazy { QuestionViewAdapter(activity) }

    /* service adapter*/
    private val serviceAdapter: ServiceViewAdapter by lazy { ServiceViewAdapter(activity) }
    //endregion

    //region implement of v0
    override fun F(bean: Bean<Any>) {
    }

    /**
     * Only code 200 with non-null data changes the list; any other result leaves the adapter and
     * title3 untouched.
     */
    override fun A(bean: Bean<List<QuestionType>>) {
        if (bean.code == 200) {
            val types = bean.data
            if (types != null) {
                questionAdapter.setItems(types)

                // A non-empty list selects index defaultIndex (0); an empty one hides title3
                // instead.
                if (types.isNotEmpty()) {
                    // 预设第一个问题的解答
                    questionAdapter.selectPosition(defaultIndex)
                } else {
                    binding.title3.visibility = View.GONE
                }
            }
        }
    }

    override fun a(e: Throwable) {}

    /**
     * The int argument is ignored; every call hides title3.
     */
    override fun E(e: Int) {
        binding.title3.visibility = View.GONE
    }
    //endregion

    //region override BaseActivity
    override fun createBinding(): ActivityServiceBinding {
        return ActivityServiceBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.close.setOnClickListener(this)
        binding.springLayout.refreshEnabled = true

        // 设置问题题目被点击事件监听器
        questionAdapter.onItemClickListener =
            object : BaseRecyclerViewAdapter.OnItemClickListener<ItemQuestionBinding, QuestionType> {
                // Selection follows the tapped row's position.
                override fun onItemClick(view: View?, binding: ItemQuestionBinding, data: QuestionType, position: Int) {
                    questionAdapter.selectPosition(position)
                }
            }
    }

    override fun initData() {
        val context: Context = activity
        val padView = binding.fl
        // getIdentifier returns 0 when the system dimension is absent, which the greater-than-zero
        // check filters out.
        val statusBarHeightId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (statusBarHeightId > 0) {
            context.resources.getDimensionPixelSize(statusBarHeightId)
        } else {
            -1
        }
        // Only top padding is set, which pushes the layout below the status bar.
        padView.setPadding(0, statusBarHeight, 0, 0)

        setStatusBarDark(true)
        EventTracker.reportPageShow("onLineServiceShow")

        questionViewModel.Y()

        // 客服列表
        binding.rvServer.adapter = serviceAdapter
        binding.rv.adapter = questionAdapter
        val serviceBeans: MutableList<Any> = ArrayList()
        // The online-service entry is always present, so the list holds one to three items,
        // depending on config.service and its refund and phoneStatus flags.
        serviceBeans.add(ServiceBean("账号问题、漫画催更、其它问题等", "在线客服"))
        val phoneStatus = AppStore.config.service
        if (phoneStatus != null) {
            if (phoneStatus.refund) serviceBeans.add(ServiceBean("退款申请等", "在线退款"))
            if (phoneStatus.phoneStatus) {
                serviceBeans.add(
                    ServiceBean(
                        "联系号码：" + phoneStatus.servicePhone, "电话客服", 1
                    )
                )
            }
        }
        serviceAdapter.setItems(serviceBeans)
        // The click listener is attached after the items are set.
        serviceAdapter.onItemClickListener = x0(this)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.close) {
            finish()
        }
    }
    //endregion

    companion object {
        //region field
        /* 默认问题索引 */
        const val defaultIndex: Int = 0
        //endregion
    }
}
