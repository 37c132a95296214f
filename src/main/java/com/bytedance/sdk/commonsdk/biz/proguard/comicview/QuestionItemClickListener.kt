/*
 * Opens QuestionActivity through ActivityStack for a tapped question item, handing over the tapped
 * Question.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicview

import android.os.Bundle
import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.lorvera.comicman.databinding.ItemQuestionChildBinding
import com.lorvera.comicman.mvvm.model.bean.Question
import com.lorvera.comicman.mvvm.view.activity.QuestionActivity
import com.melvitix.tools.base.BaseRecyclerViewAdapter
//QuestionItemClickListener.kt
class QuestionItemClickListener: BaseRecyclerViewAdapter.OnItemClickListener<ItemQuestionChildBinding, Question> {
    override fun onItemClick(
        view: View?,
        binding: ItemQuestionChildBinding,
        data: Question,
        position: Int
    ) {
        // The Question travels as a Parcelable under the key "data", so the receiving screen has
        // to read it with that same key.
        ActivityStack.startActivity(QuestionActivity::class.java, Bundle().apply {
            this.putParcelable("data",data)
        })
    }

}
