package com.lorvera.comicman.mvvm.view.activity

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.bytedance.sdk.commonsdk.biz.proguard.f6.a1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.z0
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ActivityFeedbackBinding
import com.lorvera.comicman.mvvm.viewmode.MyFeedbackViewModelImpl
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.bean.Bean

import java.lang.ref.WeakReference

class FeedbackActivity : BaseActivity<ActivityFeedbackBinding>(), z0 {

    companion object {
        const val DEFAULT_COUNT = 0
    }

    // 创建 ViewModel，并绑定上下文、宿主与回调
    private val viewModelLazy: a1 by lazy {
        ViewModelProvider(this)[MyFeedbackViewModelImpl::class.java].also {
            val host: Any = this
            if (host is Activity) {
                it.contextRef = WeakReference(host.baseContext)
            } else if (host is Fragment) {
                it.contextRef = WeakReference(host.context)
            }
            it.owner = this
            it.view = this
            it.model = it.createModel()
        }
    }

    override fun initView() {
        binding.flBack.setOnClickListener(this)
        binding.tvSubmit.setOnClickListener(this)
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isNotEmpty()) {
                    binding.wordCount.visibility = View.GONE
                } else {
                    binding.wordCount.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun initData() {
        with(binding) {
            val resourceId =
                activity.resources.getIdentifier("status_bar_height", "dimen", "android")
            val statusBarHeight =
                if (resourceId > 0) activity.resources.getDimensionPixelSize(resourceId) else -1
            binding.fl.setPadding(
                0,
                statusBarHeight,
                0,
                0
            )
        }
        setStatusBarDark(true)
    }

    override fun createBinding(): ActivityFeedbackBinding {
        return ActivityFeedbackBinding.inflate(layoutInflater)
    }

    override fun j0(bean: Bean<Any>) {
        if (bean.code == 200) {
            ToastHelper.showInfoToast(activity, getString(R.string.tv_submit_result)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: "")
            finish()
        }
    }

    override fun a(e: Throwable) {
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.fl_back -> finish()
            R.id.tv_submit -> {
                val content = binding.etContent.text.toString()
                val contact = binding.etContact.text.toString()

                if (content.length < 10) {
                    ToastHelper.showInfoToast(activity, getString(R.string.tv_feedback_text)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: "")
                } else if (contact.length < 6) {
                    ToastHelper.showInfoToast(activity, getString(R.string.tv_feedback_contact)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: "")
                } else {
                    viewModelLazy.m(content, contact)
                }
            }
        }
    }
}
