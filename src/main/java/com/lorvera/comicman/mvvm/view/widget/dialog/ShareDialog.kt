/*
 * Shows a horizontal list of six share entries inside the bottomSheet object and carries out the
 * share for the entry the user taps. The init block inflates DialogShareBinding, passes its root
 * to bottomSheet, wires a horizontal RecyclerView to the inner adapter and fills it with ShareItem
 * entries in a fixed order. Taps come back through the adapter's click listener, which picks title
 * and summary text by list position and then sends shareTitle, shareSummary, shareUrl and imageUrl
 * to the matching target. The four share fields are mutable state shared by every click, so each
 * branch rewrites the text fields before they are read.
 */
package com.lorvera.comicman.mvvm.view.widget.dialog

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.lorvera.comicman.app.App
import com.lorvera.comicman.databinding.DialogShareBinding
import com.lorvera.comicman.databinding.ItemDialogShareBinding
import com.qq.e.R
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class ShareDialog(val activity: Activity) {
    val binding: DialogShareBinding
    val bottomSheet: com.bytedance.sdk.commonsdk.biz.proguard.h7.b
    val adapter: ShareDialogViewAdapter



    /**
     * Starts empty, is replaced by the app_name string in init, and is then overwritten on every
     * tap at positions 0 to 5.
     */
    var shareTitle = ""
    var shareSummary = "这个漫画太有意思了,一起来看吧~"
    /**
     * shareUrl and imageUrl are never reassigned in this class. Every sharing path reads shareUrl,
     * while only positions 2 and 3 read imageUrl.
     */
    var shareUrl = "https://api.sharesite.example/html/share"
    var imageUrl = "https://api.sharesite.example/icon/logo_320_320.png"

    inner class ShareItem(var iconRes: Int, var label: String)

    inner class ShareDialogViewAdapter(context: Context) :
        BaseRecyclerViewAdapter<ItemDialogShareBinding, ShareItem?>(context) {
        override fun inflateBinding(
            inflater: LayoutInflater,
            parent: ViewGroup,
            attachToRoot: Boolean
        ): ItemDialogShareBinding {
            // Inflating with attachToRoot false returns the item view itself instead of the
            // parent, so ItemDialogShareBinding.bind receives the item root. The manual addView
            // below still honours an attach request.
            val view = inflater.inflate(R.layout.item_dialog_share, parent, false)
            if (attachToRoot) {
                parent.addView(view)
            }
            return ItemDialogShareBinding.bind(view)
        }

        override fun createBinding(view: View): ItemDialogShareBinding {
            return ItemDialogShareBinding.bind(view)
        }

        override fun bindItem(binding: ItemDialogShareBinding, item: ShareItem?, position: Int) {
            if (item != null) {
                // Load the item's icon resource into the image view
                val imageView = binding.iv
                val imageLoader = com.bytedance.sdk.commonsdk.biz.proguard.y0.a.a(imageView.context)
                val request = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(imageView.context)
                request.c_3 = item.iconRes
                com.bytedance.sdk.commonsdk.biz.proguard.a3.a.V(request, imageView, imageLoader)
            }
            // A null item still gets a cleared label and a click listener, so the listener can
            // receive a null item.
            binding.tv.text = item?.label ?: ""

            // Passes the adapter position through, and the dialog's when block uses that position
            // to choose the share target.
            binding.container.setOnClickListener {
                onItemClickListener?.onItemClick(it, binding, item, position)
            }
        }
    }

    init {
        shareTitle = activity.resources.getString(R.string.app_name)
        val binding1 = DialogShareBinding.inflate(LayoutInflater.from(activity))
        this.binding = binding1
        val bottomSheet1 = com.bytedance.sdk.commonsdk.biz.proguard.h7.b(activity, binding1.root, Gravity.BOTTOM)
        bottomSheet1.e(true, false)
        bottomSheet1.a()
        this.bottomSheet = bottomSheet1
        this.adapter = ShareDialogViewAdapter(activity)
        val linearLayoutManager = LinearLayoutManager(activity)
        // Horizontal orientation lays the six entries out in one scrolling row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        binding1.rv.setLayoutManager(linearLayoutManager)
        binding1.rv.setAdapter(adapter)
        // The order of these entries fixes their positions 0 to 5. The click handler matches on
        // positions, not labels, so reordering or inserting entries changes which action each icon
        // runs.
        val shareItemList = ArrayList<ShareItem>()
        shareItemList.add(ShareItem(R.mipmap.ic_wx, "微信"))
        shareItemList.add(ShareItem(R.mipmap.ic_wx_fc, "朋友圈"))
        shareItemList.add(ShareItem(R.mipmap.ic_qq, "QQ"))
        shareItemList.add(ShareItem(R.mipmap.ic_qq_kj, "QQ空间"))
        shareItemList.add(ShareItem(R.mipmap.ic_copy_url, "复制链接"))
        shareItemList.add(ShareItem(R.mipmap.ic_more, "更多"))
        adapter.setItems(shareItemList)
        adapter.onItemClickListener = object :
            BaseRecyclerViewAdapter.OnItemClickListener<ItemDialogShareBinding, ShareItem?> {
            override fun onItemClick(
                view: View?,
                binding: ItemDialogShareBinding,
                item: ShareItem?,
                position: Int
            ) {
                // Each case rewrites both title and summary, so text from an earlier tap never
                // reaches a later share. Position 4 clears both because only shareUrl is copied.
                when (position) {
                    0 -> {
                        shareTitle = "OMG！发现个超棒的漫画软件，盘它！"
                        shareSummary = "免费看漫画，还送超多金币，漫画福利已到，赶紧点击下载吧！"

                    }

                    1 -> {
                        shareTitle = "春风十里不如你，也不如" + activity.resources.getString(R.string.app_name) + "App"
                        shareSummary = "金币免费领，畅读海量精彩漫画，漫画迷必备的看漫神器！"

                    }

                    2 -> {
                        shareTitle = "后来遇见它，陪我春秋冬夏~"
                        shareSummary = "最棒的东西总是在最合适的时间展示到你的面前，比如" + activity.resources
                            .getString(R.string.app_name) + "App~"

                    }

                    3 -> {
                        shareTitle = "今晚月色真美，" + activity.resources
                            .getString(R.string.app_name) + "也温柔~"
                        shareSummary = "好看的漫画不千篇一律，有趣的灵魂也万里挑一，一切尽在" + activity.resources
                            .getString(R.string.app_name) + "！"

                    }

                    4 -> {
                        shareTitle = ""
                        shareSummary = ""
                    }

                    5 -> {
                        shareTitle = "OMG！发现个超棒的漫画软件，盘它！"
                        shareSummary = ""
                    }

                    else -> {}
                }

                // Both paths send the same title, summary and targetUrl keys. They differ only in
                // how imageUrl is passed and which share call runs.
                if (position == 2 || position == 3) {
                    val params = Bundle()
                    params.putString("title", shareTitle)
                    params.putString("summary", shareSummary)
                    params.putString("targetUrl", shareUrl)
                    if (position == 2) {
                        params.putString("imageUrl", imageUrl)
                        // App.tencent must already be set, because the !! operator throws a
                        // NullPointerException when it is null.
                        App.tencent!!.shareToQQ(activity, params, App.loginCallback)
                    } else if (position == 3) {
                        // shareToQzone receives imageUrl as a string list, here a one-element list
                        // built from imageUrl, whereas shareToQQ takes a single string.
                        params.putStringArrayList(
                            "imageUrl",
                            ArrayList(setOf(imageUrl))
                        )
                        App.tencent!!.shareToQzone(activity, params, App.loginCallback)
                    }
                } else if (position == 4) {
                    // 获取剪贴板管理器：
                    val cm =
                        activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // 创建普通字符型ClipData
                    val mClipData = ClipData.newPlainText("Label", shareUrl)
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData)
                    ToastHelper.showInfoToast(
                        activity,
                        "复制成功，快去分享给小伙伴一起快乐吧！"
                    )
                } else if (position == 5) {
                    // The text is shareTitle, one space, then shareUrl, for example the position 5
                    // title followed by the default share link. The summary is not included.
                    val intent = Intent()
                    intent.action = Intent.ACTION_SEND
                    // type是：文本
                    intent.putExtra(
                        Intent.EXTRA_TEXT,
                        shareTitle + " " + shareUrl
                    )
                    intent.type = "text/plain"
                    //Intent.createChooser：分享文本到不同的app
                    activity.startActivity(Intent.createChooser(intent, "分享到"))
                }
                // Runs after every branch, including positions outside 0 to 5 that fall into the
                // empty else case.
                bottomSheet.b()
            }
        }
    }


}
