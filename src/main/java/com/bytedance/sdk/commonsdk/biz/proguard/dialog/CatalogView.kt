/*
 * Builds a chapter catalog list inside a bottom sheet and tracks the reader's place in it through
 * the adapter's selectedPosition. Callers hand it chapters through applyChapters, which fills both
 * the chapters field and the adapter, and then call show. The previous and next chapter lookups
 * depend on both holding the same list. The sort toggle flips the layout manager's direction, and
 * the skip button jumps to whichever list end is at the top.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.sdk.commonsdk.biz.proguard.popup.BottomSheet
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ViewCatalogBinding
import com.lorvera.comicman.mvvm.model.bean.ChapterList
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.lorvera.comicman.mvvm.view.adapter.CatalogViewAdapter
import com.lorvera.comicman.mvvm.view.widget.dialog.CatalogScrollListener

class CatalogView(context: Context) : View.OnClickListener {
    lateinit var adapter: CatalogViewAdapter
    val layoutManager: LinearLayoutManager
    lateinit var binding: ViewCatalogBinding
    var sortOrder = 0
    var bottomSheet: BottomSheet? = null
    var chapters: List<ChapterList>? = null
    /**
     * For example, with 10 chapters and the selected position at 9, the bound check 9 < 9 fails
     * and this returns null. A position of -1 also gives null. It throws if chapters was never
     * set.
     */
    val nextChapter: ChapterList?
        get() {
            val position = adapter.selectedPosition
            return if (position >= 0 && position < chapters!!.size - 1) adapter.items[position + 1] as ChapterList else null
        }

    /**
     * Returns the first index whose chapter_id matches, or -1 for a null list, an empty list or no
     * match.
     */
    fun indexOfChapter(id: String): Int {
        if (chapters != null && chapters!!.size > 0) {
            for (i in chapters!!.indices) {
                if (chapters!![i].chapter_id == id) {
                    return i
                }
            }
        }
        return -1
    }

    val previousChapter: ChapterList?
        get() {
            val position = adapter.selectedPosition
            // Mirrors nextChapter, so position 0 has no previous chapter and gives null.
            return if (position > 0 && position < chapters!!.size) adapter.items[position - 1] as ChapterList else null
        }

    fun updateSkipButton() {
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        // Hide the skip button once the list end it jumps to is already in view
        if (!layoutManager.getReverseLayout() && firstVisibleItemPosition <= 0 || layoutManager.getReverseLayout() && lastVisibleItemPosition >= chapters!!.size - 1) {
            binding.ivSkip.setVisibility(View.GONE)
        } else {
            binding.ivSkip.setVisibility(View.VISIBLE)
        }
    }

    fun scrollToCurrent() {
        if (adapter.selectedPosition >= 0 && adapter.selectedPosition < adapter.itemCount) {
            binding.rv.scrollToPosition(adapter.selectedPosition)
        }
        updateSkipButton()
    }

    /**
     * The JvmName keeps this from clashing on the JVM with the generated setter of the chapters
     * property, which has the same erased signature. The same applies to the two renamed getters
     * below.
     */
    @JvmName("applyChapters") fun setChapters(chapters: List<ChapterList>) {
        this.chapters = chapters
        binding.tvCount.text = "共" + chapters.size + "话"
        adapter.setItems(chapters)
    }

    fun setComic(comic: Comic?) {
        comic?.let {
            binding.tvName.text = it.title
            it.isEnd
            binding.ivCover.setImageResource(2131493025)
        }
    }

    fun show() {
        scrollToCurrent()
        bottomSheet!!.show()
    }

    /** The adapter, the sheet and a chapter's row under the short names the reader uses. */
    val c: CatalogViewAdapter
        get() = adapter

    fun a(): CatalogViewAdapter = adapter

    fun c(chapterId: String): Int = indexOfChapter(chapterId)

    val d: BottomSheet?
        get() = bottomSheet

    @JvmName("previousChapterOf")
    fun getPreviousChapter(): ChapterList? = previousChapter

    @JvmName("nextChapterOf")
    fun getNextChapter(): ChapterList? = nextChapter

    override fun onClick(v: View) {
        when (v.id) {
            // In reversed layout the last index is drawn at the top, so scrolling there and
            // scrolling to 0 in normal layout both bring the top end into view.
            R.id.iv_skip -> if (chapters!!.isNotEmpty()) {
                if (layoutManager.reverseLayout) {
                    binding.rv.scrollToPosition(chapters!!.size - 1)
                } else {
                    binding.rv.scrollToPosition(0)
                }
            }

            R.id.iv_locate -> scrollToCurrent()
            // Reverse layout and stack-from-end are always switched together, so the list stays
            // anchored to its first drawn row. The skip button is rechecked because the top end
            // changes.
            R.id.ll_sort -> {
                if (sortOrder == 0) {
                    sortOrder = 1
                    binding.tvSort.text = "升序"
                    binding.ivSort.setImageResource(2131493175)
                    layoutManager.setStackFromEnd(true)
                    layoutManager.setReverseLayout(true)
                } else {
                    sortOrder = 0
                    binding.tvSort.text = "降序"
                    binding.ivSort.setImageResource(2131493176)
                    layoutManager.setStackFromEnd(false)
                    layoutManager.setReverseLayout(false)
                }
                updateSkipButton()
            }
        }

    }

    /**
     * The init block sits below every property initializer, and Kotlin runs them in the order they
     * appear. If it moved above them, the `bottomSheet = null` initializer would erase the sheet
     * set here. The scroll listener is added last, after the binding, adapter and layout manager
     * exist.
     */
    init {
        val binding = ViewCatalogBinding.inflate(LayoutInflater.from(context))
        this.binding = binding
        val bottomSheet = BottomSheet(context, binding.root, Gravity.BOTTOM)
        bottomSheet.setRoundBorder(true, false)
        bottomSheet.build()
        this.bottomSheet = bottomSheet
        adapter = CatalogViewAdapter(context)
        layoutManager = LinearLayoutManager(context)
        binding.rv.layoutManager = layoutManager
        binding.rv.adapter = adapter
        binding.llSort.setOnClickListener(this)
        binding.ivSkip.setOnClickListener(this)
        binding.ivLocate.setOnClickListener(this)
        binding.rv.addOnScrollListener(CatalogScrollListener(this))
    }
}
