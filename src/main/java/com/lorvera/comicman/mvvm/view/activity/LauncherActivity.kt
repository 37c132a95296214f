/*
 * Serves as the launch screen: it requests the remote config and, when no splash image URL is
 * cached, the splash data, then prunes old reading history. The lazily built config view model
 * reports back through this activity's ConfigView callbacks. showSplash shows and caches the
 * splash image. showConfig caches the config in preferences and AppStore, clears dynamic shortcuts
 * and opens SplashRotationV2Activity. showError opens the same screen and then shows a toast. When
 * AppStore.shortcut is non-empty, a different theme is applied and the logo, name and background
 * are hidden.
 */
package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.db.DatabaseHolder
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import android.app.Activity
import android.content.Context
import android.content.pm.ShortcutManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.util.ToastHolder
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ConfigView
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ContextHolder
import com.bytedance.sdk.commonsdk.biz.proguard.ads.EventTracker
import com.bytedance.sdk.commonsdk.biz.proguard.ads.IpLocator
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ActivityLauncherBinding
import com.lorvera.comicman.mvvm.model.bean.Config
import com.lorvera.comicman.mvvm.model.bean.SplashBean
import com.lorvera.comicman.mvvm.model.bean.dto.DtoComicHistory
import com.lorvera.comicman.mvvm.model.bean.dto.DtoComicHistoryDao
import com.lorvera.comicman.mvvm.viewmode.ConfigContractImpl
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.bean.Bean
import java.lang.ref.WeakReference

/**
 * 启动页面
 */
class LauncherActivity : BaseActivity<ActivityLauncherBinding>(), ConfigView {

    /**
     * Built on first use, which is loadSplash in onCreate or getConfig in initData. It wires the
     * view model's context, lifecycle owner, callback view and model before returning it. Since
     * this is an Activity, only the first branch runs, holding the base context weakly.
     */
    private val configModel by lazy {
        val viewModel = ViewModelProvider(this).get(
            ConfigContractImpl::class.java
        )
        //绑定ViewModel的上下文、宿主与模型
        val owner: Any = this
        if (owner is Activity) {
            viewModel.contextRef = WeakReference(owner.baseContext)
        } else if (owner is Fragment) {
            viewModel.contextRef = WeakReference(owner.context)
        }
        viewModel.lifecycleOwner = this
        viewModel.view = this
        viewModel.model = viewModel.createModel()
        viewModel
    }

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

    override fun initView() {

    }

    override fun createBinding(): ActivityLauncherBinding {
        return ActivityLauncherBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate, because a theme set after views exist does not
        // restyle them.
        if (AppStore.shortcut.isNotEmpty())
            setTheme(2131755263)
        super.onCreate(savedInstanceState)
        // A stored URL means an earlier showSplash succeeded, so the request is skipped. The
        // cached URL is not displayed here.
        var s = activity.getSharedPreferences("splashImg", Context.MODE_PRIVATE)
            .getString("splashImg", "");
        if (s.isNullOrEmpty()) {
            configModel.loadSplash()
        }

        //不显示LOGO与名称
        if (AppStore.shortcut.isNotEmpty()) {
            binding.ivLogo.visibility = View.GONE
            binding.tvName.visibility = View.GONE
            val context = ContextHolder.appContext.get()
            binding.root.setBackgroundColor(
                if (context != null) ContextCompat.getColor(context, R.color.transparent) else 0
            )
        }
    }

    override fun initData() {
        // The result arrives asynchronously in showConfig, or in showError on failure.
        configModel.getConfig()
        val hotAb = activity.getSharedPreferences("hot_ab", Context.MODE_PRIVATE).getInt("hot_ab", 0)
        val recommendAb = activity.getSharedPreferences("recommend_ab", Context.MODE_PRIVATE).getInt("recommend_ab", 0)
        EventTracker.reportPageShow("launcherShow")

        //清理历史记录 不得超过200条
        var list: List<DtoComicHistory>? = null
        // Loads history rows for the current uid or an empty uid, newest UpdateTime first. Any
        // failure, including a null session, leaves list null and skips pruning.
        try {
            val queryBuilder = DatabaseHolder.session!!.dtoComicHistoryDao.queryBuilder()
            queryBuilder.where(
                queryBuilder.or(
                    DtoComicHistoryDao.Properties.Uid.eq(AppStore.uid),
                    DtoComicHistoryDao.Properties.Uid.eq("")
                )
            )
            queryBuilder.orderDesc(DtoComicHistoryDao.Properties.UpdateTime)
            list = queryBuilder.build().list()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Keeps the newest 200 rows. With 250 rows, indices 249 down to 200 are collected, so 50
        // ids are deleted and indices 0–199 remain.
        if (list != null && list.size > 200) {
            val deleteIds: MutableList<Long> = ArrayList<Long>()
            for (i in list.indices.reversed()) {
                if (i < 200) break
                val dtoComicHistory2 = list.get(i)
                deleteIds.add(dtoComicHistory2.id)
            }
            if (deleteIds.size > 0) {
                // A null session makes the !! throw, which the catch swallows, so deletion is
                // silently skipped.
                val dao = DatabaseHolder.session?.dtoComicHistoryDao
                try {
                    dao!!.deleteByKeyInTx(deleteIds)
                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }
        }

        binding.tvName.text = getString(R.string.app_name)
    }

    /**
     * Even on failure the app moves on to SplashRotationV2Activity. One shared Toast in
     * ToastHolder is reused and given the application context, so it does not hold this activity.
     */
    override fun showError(e: Throwable) {
        ActivityStack.startActivity(SplashRotationV2Activity::class.java)
        finish()
        val message = "获取漫画内容失败，建议尝试重启APP！"
        val context = activity
        if (context != null && message != "") {
            if (ToastHolder.toast == null) {
                ToastHolder.toast = Toast.makeText(context.applicationContext, message, Toast.LENGTH_LONG)
            }
            ToastHolder.toast?.duration = Toast.LENGTH_LONG
            ToastHolder.toast?.setText(message)
            ToastHolder.toast?.show()
        }
    }

    /**
     * Only code 200 with non-null data proceeds. Otherwise nothing happens and this screen stays
     * open.
     */
    override fun showConfig(bean: Bean<Config>) {
        if (bean.code == 200 && bean.data != null) {
            bean.data!!.let { config ->
                //缓存配置
                JsonHelper.toJson(config)?.let { it1 ->
                    activity.getSharedPreferences("config", Context.MODE_PRIVATE)
                        .edit().putString("config", it1).apply()
                }
                AppStore.config = config

                //记录友盟初始化状态
                if (activity.getSharedPreferences("UmInitStatus", Context.MODE_PRIVATE).getInt("UmInitStatus", 0) == 0) {
                    activity.getSharedPreferences("UmInitStatus", Context.MODE_PRIVATE).edit()
                        .putInt("UmInitStatus", if (AppStore.config.isInitYM) 1 else 2).apply()
                }
                Thread(IpLocator {}).start()
                // Dynamic shortcuts exist from API 25. All current ones are disabled and then
                // removed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    val shortcutManager = activity.getSystemService(ShortcutManager::class.java)
                    val ids = ArrayList<String>()
                    for (info in shortcutManager!!.dynamicShortcuts) {
                        val id = info.id
                        ids.add(id)
                    }
                    shortcutManager.disableShortcuts(ids)
                    shortcutManager.removeDynamicShortcuts(ids)
                }
                // The next screen is started before this one finishes, so the task is never left
                // empty.
                ActivityStack.startActivity(
                    SplashRotationV2Activity::class.java
                )
                finish()
            }
        }
    }

    /**
     * The image loads asynchronously through Coil into ivSplash. The URL is saved under splashImg;
     * a null URL passed to putString removes the key, so the request repeats on the next launch.
     */
    override fun showSplash(bean: Bean<SplashBean>) {
        if (bean.code == 200) {
            binding.ivSplash.visibility = View.VISIBLE
            val loader = coil.Coil.imageLoader(binding.ivSplash.context)
            val builder = coil.request.ImageRequest.Builder(binding.ivSplash.context)
            builder.data(bean.data?.img)
            builder.target(binding.ivSplash)
            loader.enqueue(builder.build())
            activity.getSharedPreferences(
                "splashImg",
                Context.MODE_PRIVATE
            )
                .edit().putString("splashImg", bean.data?.img?.toString()).apply()
        }
    }

    override fun onClick(v: View?) {

    }

}
