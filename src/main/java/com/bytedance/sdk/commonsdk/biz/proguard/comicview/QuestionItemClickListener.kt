package com.bytedance.sdk.commonsdk.biz.proguard.comicview

import android.os.Bundle
import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.lorvera.comicman.databinding.ItemQuestionChildBinding
import com.lorvera.comicman.mvvm.model.bean.Question
import com.lorvera.comicman.mvvm.view.activity.QuestionActivity as QuestionActivityvuD6XJYSagyWXVWFYXliiV7Juk3N7mxsLqolEVoWCne7Jm0BN9QIb6paGTw3zeoAx1QiXD0s7L0bMoc
import com.melvitix.tools.base.BaseRecyclerViewAdapter as BaseRecyclerViewAdapterFA83NohfNja00m1CaM5obooR70FNimYbU8QrfoM4vBZ20LJxIT3DctExFkAJKzUKtQBEHLx4121

//QuestionItemClickListener.kt
class QuestionItemClickListener: BaseRecyclerViewAdapterFA83NohfNja00m1CaM5obooR70FNimYbU8QrfoM4vBZ20LJxIT3DctExFkAJKzUKtQBEHLx4121.OnItemClickListener<ItemQuestionChildBinding, Question> {
    /**
     * Opens the question screen with the clicked Question stored as a Parcelable under "data". The
     * view, binding and position are not used.
     */
    override fun onItemClick(
        view: View?,
        binding: ItemQuestionChildBinding,
        data: Question,
        position: Int
    ) {
        ActivityStack.startActivity(QuestionActivityvuD6XJYSagyWXVWFYXliiV7Juk3N7mxsLqolEVoWCne7Jm0BN9QIb6paGTw3zeoAx1QiXD0s7L0bMoc::class.java, Bundle().apply {
            this.putParcelable("data",data)
        })
    }

}
