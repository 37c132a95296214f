/*
 * Handles a tap on a recommend block. It puts the recommend's title and id into a Bundle under the
 * keys "title" and "id", then passes that Bundle and RecommendListActivity to
 * ActivityStack.startActivity.
 */
package com.lorvera.comicman.mvvm.view.adapter.homeviewholder

import android.os.Bundle
import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.lorvera.comicman.mvvm.model.bean.Recommend
import com.lorvera.comicman.mvvm.view.activity.RecommendListActivity

class HomeRecommendClickListener(private val recommend: Recommend) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The tapped view v is ignored. Every click sends the same recommend that was captured
        // when the listener was built.
        Bundle().apply {
            putString("title", recommend.title)
            putString("id", recommend.id)
        }.run {
            ActivityStack.startActivity(
                RecommendListActivity::class.java,
                this)
        }
    }
}
