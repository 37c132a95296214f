package com.lorvera.comicman.mvvm.model.bean

/**
 * One video of the feed: its address and where playback stopped (0 = prepare from the start).
 */
class VideoInfoBean(var videoUrl: String) {
    var progress: Int = 0
}
