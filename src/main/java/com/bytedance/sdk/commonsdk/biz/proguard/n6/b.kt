package com.bytedance.sdk.commonsdk.biz.proguard.n6

import com.bytedance.sdk.commonsdk.biz.proguard.download.DownloadListener
import com.bytedance.sdk.commonsdk.biz.proguard.download.installApk
import com.lorvera.comicman.mvvm.view.fragment.JoIntFragment
import java.io.File

/**
 * The joint membership page's novel-app download: the page counts as downloading from the first
 * good response until the end; a finished file is handed to the installer.
 */
class b(private val fragment: JoIntFragment, private val file: File) : DownloadListener {
    override fun onPrepare() {
        fragment.downloading = true
    }

    override fun onProgress(downloaded: Long) {
    }

    override fun onSuccess(path: String) {
        fragment.downloading = false
        fragment.activity?.installApk(file)
    }

    override fun onError(throwable: Throwable) {
        fragment.downloading = false
    }
}
