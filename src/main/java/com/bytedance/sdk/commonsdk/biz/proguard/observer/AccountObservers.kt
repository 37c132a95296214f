package com.bytedance.sdk.commonsdk.biz.proguard.observer

import androidx.lifecycle.Observer
import com.lorvera.comicman.mvvm.model.bean.AD
import com.lorvera.comicman.mvvm.model.bean.AppSetting
import com.lorvera.comicman.mvvm.model.bean.CouponStatus
import com.lorvera.comicman.mvvm.model.bean.QuestionType
import com.lorvera.comicman.mvvm.model.bean.VideoUnlockNum
import com.lorvera.comicman.mvvm.viewmode.AdvertisementContractImpl
import com.lorvera.comicman.mvvm.viewmode.AppSettingViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.QuestionViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.UserCouponStatusViewModelImpl
import com.melvitix.tools.bean.Bean

/** Hands a slot's ads to the viewmodel's screen. */
class LiveDataObserver(private val viewModel: AdvertisementContractImpl) : Observer<Bean<List<AD>>> {
    override fun onChanged(value: Bean<List<AD>>) {
        viewModel.view?.onAdvertisements(value)
    }
}

/** Hands the app settings to the viewmodel's screen. */
class AppSettingObserver(private val viewModel: AppSettingViewModelImpl) : Observer<Bean<AppSetting>> {
    override fun onChanged(value: Bean<AppSetting>) {
        viewModel.view?.onAppSetting(value)
    }
}

/** Hands the FAQ groups to the viewmodel's screen. */
class QuestionTypesObserver(private val viewModel: QuestionViewModelImpl) : Observer<Bean<List<QuestionType>>> {
    override fun onChanged(value: Bean<List<QuestionType>>) {
        viewModel.view?.showQuestionTypes(value)
    }
}

/** Hands the answer to useful / not useful to the viewmodel's screen. */
class SubmitResultObserver(private val viewModel: QuestionViewModelImpl) : Observer<Bean<Any>> {
    override fun onChanged(value: Bean<Any>) {
        viewModel.view?.showSubmitResult(value)
    }
}

/** Hands the voucher state to the viewmodel's screen. */
class CouponStatusObserver(private val viewModel: UserCouponStatusViewModelImpl) : Observer<Bean<CouponStatus>> {
    override fun onChanged(value: Bean<CouponStatus>) {
        viewModel.view?.onCouponStatus(value)
    }
}

/** Hands the reward-video unlocks left to the viewmodel's screen. */
class VideoUnlockObserver(private val viewModel: UserCouponStatusViewModelImpl) : Observer<Bean<VideoUnlockNum>> {
    override fun onChanged(value: Bean<VideoUnlockNum>) {
        viewModel.view?.onVideoUnlockNum(value)
    }
}
