/*
 * Drives a settings screen that shows the signed-in user's avatar, name, UID and auto-buy switch,
 * reports and clears a local cache, and routes taps to other activities or to the login flow. Data
 * flows one way: AppStore.userInfoLiveData updates userInfo and the views, and onClick reads
 * userInfo to decide whether a tap opens a page or starts login. Logout has two steps. The
 * dialog's confirm button calls logoutViewModel.i(). Separately, W handles a 200 result by
 * resetting AppStore and pushing a null user, so the same observer flips the screen to its
 * signed-out state before the activity finishes. The three view models are built lazily and each
 * gets this activity as its view.
 */
package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bytedance.sdk.commonsdk.biz.proguard.db.DatabaseHolder
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.ClearCacheBindingAction as u
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.ClearCacheDialogInflater
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.f6.e1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.j2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.x0
import coil.request.ImageRequest
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.y0
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.VipTextStyler as z0
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ContextHolder
import com.bytedance.sdk.commonsdk.biz.proguard.ads.VipUtils
import com.lorvera.comicman.app.App
import com.lorvera.comicman.databinding.ActivitySetUpBinding
import com.lorvera.comicman.databinding.DialogLogoutBinding
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.model.bean.dto.DtoComicHistoryDao
import com.lorvera.comicman.mvvm.view.utils.ShanYanUtils
import com.lorvera.comicman.mvvm.viewmode.AutoBuyViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.MyLogoutViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.UserRefreshViewModelImpl
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.bean.Bean
import com.tencent.tauth.Tencent
import com.umeng.analytics.MobclickAgent
import java.lang.ref.WeakReference
import java.math.BigDecimal

/**
 * Of the callbacks overridden below, only W and X act on what they receive; s0, D and a have empty
 * bodies.
 */
class SetUpActivity : BaseActivity<ActivitySetUpBinding>(), e1,
    x0, j2 {
    /**
     * Holds the latest user from AppStore.userInfoLiveData, and null means signed out. onClick
     * checks it before opening SafeActivity, FeedbackActivity or SetUpEditActivity.
     */
    var userInfo: UserInfo? = null

    //绑定宿主并创建数据层
    val logoutViewModel by lazy {
        // ViewModelProvider returns the instance scoped to this activity, and apply wires it the
        // first time the lazy property is read. The context is kept through a WeakReference to the
        // base context, so the view model holds no strong reference to it.
        ViewModelProvider(this).get(
            MyLogoutViewModelImpl::class.java
        ).apply {
            val host: Any = this@SetUpActivity
            if (host is Activity) {
                contextReference = WeakReference(host.baseContext)
            } else if (host is Fragment) {
                contextReference = WeakReference(host.context)
            }
            lifecycleOwner = this@SetUpActivity
            view = this@SetUpActivity
            model = createModel()
        }
    }

    /**
     * Wired the same way as logoutViewModel, with this activity as the view it reports to.
     */
    val autoBuyViewModel by lazy {
        ViewModelProvider(this).get(
            AutoBuyViewModelImpl::class.java
        ).apply {
            val host: Any = this@SetUpActivity
            if (host is Activity) {
                contextReference = WeakReference(host.baseContext)
            } else if (host is Fragment) {
                contextReference = WeakReference(host.context)
            }
            lifecycleOwner = this@SetUpActivity
            view = this@SetUpActivity
            model = createModel()
        }
    }

    /**
     * Wired the same way; X calls n0 on it, so it is created no later than the first X callback.
     */
    val userRefreshViewModel by lazy {
        ViewModelProvider(this).get(
            UserRefreshViewModelImpl::class.java
        ).apply {
            val host: Any = this@SetUpActivity
            if (host is Activity) {
                contextReference = WeakReference(host.baseContext)
            } else if (host is Fragment) {
                contextReference = WeakReference(host.context)
            }
            lifecycleOwner = this@SetUpActivity
            view = this@SetUpActivity
            model = createModel()
        }
    }

    override fun createBinding(): ActivitySetUpBinding {
        return ActivitySetUpBinding.inflate(layoutInflater)
    }

    /**
     * Every listed view sends its taps to onClick, which dispatches on the view id.
     */
    override fun initView() {
        binding.apply {
            h.setOnClickListener(this@SetUpActivity)
            f.setOnClickListener(this@SetUpActivity)
            o.setOnClickListener(this@SetUpActivity)
            c.setOnClickListener(this@SetUpActivity)
            d.setOnClickListener(this@SetUpActivity)
            e.setOnClickListener(this@SetUpActivity)
            b.setOnClickListener(this@SetUpActivity)
            l.setOnClickListener(this@SetUpActivity)
        }
    }

    override fun initData() {
        //顶部留出状态栏高度
        val statusBarId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        binding.g.setPadding(
            0,
            if (statusBarId > 0) activity.resources.getDimensionPixelSize(statusBarId) else -1,
            0,
            0
        )
        setStatusBarDark(true)
        //监听用户数据变化
        AppStore.userInfoLiveData.observe(this) {
            // it.data is null when no user is stored, and also after W pushes its signed-out Bean;
            // in both cases the second branch below runs.
            userInfo = it.data
            if (userInfo != null) {
                val imageLoader = com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils.getRoundImageLoader(binding.i, "context")
                val requestBuilder = ImageRequest.Builder(binding.i.context)
                requestBuilder.data(userInfo?.thumb)
                com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils.loadRoundImage(
                    requestBuilder, binding.i, 2131493136, 2131493136, imageLoader
                )
                binding.m.text = userInfo?.username
                binding.n.text = "UID:${userInfo?.idnumber}"
                binding.n.visibility = View.VISIBLE
                // auto_buy is an Int flag: only 1 turns the switch on, and 0 or any other value
                // shows it off.
                binding.j.isChecked = userInfo?.auto_buy == 1
                // When signed in, o (which always starts login when tapped) is hidden and l (which
                // opens the logout dialog) is shown; the signed-out branch reverses both.
                binding.o.visibility = View.GONE
                binding.l.visibility = View.VISIBLE
            } else {
                //还原逻辑
                if (userInfo == null) {
                    binding.i.setImageResource(2131493136)
                    binding.m.text = getString(2131689969)?.let { text -> StringCodec.decodeWithSalt(text, "lf") } ?: ""
                    binding.n.text = ""
                    binding.n.visibility = View.GONE
                    binding.j.isChecked = false
                    binding.o.visibility = View.VISIBLE
                    binding.l.visibility = View.GONE
                }
            }
            // The listener is attached again on every emission, after isChecked has already been
            // assigned from auto_buy.
            binding.j.setOnCheckedChangeListener(y0(this))
        }
        // Runs once here; after this, the size is recomputed only inside the clear-cache callback.
        refreshCacheSize()
    }

    /**
     * Estimates the cache size from the JSON text of the matching history rows plus the saved
     * search-history string, not from file sizes. Example: 2048 JSON bytes plus 512 search bytes
     * make 2560 bytes, which is 2.5 KB and shows as "2.5KB". Example: 1,572,864 bytes make 1536
     * KB, which is at least 1024, so it is divided again and shows as "1.5MB".
     */
    fun refreshCacheSize() {
        var list = try {
            // session!! throws when DatabaseHolder has no session. The catch turns that, or any
            // query failure, into a null list.
            val queryBuilder = DatabaseHolder.session!!.dtoComicHistoryDao.queryBuilder()
            val uid = DtoComicHistoryDao.Properties.Uid
            //当前用户或未关联用户的记录
            queryBuilder.whereOr(uid.eq(AppStore.uid), uid.eq(""))
            //优先返回最近更新的
            queryBuilder.orderDesc(DtoComicHistoryDao.Properties.UpdateTime)
            queryBuilder.build().list()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            null
        }

        // If toJson yields null, the database part counts as 0 bytes.
        val cacheDbSize = JsonHelper.toJson(list)?.toByteArray()?.let { it.size.toLong() } ?: 0L
        // A missing preference falls back to an empty string, which counts as 0 bytes.
        val searchCacheSize = activity.getSharedPreferences("search_history", Context.MODE_PRIVATE)
            .getString("search_history", "")?.toByteArray()?.size?.toLong() ?: 0L
        val cacheSize = (cacheDbSize + searchCacheSize) * 1.0 / 1024f
        binding.k.text = if (cacheSize < 1024f) {
            val finalData = BigDecimal(cacheSize).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
            "${finalData}KB"
        } else {
            val finalData =
                BigDecimal(cacheSize / 1024).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
            "${finalData}MB"
        }
    }

    /**
     * Views c, e and f need a signed-in user. Without one, they start login through ShanYanUtils
     * instead of opening their page.
     */
    override fun onClick(v: View) {
        when (v.id) {
            com.lorvera.comicman.R.id.b -> {
                ActivityStack.startActivity(AboutActivity::class.java)
            }

            com.lorvera.comicman.R.id.c -> {
                if (userInfo != null) {
                    ActivityStack.startActivity(SafeActivity::class.java)
                } else {
                    ShanYanUtils.instance.openLoginAuth(activity)
                }
            }

            com.lorvera.comicman.R.id.d -> {
                // The prompt places the current text of k between two resource strings, so it
                // quotes whatever size was last computed.
                val message =
                    "${getString(2131689804)?.let { text -> StringCodec.decodeWithSalt(text, "lf") } ?: ""}${binding.k.text}${getString(2131689551)?.let { text -> StringCodec.decodeWithSalt(text, "lf") } ?: ""}"
                val fragment = com.bytedance.sdk.commonsdk.biz.proguard.x5.j.U(ClearCacheDialogInflater)
                // The lambda handed to u deletes every history row regardless of uid, wipes the
                // whole search_history file and posts event 113 on EventBus. It then recomputes
                // the size so that k reflects the emptied cache.
                fragment.setOnBinding(u(fragment, message, {
                    //清空数据库缓存
                    DatabaseHolder.session?.dtoComicHistoryDao?.deleteAll()
                    //清空搜索词
                    activity.getSharedPreferences("search_history", Context.MODE_PRIVATE)
                        .edit().clear().apply()
                    EventBus.getDefault().post(com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage(113, null))
                    //刷新缓存数据
                    refreshCacheSize()
                }, activity))
                fragment.showIfNotAdded(activity.supportFragmentManager)
            }

            com.lorvera.comicman.R.id.e -> {
                if (userInfo != null) {
                    ActivityStack.startActivity(FeedbackActivity::class.java)
                } else {
                    ShanYanUtils.instance.openLoginAuth(activity)
                }
            }

            com.lorvera.comicman.R.id.f -> {
                if (userInfo != null) {
                    ActivityStack.startActivity(SetUpEditActivity::class.java)
                } else {
                    ShanYanUtils.instance.openLoginAuth(activity)
                }
            }

            com.lorvera.comicman.R.id.h -> {
                finish()
            }

            com.lorvera.comicman.R.id.l -> {
                // In the logout dialog, c only dismisses it, while d dismisses it and then calls
                // logoutViewModel.i().
                val fragment = com.bytedance.sdk.commonsdk.biz.proguard.x5.j.U(DialogLogoutBinding::inflate)
                fragment.setOnBinding {
                    //手动管理的点击事件
                    it.c.setOnClickListener {
                        fragment.dismiss()
                    }
                    it.d.setOnClickListener {
                        fragment.dismiss()
                        logoutViewModel.i()
                    }
                    //判断VIP
                    if (VipUtils.isAnyVip()) {
                        it.e.visibility = View.VISIBLE
                        val context = ContextHolder.appContext.get()
                        // If ContextHolder.appContext holds no context, colour 0 is used instead
                        // of the resource colour.
                        it.b.setTextColor(
                            if (context != null) ContextCompat.getColor(context, 2131034196) else 0
                        )
                        val stringWithClickSpan = SpannableString("小主，您的账号是尊贵的vip哟，确定还要退出吗？")
                        z0("尊贵的vip").invoke(stringWithClickSpan)
                        it.b.apply {
                            val clickableSpans = stringWithClickSpan.getSpans(
                                0, stringWithClickSpan.length, ClickableSpan::class.java
                            )
                            // Link movement and a zero highlight colour are set only if the text
                            // ends up with a ClickableSpan. That way taps on the span reach it
                            // without a highlight flash.
                            if (clickableSpans.isNotEmpty()) {
                                highlightColor = 0
                                movementMethod = LinkMovementMethod.getInstance()
                            }
                            text = stringWithClickSpan
                        }
                    } else {
                        it.e.visibility = View.GONE
                        it.b.text = "确定要退出登录吗？"
                        val context = ContextHolder.appContext.get()
                        it.b.setTextColor(
                            if (context != null) ContextCompat.getColor(context, 2131034164) else 0
                        )
                    }
                }
                fragment.showIfNotAdded(supportFragmentManager)
            }

            com.lorvera.comicman.R.id.o -> {
                ShanYanUtils.instance.openLoginAuth(activity)
            }
        }
    }

    /**
     * s0, D and a are empty, so those results have no effect on this screen.
     */
    override fun s0(bean: Bean<String>) {
    }

    /**
     * Only code 200 signs out. It clears the userInfo preferences and AppStore's uid, user and
     * token, then sets a Bean with null data so that every observer of userInfoLiveData, this
     * activity included, switches to signed-out views. After that it posts event 107, ends the
     * Umeng profile and finishes. Any other code leaves all state as it was.
     */
    override fun W(bean: Bean<Any>) {
        if (bean.code == 200) {
            activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().apply()
            AppStore.uid = ""
            AppStore.userInfo = null
            AppStore.accessToken = null
            AppStore.userInfoLiveData.value = Bean<UserInfo>().apply {
                code = 200
                data = null
            }
            EventBus.getDefault().post(com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage(107, null))
            MobclickAgent.onProfileSignOff()
            //销毁当前页面
            finish()
        }
    }

    override fun X(bean: Bean<Any>) {
        // Any X callback, whatever its code or data, triggers n0 on the refresh view model.
        userRefreshViewModel.n0()
    }

    override fun D(bean: Bean<UserInfo>) {

    }

    override fun a(e: Throwable) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //转交QQ授权结果
        if (requestCode == 11101 || requestCode == 10103 || requestCode == 10104) Tencent.onActivityResultData(
            requestCode,
            resultCode,
            data,
            App.loginCallback
        )
        // super is called for every request code, after the three listed codes have been handed to
        // Tencent with App.loginCallback.
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        const val DEFAULT_CODE = 0
    }

}
