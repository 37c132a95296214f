/*
 * Shows one system message passed in as JSON. It reads the "data" extra, parses it into a
 * SystemMessage, and fills the avatar, title, icon, relative time and content views from it.
 * Content is shown as a SpannableString in which each listed highlight phrase is recolored. The
 * back button just closes the screen.
 */
package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.ads.ContextHolder
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils as a
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.util2.DateUtils
import com.bytedance.sdk.djx.djxsdk_core.R
import com.lorvera.comicman.databinding.ActivityMessageDetailsBinding
import com.lorvera.comicman.mvvm.model.bean.message.SystemMessage
import com.melvitix.tools.base.BaseActivity

class MessageDetailsActivity :
    BaseActivity<ActivityMessageDetailsBinding>() {

    override fun createBinding(): ActivityMessageDetailsBinding {
        return ActivityMessageDetailsBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.ivBack.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                this@MessageDetailsActivity.finish()
            }
        }
    }

    override fun initData() {
        // Push the title bar below the status bar
        val statusBarHeightId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the dimen is not found, which is why the id is checked with
        // > 0 before its pixel size is read.
        binding.fl.setPadding(
            0,
            if (statusBarHeightId > 0) activity.resources.getDimensionPixelSize(statusBarHeightId) else -1,
            0,
            0
        )
        setStatusBarDark(true)
        // With no extras or no "data" string, json is null and the whole let block is skipped, so
        // every view keeps its layout defaults.
        val json = intent.extras?.getString("data")
        json?.let {
            val message = JsonHelper.fromJson(it, SystemMessage::class.java)
            val riv = binding.riv
            val avatar = message!!.avatar
            val avatarLoader = a.getRoundImageLoader(riv, "context")
            // Both images use Coil request builders. The avatar builder is handed to
            // loadRoundImage with def_img12 given twice, while the icon request below targets its
            // view directly and is enqueued by this file itself.
            val avatarRequest = coil.request.ImageRequest.Builder(riv.context)
            avatarRequest.data(avatar)
            a.loadRoundImage(avatarRequest, riv, R.mipmap.def_img12, R.mipmap.def_img12, avatarLoader)
            binding.tvName.text = message.title
            val ivOfficial = binding.ivOfficial
            val icon = message.icon
            val iconLoader = a.getImageLoader(ivOfficial, "context")
            val iconRequest = coil.request.ImageRequest.Builder(ivOfficial.context)
            iconRequest.data(icon)
            iconRequest.target(ivOfficial)
            iconLoader.enqueue(iconRequest.build())
            binding.tvTime.text = DateUtils.formatRelativeTime(message.time)
            val spannableString = SpannableString(message.content)
            // indexOf stops at the first match, so only the first occurrence of each highlight is
            // colored, and a phrase missing from the content gives -1 and is skipped. For example,
            // content "Read chapter 5 now" with highlight "chapter 5" gives start 5 and end 14,
            // with the end exclusive.
            message.highlights?.forEach { highlight ->
                val startWord = message.content?.indexOf(highlight)
                startWord?.let {
                    if (it >= 0) {
                        // Color comes from the application-wide context holder
                        val appContext = ContextHolder.appContext.get()
                        val color = if (appContext != null) ContextCompat.getColor(appContext, R.color.color_yellow) else 0
                        val endWord = it + highlight.length
                        spannableString.setSpan(
                            ForegroundColorSpan(color),
                            it, endWord, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
            binding.tvContent.text = spannableString
        }
    }
}
