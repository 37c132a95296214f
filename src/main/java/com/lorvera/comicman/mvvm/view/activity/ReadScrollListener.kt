/*
 * Watches the reader's page list. Scroll state changes dim or restore the ad bar, and every scroll
 * marks the chapter of the first visible page as selected.
 */
package com.lorvera.comicman.mvvm.view.activity

import androidx.recyclerview.widget.RecyclerView

class ReadScrollListener(
    private val activity: ComicReadActivity
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Only idle and settling act; while the user drags, the ad bar's alpha is left as it is.
        when(newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                activity.binding.pageScrollHelper.onIdle()
            }
            RecyclerView.SCROLL_STATE_SETTLING -> {
                activity.binding.pageScrollHelper.onSettling()
            }
        }
        super.onScrollStateChanged(recyclerView, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // A missing layout manager skips the lookup, and any exception is caught and ignored.
        try {
            super.onScrolled(recyclerView, dx, dy)
            activity.layoutManager?.run {
                activity.selectChapterItem(findFirstVisibleItemPosition(), true)
            }
        } catch (e: Exception) {
            e.message
        }
    }
}
