/*
 * Shows a downloaded comic as a scrolling list of images, with top and bottom bars, a brightness
 * panel, a page-progress panel and a night-mode overlay laid over it. initData reads the comic
 * from the "DATA" extra as JSON and gives its content to the image adapter. It also restores
 * brightness mode, brightness level and night mode from shared preferences. While the list
 * scrolls, DownloadComicReadScrollListener calls updateProgress with the first visible position,
 * which sets currentContent and syncs the page counter. Releasing a drag on the progress control
 * scrolls to the chapter's start position plus the chosen page.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar

import androidx.recyclerview.widget.LinearLayoutManager

import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.b0
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.c0
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.bytedance.sdk.commonsdk.biz.proguard.y
import com.lorvera.comicman.databinding.ActivityDownloadComicReadBinding
import com.lorvera.comicman.mvvm.model.bean.ChapterDetails
import com.lorvera.comicman.mvvm.model.bean.dto.convert.DownloadComicBean
import com.lorvera.comicman.mvvm.view.adapter.download.DownloadComicImageViewAdapter
import com.melvitix.tools.base.BaseActivity

class DownloadComicReadActivity : BaseActivity<ActivityDownloadComicReadBinding>() {
    /**
     * hideBars animates only while this is true, then sets it to false, so repeated calls do
     * nothing.
     */
    var barsVisible: Boolean = true
    /**
     * Range 0 to 255, matching the max set on binding.o. Dividing by 255 gives the window
     * brightness, so 128 becomes about 0.502.
     */
    var brightness: Int = 0
    /**
     * Zero-based page within the current chapter, taken from the latest drag. It is added to the
     * chapter's start position when the drag ends.
     */
    var seekProgress: Int = 0
    /**
     * A value of 0 selects one icon and any other value selects the other. Only 1 applies the
     * stored brightness to the window.
     */
    var brightnessMode: Int = 0
    /**
     * Id of the chapter for the item last reported to updateProgress.
     */
    var currentId: String? = ""
    var brightnessShown: Boolean = false
    var nightMode: Boolean = false
    var downloadComic: DownloadComicBean? = null
    var progressShown: Boolean = false
    /**
     * Read from the launch extras in onCreate. When true, the same transition pair is used both on
     * opening and in finish.
     */
    var fade: Boolean = false
    var lastPosition: Int = 0
    /**
     * Item at the first visible position, or null before the first scroll report. The progress
     * listener only updates the counter text while it is set.
     */
    var currentContent: ChapterDetails.Content? = null
    var layoutManager: LinearLayoutManager? = null
    var imageAdapter: DownloadComicImageViewAdapter? = null

    // Scroll reports sent (the gestures report the first one only).
    var pendingCount: Int = 0

    // 章节 id 对应的起始条目位置
    var chapterStartPositions: MutableMap<String, Int> = mutableMapOf()
    override fun createBinding(): ActivityDownloadComicReadBinding {
        return ActivityDownloadComicReadBinding.inflate(layoutInflater)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        // Every one of these clicks reaches onClick, which switches on the raw view id.
        binding.s.setOnClickListener(this)
        binding.d.setOnClickListener(this)
        binding.f.setOnClickListener(this)
        binding.k.setOnClickListener(this)
        binding.l.setOnClickListener(this)
        binding.c.setOnClickListener(this)
        this.binding.p.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Stored even when no content is known, so the release handler always uses the
                // latest value.
                this@DownloadComicReadActivity.seekProgress = progress
                if (this@DownloadComicReadActivity.currentContent == null) return
                // Shows a one-based page: progress 0 with count 20 reads "1/20".
                this@DownloadComicReadActivity.binding.u.text = "${progress + 1}/${this@DownloadComicReadActivity.currentContent?.count}"
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val currentContent = this@DownloadComicReadActivity.currentContent
                if (currentContent != null) {
                    // If the chapter id has no recorded start position, releasing the drag does
                    // not scroll.
                    val get = this@DownloadComicReadActivity.chapterStartPositions[currentContent.id]
                    if (get != null) {
                        // For example, a chapter starting at item 40 with progress 5 scrolls to
                        // item 45.
                        this@DownloadComicReadActivity.layoutManager?.scrollToPosition(get + this@DownloadComicReadActivity.seekProgress)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
        })
        binding.e.setOnClickListener(this)
    }

    fun hideBars() {
        if (this.barsVisible) {
            // The top view slides up by its own height and the bottom view slides down by its own
            // height, both fading out, and the window then goes fullscreen.
            this.binding.r.animate().translationY(-this.binding.r.height.toFloat()).alpha(0.0f).start()
            this.binding.b.animate().translationY(this.binding.b.height.toFloat()).alpha(0.0f).start()
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            this.barsVisible = false
        }
    }

    fun updateBrightnessIcon() {
        if (this.brightnessMode == 0) {
            // Only called after brightnessMode changes, so the icon always matches the stored
            // mode.
            this.binding.i.setImageResource(2131492970)
        } else {
            this.binding.i.setImageResource(2131492969)
        }
    }

    fun updateNightIcon() {
        if (this.nightMode) {
            this.binding.j.setImageResource(2131492973)
            // The view is faded fully in when night mode is on and fully out when it is off.
            this.binding.v.animate().alpha(1F).start()
        } else {
            this.binding.j.setImageResource(2131492972)
            this.binding.v.animate().alpha(0F).start()
        }
    }

    //关闭页面时设置切换动画
    override fun finish() {
        // The transition is overridden after super.finish so that it applies to this exit.
        super.finish()
        if (fade) {
            overridePendingTransition(2130771980, 2130771981)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            2131232379 -> this.finish()
            // Passes the comic's workId under "id", which is null if no comic was parsed.
            2131231345 -> ActivityStack.startActivity(
                ComicDetailsActivity::class.java, Bundle().apply {
                    putString("id", downloadComic?.workId)
                }
            )

            // The toast text is the string resource run through StringCodec.decodeWithSalt with
            // "lf". It falls back to an empty string.
            2131230849 -> ToastHelper.showSuccessToast(activity, getString(2131690268)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: "")

            // The panel opens only when the comic has content. The bars are hidden first so the
            // two do not overlap.
            2131230847 -> if ((this.downloadComic?.content ?: null) != null) {
                this.hideBars()
                if (!this.brightnessShown) {
                    this.brightnessShown = true
                    // Slides up by its own height while fading in. hideBrightnessPanel resets the
                    // translation to 0 and fades it out.
                    this.binding.g.animate().translationY(-this.binding.g.height.toFloat()).alpha(1.0f).start()
                }
            }

            2131230850 -> if ((this.downloadComic?.content ?: null) != null) {
                this.hideBars()
                if (!this.progressShown) {
                    this.progressShown = true
                    // Mirrors the brightness panel; hideProgressPanel reverses it.
                    this.binding.n.animate().translationY(-this.binding.n.height.toFloat()).alpha(1.0f).start()
                }
            }

            2131231337 -> ToastHelper.showSuccessToast(activity, getString(2131690364)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: "")

            2131231338 -> ToastHelper.showSuccessToast(activity, getString(2131690363)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: "")

            2131231364 -> {
                this.binding.m.visibility = View.GONE
                // The preferences file name and its key are the same string, the class name plus
                // "mask". Its value is set to true when this is dismissed.
                val maskKey = DownloadComicReadActivity::class.java.name + "mask"
                val editor = activity.getSharedPreferences(maskKey, Context.MODE_PRIVATE).edit()
                editor.putBoolean(maskKey, true)
                editor.apply()
                if ((this.downloadComic?.content ?: null) != null) {
                    this.hideBars()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fade flag must be read before super.onCreate so the opening transition can be set.
        val extras = intent.extras
        if (extras != null) {
            fade = extras.getBoolean("fade")
        }
        if (fade) {
            overridePendingTransition(2130771980, 2130771981)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initData() {
        val statusBarHeightId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Looks up the platform's status bar height resource and uses -1 when it is absent. It
        // becomes the top padding of binding.r.
        val statusBarHeight = if (statusBarHeightId > 0) activity.resources.getDimensionPixelSize(statusBarHeightId) else -1

        binding.r.setPadding(0, statusBarHeight, 0, 0)
        setStatusBarDark(true)
        // Closes any other open instance of this activity and keeps this one.
        ActivityStack.finishSameClassExcept(this@DownloadComicReadActivity)
        this.downloadComic =
            JsonHelper.fromJson(intent.getStringExtra("DATA"), DownloadComicReadTypeToken())
        this.binding.t.text = this.downloadComic?.title
        this.imageAdapter = DownloadComicImageViewAdapter(activity)
        this.layoutManager = LinearLayoutManager(activity)
        binding.h.layoutManager = this.layoutManager
        this.binding.h.adapter = this.imageAdapter
        this.binding.h.enableScale = true
        this.binding.h.setOnEventListener(c0(this))
        this.binding.h.addOnScrollListener(DownloadComicReadScrollListener(this))
        this.binding.q.setRefreshEnabled(true)
        this.binding.q.setLoadMoreEnabled(true)
        // With no content, the adapter is left without data.
        this.downloadComic?.content?.let { content ->
            this.imageAdapter?.setData(content)
        }
        // Each setting lives in its own preferences file under a key of the same name. The
        // defaults are 0, 0 and false.
        this.brightnessMode = activity.getSharedPreferences("brightnessMode", Context.MODE_PRIVATE)
            .getInt("brightnessMode", 0)
        this.updateBrightnessIcon()
        this.binding.i.setOnClickListener(y(0, this@DownloadComicReadActivity))
        this.brightness = activity.getSharedPreferences("brightness", Context.MODE_PRIVATE)
            .getInt("brightness", 0)
        // Only mode 1 overrides the window brightness; otherwise the window's existing brightness
        // is kept.
        if (this.brightnessMode == 1) {
            val window = activity.getWindow()
            val layoutParams = window.getAttributes()
            layoutParams.screenBrightness = this.brightness / 255.0f
            window.setAttributes(layoutParams)
        }
        this.binding.o.max = 255
        this.binding.o.progress = this.brightness
        this.binding.o.setOnSeekBarChangeListener(b0(this))
        this.nightMode = activity.getSharedPreferences("night", Context.MODE_PRIVATE)
            .getBoolean("night", false)
        this.updateNightIcon()
        this.binding.j.setOnClickListener(y(1, this@DownloadComicReadActivity))
    }

    companion object {
        /** The reader's binding, as its gestures reach it. */
        @JvmStatic
        fun getReadBinding(activity: DownloadComicReadActivity): ActivityDownloadComicReadBinding = activity.binding

        @JvmStatic
        fun updateProgress(
            activity: DownloadComicReadActivity,
            position: Int,
            fromScroll: Boolean
        ) {
            val items = activity.imageAdapter?.items
            // The position indexes the adapter items directly. currentContent is overwritten even
            // when the lookup gives null, so it never points at a stale item.
            val content = if (items == null) null else items[position]
            activity.currentContent = content
            if (content == null) return
            // With position 3 and count 10, this shows "4/10", sets max to 9 and progress to 3, so
            // progress always spans 0 to count-1.
            activity.binding.u.text = "${content.position + 1}/${content.count}"
            activity.binding.p.max = content.count - 1
            activity.binding.p.progress = content.position
            // The id is reassigned only when the visible chapter changes.
            if (activity.currentId != content.id) {
                activity.currentId = content.id
            }
        }

        @JvmStatic
        fun hideProgressPanel(activity: DownloadComicReadActivity) {
            // The flag guard makes repeated hides do nothing, as with the panel-opening clicks in
            // onClick.
            if (activity.progressShown) {
                activity.progressShown = false
                activity.binding.n.animate().translationY(0.0f).alpha(0.0f).start()
            }
        }

        @JvmStatic
        fun hideBrightnessPanel(activity: DownloadComicReadActivity) {
            if (activity.brightnessShown) {
                activity.brightnessShown = false
                activity.binding.g.animate().translationY(0.0f).alpha(0.0f).start()
            }
        }
    }
}
