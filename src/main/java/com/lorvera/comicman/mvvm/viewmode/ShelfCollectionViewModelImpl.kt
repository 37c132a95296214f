/*
 * Loads a page of followed items and sends an unfollow request, passing each successful response
 * to a LiveData whose observer forwards it to the view through onFollowsLoaded or
 * onUnfollowResult. provideRepository creates both LiveData fields and attaches their observers,
 * so it must run before either request succeeds. Each request checks for a network and then
 * subscribes so the work starts on an I/O thread and the callback runs on the main thread. With no
 * network, the ResultCallback receives an error at once and an EventMessage with code 99 is
 * posted.
 */
package com.lorvera.comicman.mvvm.viewmode

import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ShelfCollectionContract
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ShelfCollectionModel
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ShelfCollectionView
import com.bytedance.sdk.commonsdk.biz.proguard.api.ShelfCollectionRepository
import org.greenrobot.eventbus.EventBus
import com.lorvera.comicman.mvvm.model.bean.Page
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ShelfCollectionViewModelImpl :
    BaseViewModel<ShelfCollectionView, ShelfCollectionModel>(),
    ShelfCollectionContract {
    
    /**
     * Both fields are set only in provideRepository, so reading one earlier, as onSuccess would,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var unfollowList:BaseLiveData<Bean<String>>
    lateinit var getFollows:BaseLiveData<Bean<Page>>
    
    override fun provideRepository(): BaseRepository {
        getFollows=BaseLiveData()
        // With !!, a null lifecycle owner throws here, so the LiveData is never left without an
        // observer.
        lifecycleOwner!!.let {
            getFollows.observe(it,object : Observer<Bean<Page>>{
                override fun onChanged(o: Bean<Page>) {
                    view?.onFollowsLoaded(o)
                }
            })
           
        }
        unfollowList = BaseLiveData()
        lifecycleOwner!!.let {
            unfollowList.observe(it,object : Observer<Bean<String>>{
                override fun onChanged(o: Bean<String>) {
                    view?.onUnfollowResult(o)
                }
            })

        }
        // Each call replaces both LiveData fields, so observers attached in an earlier call stay
        // on the old instances, which nothing writes to after that.
        return ShelfCollectionRepository()
    }

    /**
     * The string goes to postUnfollow as one value, and nothing here splits or checks it.
     */
    override fun loadUnfollowList(word_ids:String) {
        val currentContext = context!!
        var mObservable =model!!.postUnfollow(word_ids)
        val subscriber=object :ResultCallback<Bean<String>>(){
            override fun onError(e: Throwable) {
                view?.onError(e)
            }

            override fun onSuccess(bean: Bean<String>) {
                unfollowList.value=bean
            }
        }
        //判断是否有网络
        val networkInfo = (currentContext.getSystemService("connectivity") as ConnectivityManager).activeNetworkInfo
        // Without an available active network, the observable built above is never subscribed.
        if (networkInfo != null && networkInfo.isAvailable) {

            // Callbacks return on the main thread, where the LiveData value is set, and
            // subscribeOn starts the request on an I/O thread regardless of its place in the
            // chain.
            mObservable.observeOn(AndroidSchedulers.mainThread())

                // 指定主线程

                .subscribeOn(Schedulers.io())

                // 指定io线程
                .subscribe(CallbackObserver(subscriber))
        }else{
            // The error reaches view.onError synchronously on the caller's thread, before the
            // code-99 event is posted.
            subscriber.onError(Throwable())
            var message = EventMessage(99, null)
            EventBus.getDefault().post(message)
        }
    }

    /**
     * page and limit are passed to fetchFollows as given, with no bounds checked here.
     */
    override fun loadFollows(page:Int, limit:Int) {
        val currentContext = context!!
        var mObservable =model!!.fetchFollows(page,limit)
        val subscriber=object :ResultCallback<Bean<Page>>(){
            override fun onError(e: Throwable) {
                view?.onError(e)
            }

            override fun onSuccess(t: Bean<Page>) {
                getFollows.value=t
            }
        }
        //判断是否有网络
        val networkInfo = (currentContext.getSystemService("connectivity") as ConnectivityManager).activeNetworkInfo
        if (networkInfo != null && networkInfo.isAvailable) {

            mObservable.observeOn(AndroidSchedulers.mainThread())

                // 指定主线程

                .subscribeOn(Schedulers.io())

                // 指定io线程
                .subscribe(CallbackObserver(subscriber))
        }else{
            subscriber.onError(Throwable())
            var message = EventMessage(99, null)
            EventBus.getDefault().post(message)
        }
    }
}
