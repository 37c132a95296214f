/*
 * Shows a centered promotional popup that loads a comic cover, shows itself on construction and
 * routes a tap on the cover area to a comic details or reading screen. Construction runs in order:
 * build the sheet, enqueue the cover image, attach the two ClickHandler instances, then show once
 * with a PageShow event. Every click logs a pageClick event with the common parameters, and the
 * destination depends on the bean's dumpType.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.common.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventParams
import com.bytedance.sdk.commonsdk.biz.proguard.request.ImageRequest
import com.bytedance.sdk.commonsdk.biz.proguard.popup.BottomSheet
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.lorvera.comicman.databinding.FloatRecommend1Binding
import com.lorvera.comicman.mvvm.model.bean.PopContentBean
import com.lorvera.comicman.mvvm.view.activity.ComicDetailsActivity
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity
import org.json.JSONObject

class FloatRecommendPop constructor(val context: Activity, private var popContentBean: PopContentBean) {
    /**
     * Assigned in the init block rather than at declaration, and binding is inflated first because
     * its initializer comes before init.
     */
    private var popupController: BottomSheet
    private val binding: FloatRecommend1Binding = FloatRecommend1Binding.inflate(context.layoutInflater)

    // index 0: close button, index 1: open the recommended comic
    private class ClickHandler(private val index: Int, private val owner: Any) : View.OnClickListener {
        override fun onClick(v: View) {
            when (this.index) {
                0 -> {
                    val pop = this.owner as FloatRecommendPop
                    // Close only hides the sheet, and no navigation happens.
                    pop.popupController.dismiss()
                    val map = LinkedHashMap<String, String>()
                    map["timeLimitPopClick"] = "close"
                    val json = JSONObject(map)
                    EventParams.appendCommonParams(json)
                    AppLog.onEventV3("pageClick", json)
                }

                1 -> {
                    val pop = this.owner as FloatRecommendPop
                    val bundle = Bundle()
                    val map = LinkedHashMap<String, String>()
                    // Logs the book id as the value, where the close button logs the fixed string
                    // close.
                    map["timeLimitPopClick"] = pop.popContentBean.bookId.toString()
                    val json = JSONObject(map)
                    EventParams.appendCommonParams(json)
                    AppLog.onEventV3("pageClick", json)
                    // A dumpType of 1 opens details keyed by id, and 2 opens the reader with
                    // comicId and chapterId. Any other value only logs the click, and this branch
                    // does not dismiss the popup itself.
                    when (pop.popContentBean.dumpType) {
                        1 ->{
                            bundle.putString("id", pop.popContentBean.bookId.toString())
                            ActivityStack.startActivity(ComicDetailsActivity::class.java, bundle
                            )
                        }
                        2 ->{
                            bundle.putString("comicId", pop.popContentBean.bookId.toString())
                            bundle.putString("chapterId", pop.popContentBean.chapterId.toString())
                            ActivityStack.startActivity(ComicReadActivity::class.java, bundle)
                        }
                    }

                }

                else -> throw NullPointerException()
            }
        }
    }
    init {

        this.popupController = BottomSheet(this.context, this.binding.root, 17)
        val bs = this.popupController
        bs.configure(true, false)
        bs.build()
        // Load the cover image into the icon view
        this.binding.ivIc.let { iv ->
            val cover = popContentBean.cover
            val imageLoader = MiscUtils.getImageLoader(iv, "context")
            // The request carries the cover as data and ivIc as target, and is handed to the
            // loader's queue rather than loaded inline.
            val builder = ImageRequest.Builder(iv.context)
            builder.data = cover
            builder.target(iv)
            imageLoader.enqueue(builder.build())
        }
        this.binding.ivClose.setOnClickListener(ClickHandler(0, this))
        this.binding.color.setOnClickListener(ClickHandler(1, this))
        val pb = this.popupController
        if (!pb.isShowing()) {
            pb.show()
            val map = mutableMapOf<String, String>("timeLimitPop" to "timeLimitPop")
            val json = JSONObject(map)
            EventParams.appendCommonParams(json)
            AppLog.onEventV3("PageShow", json)
        }
    }
}
