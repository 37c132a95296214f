/*
 * Collects a contact string and a reason from users whose stored profile is not VIP, submits them,
 * and keeps the focused input above the soft keyboard. initData picks the path: for a non-VIP user
 * it wires the view model, requests a value shown in j and lists reading-history names from the
 * local database, otherwise it only shows a dialog. The two text watchers set the incomplete flags
 * that updateSubmitButton turns into the button state. Focus changes and keyboard callbacks share
 * keyboardHeight and shift the layout f by translationY. onClick submits through vipUseModel, and
 * q0 opens the success page on code 200.
 */
package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.db.DatabaseHolder
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.DateUtils
import com.bytedance.sdk.commonsdk.biz.proguard.f6.i2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.z2
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.l0
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.o0
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.p0
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.r0
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.s0
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.p6.d
import com.bytedance.sdk.commonsdk.biz.proguard.x5.j
import com.bytedance.sdk.commonsdk.biz.proguard.x6.l
import com.bytedance.sdk.commonsdk.biz.proguard.x6.m
import com.lorvera.comicman.databinding.ActivityReimburseBinding
import com.lorvera.comicman.mvvm.model.bean.VipUseBean
import com.lorvera.comicman.mvvm.model.bean.dto.DtoComicHistory
import com.lorvera.comicman.mvvm.model.bean.dto.DtoComicHistoryDao
import com.lorvera.comicman.mvvm.viewmode.VipUserTimeViewModelImpl
import com.kwad.sdk.R
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

/**
 * Registered as b's click listener in initView and handed to the view model as its callback in
 * initData, so onClick, K, q0 and a all run on this instance.
 */
class ReimburseActivity :
    BaseActivity<ActivityReimburseBinding>(),
    z2 {

    /**
     * Assigned only in the non-VIP branch of initData, while onClick reads it, so submitting
     * relies on that branch having run first.
     */
    lateinit var vipUseModel: VipUserTimeViewModelImpl
    /**
     * Both flags start true, so the button stays disabled until each watcher has seen enough text.
     */
    var reasonIncomplete = true
    var phoneIncomplete = true
    /**
     * Last keyboard height in pixels reported by the keyboard listener, reset to 0 when the
     * keyboard hides; while it is 0 no shifting happens.
     */
    var keyboardHeight = 0

    override fun createBinding(): ActivityReimburseBinding = ActivityReimburseBinding.inflate(layoutInflater)

    override fun initView() {
        binding.b.setOnClickListener(this)
        // Applies the disabled style before anything is typed, matching the initial flag values.
        updateSubmitButton()
        //根据原因字数判断按钮是否可点击，字数需不少于8，否则不可提交
        binding.d.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // Shows the raw length against a fixed 30, e.g. twelve characters give "12-30字";
                // spaces count too.
                binding.h.text = "${s.toString().length}-30字"
                // Seven characters keep the flag set and the eighth clears it; the length is taken
                // before any trimming.
                if (!s.isNullOrEmpty() && s.toString().length >= 8) {
                    reasonIncomplete = false
                } else {
                    reasonIncomplete = true
                }
                updateSubmitButton()
            }
        })
        //根据联系方式字数判断按钮是否可点击，字数需不少于5，否则不可提交
        binding.c.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // A four-character entry such as "1234" keeps the flag set, while "12345" clears
                // it, though the button turns active only if the reason flag is also clear.
                if (!s.isNullOrEmpty() && s.toString().length >= 5) {
                    phoneIncomplete = false
                } else {
                    phoneIncomplete = true
                }
                updateSubmitButton()
            }
        })

        // 绑定监听器，检测是否滑动到边界，越界时收起键盘
        binding.f.setOnOutOfBoundsListener(object : SpringLayout.OnOutOfBoundsListener {
            // Overscrolling f past an edge drops focus from whichever input holds it and hides the
            // keyboard; if neither input is focused nothing happens.
            override fun onOutOfBounds(overDistance: Float) {
                val focusedView = if (binding.c.isFocused()) {
                    binding.c
                } else if (binding.d.isFocused()) {
                    binding.d
                } else {
                    null
                }
                focusedView?.let { // 隐藏键盘
                    it.clearFocus()
                    val manager =
                        it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    if (manager.isActive) {
                        manager.hideSoftInputFromWindow(it.windowToken, 0)
                    }
                }
            }
        })
        // When focus arrives before the keyboard has reported a height, keyboardHeight is still 0
        // and no shift happens here; the height callback below then applies it.
        binding.c.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    scrollFocusedViewAboveKeyboard(v)
                }
            }
        binding.d.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    scrollFocusedViewAboveKeyboard(v)
                }
            }
        //监听键盘状态变化
        d(activity, binding.a).a(
            object :
                d.a {
                // Stores the new height and recomputes the shift for the focused input, so the
                // layout follows height changes while typing.
                override fun a(height: Int) {
                    keyboardHeight = height
                    val focusedView = if (binding.c.isFocused()) {
                        binding.c
                    } else if (binding.d.isFocused()) {
                        binding.d
                    } else {
                        null
                    }
                    scrollFocusedViewAboveKeyboard(focusedView)
                }

                // Zeroing the height stops focus changes from shifting the layout until the
                // keyboard reports a height again.
                override fun b() {
                    keyboardHeight = 0
                    // 键盘隐藏时，将内容恢复到原来的位置
                    binding.f.animate()
                        .translationY(0f)
                        .start()
                }
            }
        )
    }

    /**
     * Undoes the current shift to find where the view's bottom would sit unshifted, then moves f
     * up just enough. Example: keyboard 800, root a 2000 tall, unshifted bottom 1500 leaves 500
     * below, so f moves to -300; a bottom of 1000 leaves 1000, the result is negative and f
     * returns to 0.
     */
    private fun scrollFocusedViewAboveKeyboard(focusedView: View?) {
        if (keyboardHeight > 0 && focusedView != null) {
            val location = IntArray(2)
            focusedView.getLocationOnScreen(location)
            val y = location[1]
            // Subtracting translationY adds back an upward shift already applied, so repeated
            // calls give the same target instead of piling up.
            val visibleAreaBottom = y - binding.f.translationY + focusedView.height
            // 计算需要平移的距离
            val translationY =
                keyboardHeight - (binding.a.height - visibleAreaBottom)
            binding.f.animate()
                .translationY(if (translationY > 0) -translationY else 0f)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }
    }

    /**
     * Also reached through the companion's showFullText; showIfNotAdded takes the fragment manager
     * so the fragment is not added twice.
     */
    fun showHintDialog(message: String) {
        val fragment = j.U(p0)
        fragment.setOnBinding(o0(fragment, message))
        fragment.showIfNotAdded(supportFragmentManager)
    }

    /**
     * 根据文本框字数判断按钮颜色变化
     */
    private fun updateSubmitButton() {
        // Either flag set gives the disabled style and clears isClickable; only both clear
        // restores the active style and clickability.
        if (phoneIncomplete || reasonIncomplete) {
            binding.b.setBackgroundResource(2131165796)
            binding.b.setTextColor(ContextCompat.getColor(activity, 2131034125))
            binding.b.isClickable = false
        } else {
            binding.b.setBackgroundResource(2131165784)
            binding.b.setTextColor(ContextCompat.getColor(activity, R.color.white))
            binding.b.isClickable = true
        }
    }

    /**
     * Only code 200 writes vipUsedTime into j; other codes leave the text unchanged, and null data
     * sets null text.
     */
    override fun K(info: Bean<VipUseBean>) {
        if (info.code == 200) {
            binding.j.text = info.data?.vipUsedTime
        }
    }

    /**
     * Dispatches on the clicked view's id: one id finishes the page, the other submits the form.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            2131231318 -> {
                finish()
            }
            2131230857 -> {
                // A tap that DateUtils reports as a rapid repeat returns before anything is sent.
                if (!DateUtils.isNotRapidClick()) {
                    return
                }
                val model = vipUseModel
                val phone: String = binding.c.text.toString().trim()
                val reason: String = binding.d.text.toString().trim()
                // The non-null assertion throws if the model holds no context.
                val context = model.context!!
                val observable = (model.model as i2).u0(phone, reason)
                val receiver = l(model)
                // 无可用网络时直接回调失败
                val activeNetworkInfo =
                    (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
                // Without an active, available network the request is never subscribed; the
                // receiver gets a bare Throwable and an event with code 99 and no payload is
                // posted on the default EventBus.
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
                    // The request runs on the io scheduler and its results are delivered on the
                    // main thread.
                    observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                        .subscribe(CallbackObserver(receiver))
                } else {
                    receiver.onError(Throwable())
                    EventBus.getDefault().post(com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any?>(99, null))
                }
            }
        }
    }

    //提交返回成功后，跳转至提交成功页面
    override fun q0(bean: Bean<Any>) {
        // Any other code leaves both inputs and the page unchanged.
        if (bean.code == 200) {
            // The fields are cleared only after the submission succeeds.
            binding.c.setText("")
            // Clearing the text fires both watchers, which set the flags again and disable the
            // button before the page finishes.
            binding.d.setText("")
            ActivityStack.startActivity(SubmitSuccessActivity::class.java)
            finish()
        }
    }

    override fun initData() {
        // The lookup returns 0 when the platform has no such dimension, and then the top padding
        // is -1.
        val statusBarId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        binding.e.setPadding(
            0,
            if (statusBarId > 0) activity.resources.getDimensionPixelSize(statusBarId) else -1,
            0,
            0
        )
        setStatusBarDark(true)
        val userInfo = AppStore.userInfo
        //根据该用户的VIP状态判断需要显示的视图
        if (userInfo != null && userInfo.isvip != 1) {
            val viewModel = ViewModelProvider(this).get(VipUserTimeViewModelImpl::class.java)
            // Context, owner and callback are set before createModel and before the request, which
            // reads the model's context.
            viewModel.contextRef = WeakReference(baseContext)
            viewModel.lifecycleOwner = this
            viewModel.callback = this
            viewModel.model = viewModel.createModel()
            vipUseModel = viewModel
            val context = viewModel.context!!
            val observable = (viewModel.model as i2).B0()
            val receiver = m(viewModel)
            // 无可用网络时直接回调失败
            val activeNetworkInfo =
                (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
                observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(CallbackObserver(receiver))
            } else {
                receiver.onError(Throwable())
                EventBus.getDefault().post(com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any?>(99, null))
            }
            binding.g.text = AppStore.userInfo?.username
            //获取该用户阅读记录中的作品名字
            var historyBean: List<DtoComicHistory>? = null
            try {
                // A null session throws here; the catch swallows it, historyBean stays null and
                // the text ends up as 您已阅读“”.
                val dao = DatabaseHolder.session!!.dtoComicHistoryDao
                val queryBuilder = dao.queryBuilder()
                // Matches rows for the current uid or with an empty uid, newest update first.
                queryBuilder.whereOr(
                    DtoComicHistoryDao.Properties.Uid.eq(AppStore.uid),
                    DtoComicHistoryDao.Properties.Uid.eq("")
                )
                queryBuilder.orderDesc(DtoComicHistoryDao.Properties.UpdateTime)
                historyBean = queryBuilder.build().list()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            var recentRead: List<String> = ArrayList()
            if (!historyBean.isNullOrEmpty()) {
                recentRead = historyBean.map { it.name }
            }
            val tail =
                "您已阅读“${recentRead.joinToString { it }}”"
            val stretchTextView = com.bytedance.sdk.commonsdk.biz.proguard.a8.l()
            stretchTextView.a = 0
            // The full text is set before the pre-draw listener is added, so the listener sees it
            // on the first draw along with the untrimmed tail it is given.
            binding.i.text = tail.trim()
            // 绘制前交由监听器处理文本显示
            binding.i.viewTreeObserver.addOnPreDrawListener(
                l0(
                    this,
                    stretchTextView,
                    tail
                )
            )
        } else {
            // vipUseModel is left unassigned on this path.
            val fragment = j.U(s0)
            fragment.setOnBinding(r0(fragment, this))
            fragment.showIfNotAdded(
                supportFragmentManager
            )
        }
    }

    /**
     * Errors delivered to a are ignored, so a failed request leaves the page as it is.
     */
    override fun a(e: Throwable) {}

    companion object {
        /** The page binding and the full-history dialog, for the stretch-text listener. */
        @JvmStatic
        fun getBinding(activity: ReimburseActivity): ActivityReimburseBinding = activity.binding

        /**
         * Forwards to showHintDialog, so code holding only the activity can open the dialog with
         * any text.
         */
        @JvmStatic
        fun showFullText(activity: ReimburseActivity, text: String) = activity.showHintDialog(text)
    }
}
