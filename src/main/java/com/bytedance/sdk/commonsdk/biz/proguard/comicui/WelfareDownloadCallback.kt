package com.bytedance.sdk.commonsdk.biz.proguard.comicui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.core.content.FileProvider
import com.bytedance.sdk.commonsdk.biz.proguard.download.DownloadListener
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
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(
                FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file),
                "application/vnd.android.package-archive"
            )
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
        }
        context.startActivity(intent)
        welfare.finishTaskViewModel?.myFinishTask("30")
    }

    override fun onError(throwable: Throwable) {
        welfare.isDownloading = false
        welfare.context?.let { Toast.makeText(it, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show() }
    }
}
