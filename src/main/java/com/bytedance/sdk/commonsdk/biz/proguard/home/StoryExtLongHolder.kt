/*
 * Binds a purchasable item row showing a name, a price and a struck-through old price, with a
 * button that logs a click event and opens JointMemberActivity. bind resolves and checks each
 * child view, and bindData fills the texts from the current PayItem.storyExt. Every row's button
 * shares one stateless listener held in a companion object.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.home

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventParams
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseBindingHolder
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.bytedance.sdk.djx.djxsdk_core.R
import com.lorvera.comicman.databinding.ItemEtoryExtLongBinding
import com.lorvera.comicman.mvvm.model.bean.PayItem
import com.lorvera.comicman.mvvm.view.activity.JointMemberActivity
import org.json.JSONObject

/**
 * The holder starts with null data, so bindData must cope with data being absent until it is
 * supplied.
 */
class StoryExtLongHolder protected constructor() :
    BaseBindingHolder<ItemEtoryExtLongBinding, PayItem.storyExt>(null) {
    override val layoutId: Int
        get() = 0

    override fun bind(view: View): ItemEtoryExtLongBinding {
        // 逐个查找必需的子视图，缺失时抛出异常
        var id = 2131230830
        val btn = view.findViewById<View>(2131230830)
        if (btn != null) {
            val root = view as ConstraintLayout
            id = 2131231257
            val group = view.findViewById<Group>(2131231257)
            if (group != null) {
                id = 2131231273
                val guideline = view.findViewById<Guideline>(2131231273)
                if (guideline != null) {
                    id = 2131231331
                    val image = view.findViewById<ImageView>(2131231331)
                    if (image != null) {
                        id = 2131232121
                        val name = view.findViewById<TextView>(2131232121)
                        if (name != null) {
                            id = 2131232168
                            val price = view.findViewById<TextView>(2131232168)
                            if (price != null) {
                                id = 2131232313
                                val text = view.findViewById<TextView>(2131232313)
                                if (text != null) {
                                    id = R.id.tv_tag
                                    val tvTag = view.findViewById<TextView>(R.id.tv_tag)
                                    if (tvTag != null) {
                                        id = 2131232561
                                        val tvTime = view.findViewById<TextView>(2131232561)
                                        if (tvTime != null) {
                                            id = 2131232594
                                            val extraView = view.findViewById<View>(2131232594)
                                            if (extraView != null) {
                                                return ItemEtoryExtLongBinding(
                                                    root,
                                                    btn, root, group, guideline, image, name, price, text,
                                                    tvTag, tvTime, extraView
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    public override fun bindData() {
        // With null data both name and price receive null, which leaves the TextViews empty.
        binding.name.text = data?.name
        binding.price.text = data?.price
        // The old price is struck through over its whole length and shown in tvTime; a null old
        // price becomes an empty string, giving a span over zero characters.
        val textSpan = SpannableString(data?.old_price ?: "")
//                Set style
        textSpan.setSpan(
            StrikethroughSpan(), 0, textSpan.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        binding.tvTime.text = textSpan
        // One shared instance serves every row because the click handler reads nothing from the
        // item.
        binding.btn.setOnClickListener(ExtLongClickListener.instance)
    }

    class ExtLongClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // The event properties come from MiscUtils.doublePairMap. They are wrapped in a
            // JSONObject and given the common parameters, then sent as a pageClick event before
            // navigation starts.
            val map=MiscUtils.doublePairMap("vipPayClick","page","vipBookRights","button","vipPayClick","vipPayClick","vipBookRights","vipBookRights",)
            val json= JSONObject(map)
            EventParams.appendCommonParams(json)
            AppLog.onEventV3("pageClick", json)
            ActivityStack.startActivity(
                JointMemberActivity::class.java,
                Bundle().apply {
                    // The pay extra carries the same vipBookRights tag that appears in the logged
                    // event.
                    putString("pay", "vipBookRights")
                }
            )
        }

        companion object {
            val instance=ExtLongClickListener()
        }
    }

}
