package com.bytedance.sdk.commonsdk.biz.proguard.comicui

import android.widget.Toast
import com.bytedance.sdk.commonsdk.biz.proguard.download.DownloadListener
import com.bytedance.sdk.commonsdk.biz.proguard.download.installApk
import com.lorvera.comicman.mvvm.view.fragment.WelfareFragment
import com.lorvera.comicman.mvvm.view.fragment.myFinishTask
import java.io.File

/**
 * The novel app download of task "30": taps are refused while it runs, the finished APK goes to
 * the installer and the task is reported done; a failure frees the task for another tap.
 */
class WelfareDownloadCallback(val welfare: WelfareFragment, val file: File) : DownloadListener {
    override fun onPrepare() {
        welfare.isDownloading = true
    }

    override fun onProgress(downloaded: Long) {
    }

    override fun onSuccess(path: String) {
        welfare.isDownloading = false
        val context = welfare.context ?: return
        context.installApk(file)
        welfare.finishTaskViewModel?.myFinishTask("30")
    }

    override fun onError(throwable: Throwable) {
        welfare.isDownloading = false
        welfare.context?.let { Toast.makeText(it, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show() }
    }
}
