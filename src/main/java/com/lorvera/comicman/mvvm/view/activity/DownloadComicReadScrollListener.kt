/*
 * Keeps the reader's page display in step with scrolling. On each scroll it takes the first
 * visible item position from the activity's layout manager and passes it to
 * DownloadComicReadActivity.updateProgress.
 */
package com.lorvera.comicman.mvvm.view.activity

import androidx.recyclerview.widget.RecyclerView

class DownloadComicReadScrollListener(val activity: DownloadComicReadActivity) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Any exception from the position lookup or the display update is caught and dropped, so a
        // scroll with no usable position does not stop the reader.
        try {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = this.activity.layoutManager
            if (layoutManager != null) {
                val findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                DownloadComicReadActivity.updateProgress(this.activity, findFirstVisibleItemPosition, true)
            }
        } catch (e: Exception) {
            e.message
        }
    }
}
