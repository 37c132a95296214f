package com.bytedance.sdk.commonsdk.biz.proguard.l6

import android.os.Bundle
import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.lorvera.comicman.mvvm.model.bean.dto.convert.DownloadComicBean
import com.lorvera.comicman.mvvm.view.activity.DownloadComicReadActivity

/** A tap on a downloaded chapter: the offline reader with the chapter as JSON (DATA). */
class a(private val item: DownloadComicBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        val bundle = Bundle()
        bundle.putString("DATA", JsonHelper.toJson(item))
        ActivityStack.startActivity(DownloadComicReadActivity::class.java, bundle)
    }
}
