package com.lorvera.comicman.mvvm.model.bean.download

/** One chapter handed to DownloadService (WORK_ID / CHAPTER_ID of its start intent). */
class DownloadFileBean {
    var comicId: String? = null
    var chapterId: String? = null
}
