/*
 * Fetches app configuration and splash data through a ConfigRepository and publishes each result
 * to a LiveData that ConfigObserver or SplashObserver watches. provideRepository must run with a
 * lifecycleOwner for those observers to be attached, and the request methods assert that context,
 * model and view are present. Each request first checks for an active network: if there is one,
 * the repository observable runs on an IO thread and CallbackObserver delivers the result on the
 * main thread to a ResultCallback; if not, the callback fails at once and an EventBus message is
 * posted. getConfig also reports start and result events, with elapsed time, to AppLog and Umeng.
 */
package com.lorvera.comicman.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.api.ConfigRepository
import com.bytedance.sdk.commonsdk.biz.proguard.contract.AppSettingService
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ConfigContract
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ConfigView
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventParams
import com.bytedance.sdk.commonsdk.biz.proguard.observer.ConfigObserver
import com.bytedance.sdk.commonsdk.biz.proguard.observer.SplashObserver
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.lorvera.comicman.mvvm.model.bean.Config
import com.lorvera.comicman.mvvm.model.bean.SplashBean
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.LinkedHashMap

class ConfigContractImpl : BaseViewModel<ConfigView, AppSettingService>(),
    ConfigContract {
    /**
     * A value set here reaches ConfigObserver only if provideRepository attached it; otherwise the
     * LiveData just holds the value.
     */
    var configData = BaseLiveData<Bean<Config>>()
    var splashData = BaseLiveData<Bean<SplashBean>>()

    /**
     * When lifecycleOwner is null, the elvis returns the repository before either observe call, so
     * neither LiveData gets an observer. When it is non-null, both observers are bound to that
     * owner and stop receiving updates once it is destroyed.
     */
    override fun provideRepository(): BaseRepository {

        val repository = ConfigRepository()
        configData.observe(lifecycleOwner ?: return repository, ConfigObserver(this))
        splashData.observe(lifecycleOwner ?: return repository, SplashObserver(this))

        return repository
    }

    override fun getConfig() {

        // Start event: result and time stay null because there is no outcome or duration yet, and
        // LinkedHashMap keeps the keys in status, result, time order.
        val p = LinkedHashMap<String, String?>()
        p["status"]="start"
        p["result"]=null
        p["time"]=null
        val jo= JSONObject(p)
        EventParams.appendCommonParams(jo)
        AppLog.onEventV3("getConfig", jo)
        // Start timestamp for the elapsed time logged in both callbacks; for example, a reply 420
        // ms later is logged with time "420".
        val time = System.currentTimeMillis()

        val context = context!!

        val observable = model!!.getConfig()

        val observer = object : ResultCallback<Bean<Config>>() {
            override fun onSuccess(t: Bean<Config>) {
                val noUse = (System.currentTimeMillis() - time).toString()

                val p = LinkedHashMap<String, String?>()
                p["status"]="result"
                p["result"]="success"
                p["time"]=noUse
                val jo= JSONObject(p)
                EventParams.appendCommonParams(jo)
                AppLog.onEventV3("getConfig", jo)

                // The Umeng event needs an Activity context, so it is skipped when no activity is
                // on top of the stack.
                ActivityStack.getTopActivity()?.let {
                    MobclickAgent.onEventObject(
                        it, "Configfail",
                        hashMapOf(
                        "result" to "success",
                        "times" to noUse
                    ))
                }

                // LiveData setValue must run on the main thread, which observeOn(mainThread) below
                // guarantees for network results.
                configData.value = t
            }

            override fun onError(throwable: Throwable) {
                // The error is shown before anything is logged, and view must be attached at this
                // point because it is asserted non-null.
                view!!.showError(throwable)

                val noUse = (System.currentTimeMillis() - time).toString()

                val p = LinkedHashMap<String, String?>()
                p["status"]="result"
                p["result"]="fail"
                p["time"]=noUse
                val jo= JSONObject(p)
                EventParams.appendCommonParams(jo)
                AppLog.onEventV3("getConfig", jo)

                ActivityStack.getTopActivity()?.let {
                    MobclickAgent.onEventObject(
                        it, "Configfail",
                        hashMapOf(
                        "result" to "fail",
                        "times" to noUse,
                        "throwable" to throwable.toString()
                    ))
                }
            }
        }

        // activeNetworkInfo is null when no network is active, and the == true check below treats
        // that the same as an unavailable network.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo

        // Without a usable network, fail right away and broadcast code 99
        if (info?.isAvailable == true) {
            // The request runs on an IO thread and results come back on the main thread, passed
            // through CallbackObserver into the ResultCallback above.
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(observer))
        } else {
            // Here onError runs synchronously on the calling thread with a Throwable that has no
            // message, so the view's showError is called before the EventBus post.
            observer.onError(Throwable())
            EventBus.getDefault().post(EventMessage<Any>(99, null))
        }
    }


    /**
     * Uses the same network gate and threading as getConfig but sends no analytics events; a
     * success goes to splashData and from there to SplashObserver.
     */
    override fun loadSplash() {

        val context = context!!

        val observable = model!!.getSplash()

        val observer = object : ResultCallback<Bean<SplashBean>>() {
            override fun onSuccess(t: Bean<SplashBean>) {
                splashData.value = t
            }

            override fun onError(throwable: Throwable) {
                view!!.showError(throwable)
            }
        }

        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo

        if (info?.isAvailable == true) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(observer))
        } else {
            observer.onError(Throwable())
            EventBus.getDefault().post(EventMessage<Any>(99, null))
        }
    }
}
