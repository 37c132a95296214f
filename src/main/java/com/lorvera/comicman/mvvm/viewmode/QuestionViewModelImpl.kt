/*
 * Fetches the list of question types and submits an answer through the model, storing each
 * successful response in a LiveData whose observers are attached in provideRepository. Both
 * requests follow the same path: build the observable, check for a network, then subscribe so the
 * work starts on an I/O thread and the ResultCallback runs on the main thread. With no network,
 * the callback's onError runs at once and an EventMessage with code 99 is posted on the default
 * EventBus instead.
 */
package com.lorvera.comicman.mvvm.viewmode

import android.net.ConnectivityManager
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.contract.QuestionContract
import com.bytedance.sdk.commonsdk.biz.proguard.contract.QuestionModel
import com.bytedance.sdk.commonsdk.biz.proguard.contract.QuestionView
import com.bytedance.sdk.commonsdk.biz.proguard.api.QuestionRepository
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.observer.QuestionTypesObserver
import com.bytedance.sdk.commonsdk.biz.proguard.observer.SubmitResultObserver
import com.lorvera.comicman.mvvm.model.bean.QuestionType
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class QuestionViewModelImpl :
    BaseViewModel<QuestionView, QuestionModel>(),
    QuestionContract {

    /**
     * Only the onSuccess in loadQuestionTypes writes this.
     */
    val questionTypeList = BaseLiveData<Bean<List<QuestionType>>>()

    val submitResult = BaseLiveData<Bean<Any>>()

    override fun provideRepository(): BaseRepository {
        val repository = QuestionRepository()
        val typesObserver = QuestionTypesObserver(this)
        // If lifecycleOwner is null, no observer is attached, so values set later on these
        // LiveData reach no observer from this method.
        lifecycleOwner?.let {
            questionTypeList.observe(it,typesObserver)
        }
        val submitObserver = SubmitResultObserver(this)
        lifecycleOwner?.let {
            submitResult.observe(it,submitObserver)
        }
        return repository
    }

    override fun loadQuestionTypes() {
        // A null context or model throws here, before any request is built.
        val currentContext = context!!

        var mObservable =model!!.fetchQuestionTypes()

        val subscriber=object :ResultCallback<Bean<List<QuestionType>>>(){
            override fun onError(e: Throwable) {
                view?.onError(e)
                // This showState(-1) call runs on the no-network path too, and submitAnswer has no
                // equivalent.
                view?.showState(-1)
            }

            override fun onSuccess(t: Bean<List<QuestionType>>) {
                questionTypeList.value=t
            }
        }
        //判断是否有网络
        val networkInfo = (currentContext.getSystemService("connectivity") as ConnectivityManager).activeNetworkInfo
        // The observable already exists but is subscribed only when an active network reports
        // itself available.
        if (networkInfo != null && networkInfo.isAvailable) {

            // observeOn moves the callbacks to the main thread, and subscribeOn starts the
            // subscription on an I/O thread wherever it sits in the chain.
            mObservable.observeOn(AndroidSchedulers.mainThread())

                // 指定主线程

                .subscribeOn(Schedulers.io())

                // 指定io线程
                .subscribe(CallbackObserver(subscriber))
        }else{
            // This bare Throwable reaches the view synchronously on the caller's thread, before
            // the code-99 event is posted.
            subscriber.onError(Throwable())
            var message = EventMessage(99, null)
            EventBus.getDefault().post(message)
        }
    }

    /**
     * Both values, nulls included, go to postAnswer unchanged.
     */
    override fun submitAnswer(id: Int?,useful: Int?) {
        val currentContext = context!!
        var mObservable =model!!.postAnswer(id,useful)
        val subscriber=object :ResultCallback<Bean<Any>>(){
            override fun onError(e: Throwable) {
                view?.onError(e)
            }

            override fun onSuccess(t: Bean<Any>) {
                submitResult.value=t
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
