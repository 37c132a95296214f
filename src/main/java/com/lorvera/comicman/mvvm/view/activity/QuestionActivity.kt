/*
 * Shows one question and its answer, taken from the starting intent's Parcelable extra "data", and
 * lets the user pick one of two feedback views. Each pick is stored in selection, sent to the view
 * model through o0 with the question id, and drawn by updateSelectionStyles, which styles both
 * views as a pair. The view model is built lazily on first access, and this activity is set as its
 * view and lifecycle owner. Callbacks from v0 arrive here: only F acts, showing a shared Toast
 * when the bean's code is 200.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.app.Activity
import android.graphics.Typeface
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.util.ToastHolder
import com.bytedance.sdk.commonsdk.biz.proguard.e7.n
import com.bytedance.sdk.commonsdk.biz.proguard.f6.v0
import com.bytedance.sdk.commonsdk.biz.proguard.f6.w0
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ContextHolder
import com.lorvera.comicman.databinding.ActivityQuestionBinding
import com.lorvera.comicman.mvvm.model.bean.Question
import com.lorvera.comicman.mvvm.model.bean.QuestionType
import com.lorvera.comicman.mvvm.viewmode.QuestionViewModelImpl
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.bean.Bean

import java.lang.ref.WeakReference

/**
 * 问题详情：展示问题与答案，并可反馈是否有用
 */
class QuestionActivity : BaseActivity<ActivityQuestionBinding>(), v0 {

    // 创建ViewModel，并绑定上下文、宿主与视图
    val viewModel: w0 by lazy {
        // ViewModelProvider keeps one QuestionViewModelImpl for this activity, and lazy means the
        // wiring below runs on first access only.
        val questionViewModel = ViewModelProvider(this).get(QuestionViewModelImpl::class.java)
        val owner: Any = this
        // The owner is this activity, so the Activity branch is the one taken, and the weak
        // reference keeps the view model from holding baseContext alive.
        if (owner is Activity) {
            questionViewModel.contextReference = WeakReference(owner.baseContext)
        } else if (owner is Fragment) {
            questionViewModel.contextReference = WeakReference(owner.context)
        }
        questionViewModel.lifecycleOwner = this
        questionViewModel.view = this
        questionViewModel.model = questionViewModel.createModel()
        questionViewModel
    }
    /**
     * Stays null when the extra is missing, and while it is null both feedback clicks do nothing.
     */
    var question: Question? = null
    /**
     * Written only by onClick and read by updateSelectionStyles, where any value other than 0 or 1
     * leaves the styles unchanged.
     */
    var selection = -1 // -1 未选择，0-无用，1-有用

    override fun initView() {
        binding.ivBack.setOnClickListener(this)
        binding.vUseful.setOnClickListener(this)
        binding.vUseless.setOnClickListener(this)
    }

    /**
     * When the extras or the "data" key are missing, question stays null and both text views keep
     * their inflated text.
     */
    override fun initData() {
        // 获取传递的Question数据
        intent.extras?.let { bundle ->
            bundle.getParcelable<Question>("data")?.let { q ->
                question = q
                binding.tvQuestion.text = q.question
                binding.tvAnswer.text = q.answer
            }
        }
    }

    override fun createBinding() = ActivityQuestionBinding.inflate(layoutInflater)

    /**
     * Shows the message only when bean.code is 200 and ActivityStack has a top activity; any other
     * code is ignored.
     */
    override fun F(bean: Bean<Any>) {
        val message = "提交成功，感谢您的反馈"
        if (bean.code == 200 && !message.isBlank()) {
            val activity: FragmentActivity? = ActivityStack.getTopActivity()
            if (activity != null && message != "") {
                // 复用同一个Toast
                if (ToastHolder.toast == null) {
                    ToastHolder.toast = Toast.makeText(activity.applicationContext, message, Toast.LENGTH_SHORT)
                }
                ToastHolder.toast?.duration = Toast.LENGTH_SHORT
                ToastHolder.toast?.setText(message)
                ToastHolder.toast?.show()
            }
        }
    }

    /**
     * These v0 callbacks are left empty, so their results are ignored on this screen.
     */
    override fun A(bean: Bean<List<QuestionType>>) {}
    override fun E(i: Int) {}

    override fun a(e: Throwable) {}

    override fun onClick(v: View?) {
        when (v?.id) {
            // Both feedback branches run in the same order: store selection, call o0 with the
            // question id and the matching value, restyle, then post n on the tapped view after
            // 1000 ms and disable it.
            2131232600 -> {
                question?.let { q ->
                    selection = 1
                    viewModel.o0(q.id, 1)
                    updateSelectionStyles()
                    binding.vUseful.postDelayed(n(binding.vUseful), 1000L)
                    binding.vUseful.isEnabled = false
                }
            }

            2131232601 -> {
                question?.let { q ->
                    selection = 0
                    viewModel.o0(q.id, 0)
                    updateSelectionStyles()
                    binding.vUseless.postDelayed(n(binding.vUseless), 1000L)
                    binding.vUseless.isEnabled = false
                }
            }

            // Closes the screen without sending any feedback.
            2131231318 -> finish()
        }
    }

    /**
     * Colors come from ContextHolder.appContext and fall back to 0, which is fully transparent in
     * ARGB, when that reference is empty.
     */
    fun updateSelectionStyles() {
        when (selection) {
            1 -> {
                // 选中“有用”
                binding.tv.setTextColor(ContextHolder.appContext.get()?.let {
                    ContextCompat.getColor(it, 2131034233)
                } ?: 0)
                binding.vUseful.setBackgroundResource(2131165818)
                binding.tv.typeface = Typeface.DEFAULT_BOLD
                binding.icon.setImageResource(2131493208)
                binding.tv1.setTextColor(ContextHolder.appContext.get()?.let {
                    ContextCompat.getColor(it, 2131034125)
                } ?: 0)
                binding.vUseless.setBackgroundResource(2131165820)
                binding.tv1.typeface = Typeface.DEFAULT
                binding.icon1.setImageResource(2131493209)
            }

            // Mirrors case 1 with the roles swapped, and each icon has its own chosen and unchosen
            // image.
            0 -> {
                // 选中“无用”
                binding.tv1.setTextColor(ContextHolder.appContext.get()?.let {
                    ContextCompat.getColor(it, 2131034233)
                } ?: 0)
                binding.vUseless.setBackgroundResource(2131165818)
                binding.tv1.typeface = Typeface.DEFAULT_BOLD
                binding.icon1.setImageResource(2131493210)
                binding.tv.setTextColor(ContextHolder.appContext.get()?.let {
                    ContextCompat.getColor(it, 2131034125)
                } ?: 0)
                binding.vUseful.setBackgroundResource(2131165820)
                binding.tv.typeface = Typeface.DEFAULT
                binding.icon.setImageResource(2131493207)
            }
        }
    }
}
